/*
 * Binds an interstitial-style ad layout to the banner base class: getLayoutId names the layout,
 * and each getter finds one child of the inherited rootView by id for the base class to fill or
 * wire up. loadBanner runs the base loading first, then sizes a status-bar spacer to the device's
 * status-bar height. The detail and image getters return null, so this layout has no slot for
 * those parts, and getImageStyle always reports style 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class AdvancedNativeAdView extends AbstractBannerView {
    
    public AdvancedNativeAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }
    
    /**
     * Returns the child group the base class uses as the banner holder; it is null if the inflated
     * layout lacks that id.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup container = rootView.findViewById(R.id.advanced_view_container);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }
    
    /**
     * Runs super.loadBanner() before touching the spacer, so all base-class loading happens first;
     * the spacer is then sized from the inherited rootView.
     */
    @Override
    public void loadBanner() {
        long startTime = System.currentTimeMillis();
        super.loadBanner();
        
        // The layout must contain this id: if findViewById returns null, the getLayoutParams call
        // below throws a NullPointerException.
        View statusBarView = rootView.findViewById(R.id.tv_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Reads the height in pixels from the context's resources, so the spacer matches the
        // status bar on the current device and density.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext().getResources());
        // Writes the new height into the spacer's existing LayoutParams object rather than
        // building a new one.
        layoutParams.height = statusBarHeight;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    /**
     * Supplies the layout resource for this style; the child ids looked up by the other getters
     * must exist in it.
     */
    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_interction_style_13;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }
    
    /**
     * The close control is a plain View, so any widget type in the layout works for it.
     */
    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        View view = rootView.findViewById(R.id.naive_interction_ad_close_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
    /**
     * Each cast below expects that id to be an ImageView or TextView in the layout; a different
     * widget type throws ClassCastException.
     */
    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) rootView.findViewById(R.id.native_interction_ad_tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
    @Override
    public ImageView getAdIconView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) rootView.findViewById(R.id.iv_ad_icon);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView) rootView.findViewById(R.id.naive_interction_title_tv);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
    /**
     * Returns null because this layout has no detail text slot.
     */
    @Override
    public TextView getDetailView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    /**
     * Returns null because this layout has no large image slot.
     */
    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    /**
     * Marked NonNull, so the click button id must be present in the layout or callers get null
     * despite the annotation.
     */
    @NonNull
    @Override
    public View getClickView() {
        long startTime = System.currentTimeMillis();
        View view = rootView.findViewById(R.id.naive_interction_ad_click_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
    /**
     * Returns the fixed value 1, so this style never varies its image style.
     */
    @Override
    public int getImageStyle() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return 1;
    }
    
    /**
     * The subtitle and action text are separate TextViews, each found by its own id.
     */
    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView) rootView.findViewById(R.id.naive_interction_subTitle_tv);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
    @Override
    public TextView getActionTextView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView) rootView.findViewById(R.id.tv_action_text);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003205L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
}
