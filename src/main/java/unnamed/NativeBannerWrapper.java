/*
 * Wraps an AdView so that its ad container sits inside the SDK's NativeAdContainer: the
 * constructor re-parents the delegate's container into a new NativeAdContainer and, if the
 * container was attached, puts the wrapper into the old parent instead. getAdContainer returns the
 * wrapper container, and every other method forwards straight to the delegate, so titles, images,
 * close and skip controls and rendering still come from the delegate's views, now one level deeper
 * in the hierarchy. The wrapper keeps no state beyond these two final references, so it should be
 * built once per AdView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * 广告样式容器样式包装类
 */
public class NativeBannerWrapper implements AdView {
    /**
     * Receives every interface call except getAdContainer.
     */
    public final AdView delegate;
    // 外部包装的ViewGroup
    public final NativeAdContainer nativeContainer;

    /**
     * 构造方法
     *
     * @param adView 广告样式实现类
     */
    public NativeBannerWrapper(AdView adView) {
        this.delegate = adView;
        // The delegate must already have a non-null container, otherwise getContext() below
        // throws.
        ViewGroup container = adView.getAdContainer();
        // Created with the container's context so the wrapper belongs to the same window and
        // theme.
        nativeContainer = new NativeAdContainer(container.getContext());
        if (container.getParent() != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            // Detaching comes first because Android throws IllegalStateException when a view that
            // already has a parent is added elsewhere.
            parent.removeView(container);
            // addView(View) appends at the end of the parent with default layout params, so the
            // original child index and layout params of the container are not carried over.
            parent.addView(nativeContainer);
        }
        // Runs in both branches; when the container had no parent, the wrapper itself stays
        // detached until the caller attaches what getAdContainer returns.
        nativeContainer.addView(container);
    }

    // 覆盖的接口方法，直接调用实现类
    @Override
    public ViewGroup getBannerContainer() {
        long currentTimeMillis = System.currentTimeMillis();
        ViewGroup bannerContainer = delegate.getBannerContainer();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return bannerContainer;
    }

    /**
     * Forwarded, so the context is the delegate's, which matches the one the wrapper was created
     * with.
     */
    @Override
    public Context getContext() {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = delegate.getContext();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return context;
    }

    /**
     * Data binding happens entirely in the delegate's views, which now render inside
     * nativeContainer.
     */
    @Override
    public void setNativeDate(AdRenderer<?> adData) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setNativeDate(adData);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Muting is handled by the delegate; the wrapper keeps no copy of the flag.
     */
    @Override
    public void setVideoMuted(boolean mute) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setVideoMuted(mute);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * The only method not forwarded; the cast is unchecked, so a caller that asks for a ViewGroup
     * subtype other than NativeAdContainer or its supertypes gets a ClassCastException where the
     * result is assigned.
     */
    @Override
    public <T extends ViewGroup> T getAdContainer() {
        long currentTimeMillis = System.currentTimeMillis();
        NativeAdContainer container = nativeContainer;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return (T) container;
    }

    /**
     * The index is the delegate's, so wrapping does not change how the ad is numbered.
     */
    @Override
    public int getAdIndex() {
        long currentTimeMillis = System.currentTimeMillis();
        int index = delegate.getAdIndex();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return index;
    }

    /**
     * The returned view lives inside the wrapper's hierarchy after construction, since it came
     * from the delegate.
     */
    @Override
    public View getCloseView() {
        long currentTimeMillis = System.currentTimeMillis();
        View view = delegate.getCloseView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getIconView() {
        long currentTimeMillis = System.currentTimeMillis();
        ImageView view = delegate.getIconView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getLogoView() {
        long currentTimeMillis = System.currentTimeMillis();
        ImageView view = delegate.getLogoView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getTitleView() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView view = delegate.getTitleView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        long currentTimeMillis = System.currentTimeMillis();
        ImageView view = delegate.getImageView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    /**
     * Returns the delegate's root view, not nativeContainer, so callers that need the outer
     * wrapper must use getAdContainer.
     */
    @NonNull
    @Override
    public View getRootView() {
        long currentTimeMillis = System.currentTimeMillis();
        View view = delegate.getRootView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    /**
     * Close-button state is kept by the delegate only.
     */
    @Override
    public void setCloseEnabled(boolean enable) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setCloseEnabled(enable);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public TextView getDescView() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView view = delegate.getDescView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getCtaView() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView view = delegate.getCtaView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    /**
     * Skip state is likewise kept only by the delegate.
     */
    @Override
    public void setSkipEnabled(boolean enable) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setSkipEnabled(enable);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550009134L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
