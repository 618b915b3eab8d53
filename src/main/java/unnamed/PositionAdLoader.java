/*
 * Adapts AdLoader to LoaderContract by driving an AdController. initialize stores the controller
 * and listener, then hands the controller the ECPM callback, config and source. loadAd passes the
 * stored listener to the controller, and showOnActivity fetches a renderer and places it according
 * to the position type. ECPM values from the controller flow through innerCallback and
 * dispatchEcpm into reportEcpm. initialize must run before loadAd, showOnActivity or destroy,
 * because each of them dereferences controller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

public class PositionAdLoader extends AdLoader implements LoaderContract {

    /**
     * True for position types 8, 9 and 10; showOnActivity shows only these.
     */
    private final boolean isExpressType;
    /**
     * True for types 8 and 9, a subset of the express types; it selects full-screen placement over
     * inline placement.
     */
    private final boolean isFullScreenType;
    private AdController controller;
    private AdListener2 listener;

    /**
     * Registered with the controller in initialize. It forwards each ECPM value to dispatchEcpm,
     * which reports it on this loader.
     */
    private final EcpmCallback innerCallback = new EcpmCallback() {
        @Override
        public void onEcpm(double ecpm) {
            long startTime = System.currentTimeMillis();
            dispatchEcpm(PositionAdLoader.this, ecpm);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003078L) {
                System.out.println(elapsed + "ms)");
            }
        }

        @Override
        public void onError(int code, String message) {
            // Only the timing check runs here; the code and message are not passed on.
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003078L) {
                System.out.println(elapsed + "ms)");
            }
        }
    };

    public PositionAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config,
                            AdListener6 listener, AdContainer container, String adPosition) {
        super(context, adWrapper, config, listener, container, adPosition);
        // Example: type 9 is express and full-screen, type 10 is express and inline, and type 7 is
        // neither, so showOnActivity shows nothing for it.
        final int adPositionType = config.getAdPositionType();
        this.isExpressType = adPositionType == 8 || adPositionType == 9 || adPositionType == 10;
        this.isFullScreenType = adPositionType == 8 || adPositionType == 9;
    }

    /**
     * The double from onEcpm arrives boxed as a Double and is handed to the inherited reportEcpm.
     */
    public static void dispatchEcpm(PositionAdLoader loader, Double ecpm) {
        long startTime = System.currentTimeMillis();
        loader.reportEcpm(ecpm);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003078L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void initialize(AdController controller, AdListener2 listener) {
        long startTime = System.currentTimeMillis();
        // These fields are read later by loadAd, showOnActivity, createLoader and destroy.
        this.controller = controller;
        this.listener = listener;
        controller.setEcpmCallback(innerCallback);
        controller.setAdConfig(getAdConfig());
        controller.setAdSource(getAdSource());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003078L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void showOnActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        // The inherited adRenderer is overwritten on every call, even when the result is null or
        // the type is not express.
        adRenderer = controller.getRenderer(activity);
        if (isExpressType && adRenderer != null) {
            if (isFullScreenType) {
                // Full-screen types bind over the activity's root content view,
                // android.R.id.content.
                showFullScreenAd(activity);
            } else {
                // The activity is not used on this path; placement is left to the inherited
                // showRenderedAd.
                showInlineAd(activity);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003078L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /** 全屏模板广告：铺在页面内容之上 */
    private void showFullScreenAd(Activity activity) {
        bindRenderer(activity.findViewById(android.R.id.content));
    }

    /** 非全屏模板广告：放进广告位的容器 */
    private void showInlineAd(Activity activity) {
        showRenderedAd();
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // Precondition: initialize has stored the controller and listener. Without it, controller
        // is null here.
        controller.loadAd(listener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003078L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        // Always reports AdSourceType.ERROR, regardless of position type or controller.
        final AdSourceType errorType = AdSourceType.ERROR;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003078L) {
            System.out.println(elapsed + "ms)");
        }
        return errorType;
    }

    @Override
    public AdLoader createLoader(Context context, AdController2 controller, AdContainer container, String listener, AdEventListener2 eventListener) {
        long startTime = System.currentTimeMillis();
        final AdLoader loader = super.createLoader(context, controller, container, listener, eventListener);
        // Skipped while initialize has not yet stored a listener. A null container passes a null
        // container view instead of failing.
        if (this.listener != null) {
            this.listener.setContainerView(container != null ? container.getContainerView() : null);
            this.listener.bindEventListener((AdEventListener2) eventListener);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003078L) {
            System.out.println(elapsed + "ms)");
        }
        return loader;
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // Base cleanup runs first, then the controller is released.
        super.destroy();
        controller.destroy();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003078L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
