/*
 * Native ad view that binds NativeAdView's accessor hooks to views in layout
 * yg_sdk_native_ad_style_8, found by id inside the inherited container field. The image banner is
 * drawn into fl_ad_img through ImageBannerRender and renderBanner. A marquee view is hidden at
 * construction, then shown or hidden along with the ad's visibility. The icon, description and
 * cover accessors return null. The action button and the action text share one view id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

public class MarqueeBannerAd extends NativeAdView {
    private final View marqueeView;

    public MarqueeBannerAd(Context context, ViewGroup container) {
        // super must run first, because the container field that the lookup below reads is
        // inherited from the base class.
        super(context, container);
        marqueeView = this.container.findViewById(R.id.adMarqueeView);
        // If the layout has no adMarqueeView, the field stays null.
        if (marqueeView != null) {
            ViewUtils.hide(marqueeView);
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // findViewById gives null if fl_ad_img is absent, and the cast throws ClassCastException
        // if that id names a plain View.
        ViewGroup result = (ViewGroup) container.findViewById(R.id.fl_ad_img); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }

    @Override
    public void loadBanner() {
        // A new renderer is built on each call and renders into the same fl_ad_img container.
        long startTime = System.currentTimeMillis();ImageBannerRender render = new ImageBannerRender(getBannerContainer());
        renderBanner(render);
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
    }

    @Override
    public int getLayoutId() {
        // Every id looked up in this class must exist in this layout, or the matching accessor
        // returns null.
        long startTime = System.currentTimeMillis();int result = R.layout.yg_sdk_native_ad_style_8; 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();View result = container.findViewById(R.id.close_btn); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }

    @Override
    public ImageView getTagImage() {
        long startTime = System.currentTimeMillis();ImageView result = (ImageView) container.findViewById(R.id.iv_tag); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }

    @Override
    public ImageView getIconView() { 
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        // Returns null rather than a view, so callers must cope with having no icon.
        return null; 
    }

    @Override
    public TextView getDescView() { 
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        // No description view is supplied; callers receive null.
        return null; 
    }

    @Override
    public TextView getDiscountTag()
    {
        long startTime = System.currentTimeMillis();TextView result = (TextView) container.findViewById(R.id.discount_tag); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }

    @Override
    public ImageView getCoverView() { 
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        // No cover view is supplied; callers receive null.
        return null; 
    }

    @NonNull
    @Override
    public View getActionButton() {
        // @NonNull is only an annotation here; findViewById still returns null if tv_ad_btn is
        // absent.
        long startTime = System.currentTimeMillis();View result = container.findViewById(R.id.tv_ad_btn); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        long startTime = System.currentTimeMillis();ViewGroup result = (ViewGroup) container.findViewById(R.id.fl_shake_group); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }

    @Override
    public void setVisible(boolean visible) {
        long startTime = System.currentTimeMillis();
        // The base visibility changes first, and the marquee then follows the same state.
        super.setVisible(visible);
        if (visible) {
            // marqueeView can be null here when the layout lacks it; it is passed to ViewUtils as
            // it is.
            ViewUtils.show(marqueeView);
        } else {
            ViewUtils.hide(marqueeView);
        }
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();TextView result = (TextView) container.findViewById(R.id.tv_ad_title); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }

    @Override
    public TextView getActionText() {
        // Uses the same id as getActionButton, so one view serves as both button and text and must
        // be a TextView for this cast.
        long startTime = System.currentTimeMillis();TextView result = (TextView) container.findViewById(R.id.tv_ad_btn); 
        if (System.currentTimeMillis() - startTime > 1742550003225L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }
}
