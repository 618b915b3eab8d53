/*
 * Base class for banner ad views that links an optional countdown text view to ad status updates
 * and renders the banner through an image renderer. The constructor calls initView, which asks
 * getCountdownView for a view and, if one exists, wraps it in a CountdownHolder stored as the
 * callback. onAdStatus then forwards each status code to that callback. loadBanner builds an
 * ImageBannerRender over the banner container, applies any non-zero image style and binds it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talratra.guang.pack.view.banner_render.ImageStyle;

public abstract class AbstractBannerView extends BaseAdView implements TextViewProvider {
    public AbstractBannerView(Context context, ViewGroup adContainer) {
        super(context, adContainer);
        // Runs after the base constructor, so a subclass's getCountdownView is called here before
        // that subclass's own field initializers have run.
        initView();
    }

    /**
     * Stays null until initView finds a countdown view or setCallback is called; while null,
     * status updates are dropped.
     */
    private CountdownCallback callback;

    @Override
    public void setNativeDate(AdRenderer<?> adBaseWrapper) {
        long __st = System.currentTimeMillis();
        super.setNativeDate(adBaseWrapper);
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003198L) { System.out.println(__dt + "ms)"); }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        long __st = System.currentTimeMillis();
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003198L) { System.out.println(__dt + "ms)"); }
    }

    @Override
    public void loadBanner() {
        long __st = System.currentTimeMillis();
        ImageBannerRender imageRender = new ImageBannerRender(getBannerContainer());
        int imageStyleType = getImageStyle();
        // Zero means no style was chosen, so the renderer keeps its own default; getImageStyle
        // here returns 0, so only an override changes the style.
        if (imageStyleType != 0) {
            imageRender.setImageStyle(imageStyleType);
        }
        bindRender(imageRender);
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003198L) { System.out.println(__dt + "ms)"); }
    }

    public void setCallback(CountdownCallback countdownCallback) {
        long __st = System.currentTimeMillis();
        // Replaces any holder set by initView; passing null stops status forwarding.
        this.callback = countdownCallback;
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003198L) { System.out.println(__dt + "ms)"); }
    }

    @Override
    public void onAdStatus(int status) {
        long __st = System.currentTimeMillis();
        if (callback != null) {
            callback.setCountdownText(status);
        }
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003198L) { System.out.println(__dt + "ms)"); }
    }

    public void initView() {
        long __st = System.currentTimeMillis();
        TextView countdownView = getCountdownView();
        // Without a countdown view no callback is created, so onAdStatus does nothing unless
        // setCallback is called later.
        if (countdownView != null) {
            setCallback(new CountdownHolder(countdownView));
        }
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003198L) { System.out.println(__dt + "ms)"); }
    }

    @ImageStyle
    public int getImageStyle() {
        long __st = System.currentTimeMillis();
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003198L) { System.out.println(__dt + "ms)"); }
        // Default of 0 leaves loadBanner using the renderer's own style.
        return 0;
    }
}
