/*
 * Binds a native ad layout that carries a marquee view. The constructor finds the marquee, styles
 * it and hides it, and setVisible shows it again. The getters hand the base class parts of the
 * layout by id, and return null for the icon, description and image views. renderBanner puts an
 * image render into the banner container.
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
import com.talratra.guang.pack.view.AdMarqueeView;

/**
 * Every getter looks its view up in rootView from the base class, so it returns null when the
 * layout has no view with that id.
 */
public class AdMarqueeHolder extends NativeAdView {
    /**
     * Typed as View and cast wherever it is used. It is null when the layout has no adMarqueeView
     * id, and then the constructor skips all styling and hiding.
     */
    private final View adMarqueeView;

    /**
     * adMarquee picks the marquee style. A value of 2 also sets one two-color array, and 3 sets
     * two three-color arrays. Any other value sets only the style, with no color call.
     */
    public AdMarqueeHolder(Context context, ViewGroup viewGroup, int adMarquee) {
        super(context, viewGroup);
        adMarqueeView = rootView.findViewById(R.id.adMarqueeView);
        if (adMarqueeView != null) {
            ((AdMarqueeView)adMarqueeView).setAdMarqueeViewStyle(adMarquee);
            if (adMarquee == 2) {
                ((AdMarqueeView)adMarqueeView).setColors(new int[]{-25423, -25423});
            } else if(adMarquee == 3) {
                ((AdMarqueeView)adMarqueeView).setMultiColors(new int[]{-12919553, -569857, -11927743}, new int[]{-42663, -786638, -11796484});
            }
            // The marquee starts hidden. Only setVisible shows it, so it appears only after the
            // base visibility change has run.
            ViewUtils.hide(adMarqueeView);
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        ViewGroup result = rootView.findViewById(R.id.fl_ad_img);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    @Override
    public void renderBanner() {
        long start = System.currentTimeMillis();
        // Each call builds a new ImageBannerRender over the fl_ad_img container, which
        // getBannerContainer looks up again each time.
        setRender(new ImageBannerRender(getBannerContainer()));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        // Layout resource reported to the base class. The ids looked up by the getters here are
        // expected in it.
        int result = R.layout.yg_sdk_native_ad_style_10;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        View result = rootView.findViewById(R.id.close_btn);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    @Override
    public ImageView getTagView() {
        long start = System.currentTimeMillis();
        ImageView result = rootView.findViewById(R.id.iv_tag);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    @Override
    public ImageView getIconView() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        // There is no icon view, so callers get null and must handle it. getDescView and
        // getImageView do the same.
        return null;
    }

    @Override
    public TextView getDescView() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getImageView() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return null;
    }

    @NonNull
    @Override
    public View getActionButton() {
        long start = System.currentTimeMillis();
        // This is the same tv_ad_btn view that getActionTextView returns, so the action button and
        // the action label are one view.
        View result = rootView.findViewById(R.id.tv_ad_btn);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    @Nullable
    @Override
    public ViewGroup getShakeGroup() {
        long start = System.currentTimeMillis();
        // Null when the layout has no fl_shake_group, as the @Nullable annotation marks.
        ViewGroup result = rootView.findViewById(R.id.fl_shake_group);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    @Override
    public void setVisible(boolean visible) {
        long start = System.currentTimeMillis();
        super.setVisible(visible);
        // Shows the marquee that the constructor hid. It runs after the base call and does not
        // read visible.
        ViewUtils.show(adMarqueeView);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        TextView result = rootView.findViewById(R.id.tv_ad_title);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    @Override
    public TextView getActionTextView() {
        long start = System.currentTimeMillis();
        TextView result = rootView.findViewById(R.id.tv_ad_btn);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003213L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

}
