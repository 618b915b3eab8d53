/*
 * Finds the configured ad delegate whose platform id equals the wrapper's ad id, creates a loader
 * for it, and attaches a controller that the delegate builds for the configured position type.
 * createAdLoader picks PriorityAdLoader when the position priority is 0 and the delegate enables
 * priority, and PositionAdLoader otherwise. buildAdPair builds the request through buildAdRequest
 * and then asks the delegate for the controller matching the position type. A matching delegate
 * that yields no controller is skipped, so null comes back when no delegate can serve the
 * position. Each method times itself and prints the elapsed milliseconds only when they pass a
 * fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告加载器工厂
 */
public class AdLoaderFactory {

    /**
     * 创建广告加载器
     */
    public static AdLoader createAdLoader(Context ctx, AdWrapper wrapper, PositionConfigItem config,
                                          AdListener6 listener, AdContainer container, String cacheKey) {
        // The start time is read again in the finally block, so the elapsed time is checked on
        // every exit, including early returns and exceptions.
        long entryTime = System.currentTimeMillis();
        String logPrefix = "ms)";
        try {
            List<AdDelegate> adDelegates = AppCore.getConfig().getDelegates();
            // With a null or empty delegate list no loader can be built, so null is returned
            // before wrapper or config are read.
            if (adDelegates == null || adDelegates.size() <= 0)
                return null;

            for (AdDelegate delegate : adDelegates) {
                // Only delegates whose platform id equals the wrapper's ad id are tried, in list
                // order, and the first one that yields a controller wins.
                if (!delegate.getPlatformId().equals(wrapper.getAdId())) continue;

                AdLoader loader;
                AdLoaderContract contract;
                // Each branch keeps one object under two types: as AdLoader to return, and as
                // AdLoaderContract to receive the controller. For example, priority 0 with
                // priority disabled on the delegate still gets a PositionAdLoader.
                if (isPriorityZero(config) && delegate.isPriorityEnabled()) {
                    PriorityAdLoader priorityLoader = new PriorityAdLoader(ctx, wrapper, config, listener, container, cacheKey);
                    loader = priorityLoader;
                    contract = priorityLoader;
                } else {
                    PositionAdLoader positionLoader = new PositionAdLoader(ctx, wrapper, config, listener, container, cacheKey);
                    loader = positionLoader;
                    contract = positionLoader;
                }

                // build ad and wire listener
                Pair<AdController, AdListener2> pair = buildAdPair(ctx, delegate, config, loader.getAdListener(), container, cacheKey, loader.getSessionId());
                AdController controller = pair.first;
                AdListener2 adListener = pair.second;

                // A null controller means the delegate has no factory for this position type; that
                // loader is dropped and the loop moves to the next matching delegate.
                if (controller != null) {
                    contract.attachAd(controller, adListener);
                    return loader;
                }
            }
            return null;
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550003079L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    /**
     * 构建广告 pair
     */
    private static Pair<AdController, AdListener2> buildAdPair(Context ctx, AdDelegate delegate,
                                                               PositionConfigItem config, AdListener6 listener,
                                                               AdContainer container, String cacheKey, String entryId) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "ms)";
        try {
            int positionType = config.getAdPositionType();
            AdListener2 baseRequest = buildAdRequest(config, listener, container, cacheKey, entryId);
            AdController controller = null;

            // Type 6 goes to the interstitial factory, 2 to banner, 1 to native, 3 to reward, 4 to
            // splash, 8 to draw and 5 to feed. Any other value leaves controller null, which
            // createAdLoader treats as no match.
            if (positionType == 6) {
                controller = delegate.createInterstitialController(ctx, baseRequest);
            } else if (positionType == 2) {
                controller = delegate.createBannerController(ctx, baseRequest);
            } else if (positionType == 1) {
                controller = delegate.createNativeController(ctx, baseRequest);
            } else if (positionType == 3) {
                controller = delegate.createRewardController(ctx, baseRequest);
            } else if (positionType == 4) {
                controller = delegate.createSplashController(ctx, baseRequest);
            } else if (positionType == 8) {
                controller = delegate.createDrawController(ctx, baseRequest);
            } else if (positionType == 5) {
                controller = delegate.createFeedController(ctx, baseRequest);
            }
            // The request is returned even when controller is null, so the second element of the
            // pair is never null.
            return new Pair<>(controller, baseRequest);
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550003079L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    private static boolean isPriorityZero(PositionConfigItem config) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "ms)";
        try {
            // A null config counts as not priority 0, so it never selects PriorityAdLoader.
            return config != null && config.getPriorityS() == 0;
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550003079L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    /**
     * Builds the request handed to the delegate: cacheKey becomes the placement, the container key
     * is null when there is no container, and entryId (the loader's session id) is stored as
     * extra.
     */
    private static AdListener2 buildAdRequest(PositionConfigItem pos, AdListener6 listener,
                                              AdContainer container, String cacheKey, String entryId) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "ms)";
        try {
            AdListener2 request = new AdListener2();
            request.setPlacement(cacheKey);
            // The listener is cast to AdEventListener2, so passing a listener that does not
            // implement it fails here with ClassCastException.
            request.setEventListener((AdEventListener2) listener);
            String containerKey = null;
            if (container != null) containerKey = container.getContainerKey();
            request.setContainerKey(containerKey);
            request.setAdId(pos.getAdId());
            request.setPriorityZero(isPriorityZero(pos));
            request.setEcpmPrice(pos.getEcpmPrice());
            request.setExtra(entryId);
            return request;
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550003079L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }


}
