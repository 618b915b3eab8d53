/*
 * Binds a minimal native ad layout: it supplies the layout id and exposes only the icon image and
 * the root view. The base class gets the root view as the click target. Every other getter returns
 * null, so the layout has no container, close button, ad tag, title, subtitle, action text or
 * large image. The status-bar adjustment is overridden to do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class SimpleNativeAdView extends NativeAdView {
    
    public SimpleNativeAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }
    
    /**
     * Returns null because this layout has no separate banner container.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    /**
     * Left empty so the base class's status-bar sizing never runs for this style.
     */
    @Override
    public void adjustStatusBarHeight() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    /**
     * The icon id used by getAdIconView must exist in this layout resource.
     */
    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_native_ad_style_24;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }
    
    /**
     * Returns null because this style has no close control.
     */
    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    /**
     * The only child looked up by id; it is cast to ImageView, so the layout must use an ImageView
     * there.
     */
    @Override
    public ImageView getAdIconView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) rootView.findViewById(R.id.iv_ad_icon);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    
    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    /**
     * Returns the whole inherited rootView rather than a child, so the NonNull contract holds as
     * long as the base class has set rootView.
     */
    @Override
    @NonNull
    public View getClickView() {
        long startTime = System.currentTimeMillis();
        ViewGroup group = rootView;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return group;
    }
    
    /**
     * The three text slots return null here, so callers get no text views to fill for this style.
     */
    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
    @Override
    public TextView getActionTextView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003219L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
    
}
