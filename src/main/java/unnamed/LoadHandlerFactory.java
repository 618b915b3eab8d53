/*
 * Picks one of four handlers for a freshly loaded ad loader and uses it to file that loader under
 * the ad's position id. Every handler follows the same steps: log the loader's source and
 * placement, set the config caption to a dump of the store's key, report an event, store the
 * loader, then set the caption again. They differ only in which store LoaderManager hands back and
 * which storing method they call. Because of that order, the report always sees the store as it
 * was before the loader was added.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class LoadHandlerFactory {
    /**
     * Type checks run in a fixed order, so a loader that reports more than one type gets the first
     * match: video, then banner, then splash. Anything else, including a loader that reports none,
     * is handled as an image ad.
     */
    public static LoadHandler createHandler(@NonNull AdLoader loader, AdController2 adData, String logTag) {
        long mmm = System.currentTimeMillis();
        LoadHandler handler;
        if (loader.isVideoAd()) {
            handler = new VideoLoadHandler(adData, logTag);
        } else if (loader.isBannerAd()) {
            handler = new BannerLoadHandler(adData, logTag);
        } else if (loader.isSplashAd()) {
            handler = new SplashLoadHandler(adData, logTag);
        } else {
            handler = new ImageLoadHandler(adData, logTag);
        }
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002989L) {
            System.out.println(elapsed + "");
        }
        return handler;
    }


    /**
     * Holds only the controller and the log tag; the position id is read from the controller on
     * each handle call, so it reflects the controller at that moment rather than at construction.
     */
    public static final class ImageLoadHandler implements LoadHandler {
        private final AdController2 adData;
        private final String tag;

        public ImageLoadHandler(AdController2 adData, String tag) {
            this.adData = adData;
            this.tag = tag;
        }

        @Override
        public void handle(AdPositionConfig2 config, AdLoader loader) {
            long mmm = System.currentTimeMillis();
            String spaceId = adData.getPositionId();
            LogUtils.logInfo(tag, StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPlacementId() + StringDecoder.decrypt("") + spaceId);

            ImageManager cacheManager = LoaderManager.getDefaultImageManager();
            // This caption is what the report below receives; the second setCaption after storing
            // overwrites it with the listing that includes the new loader.
            config.setCaption(cacheManager.dumpKey(spaceId));


            // Passes the config, position id, event code 3 and the loader's placement id; each
            // handler makes this same call.
            ReportHelper2.reportSimpleEvent(config, spaceId, 3, loader.getPlacementId());
            // Image loaders go into the default ImageManager through putLoader.
            cacheManager.putLoader(spaceId, loader);
            config.setCaption(cacheManager.dumpKey(spaceId));
            long elapsed = System.currentTimeMillis() - mmm;
            if (elapsed > 1742550002989L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public static final class BannerLoadHandler implements LoadHandler {
        private final AdController2 adData;
        private final String tag;

        public BannerLoadHandler(AdController2 adData, String tag) {
            this.adData = adData;
            this.tag = tag;
        }

        @Override
        public void handle(AdPositionConfig2 config, AdLoader loader) {
            long mmm = System.currentTimeMillis();
            String spaceId = adData.getPositionId();
            LogUtils.logInfo(tag, StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPlacementId() + StringDecoder.decrypt("") + spaceId);

            AdLoaderPool loaderPool = LoaderManager.getDefaultLoaderManager();
            config.setCaption(loaderPool.dumpKey(spaceId));
            ReportHelper2.reportSimpleEvent(config, spaceId, 3, loader.getPlacementId());
            // Banner loaders go to the default AdLoaderPool through saveLoader rather than
            // putLoader.
            loaderPool.saveLoader(spaceId, loader);
            config.setCaption(loaderPool.dumpKey(spaceId));

            long elapsed = System.currentTimeMillis() - mmm;
            if (elapsed > 1742550002989L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public static final class SplashLoadHandler implements LoadHandler {
        private final String tag;
        private final AdController2 adData;

        public SplashLoadHandler(AdController2 adData, String tag) {
            this.tag = tag;
            this.adData = adData;
        }

        @Override
        public void handle(AdPositionConfig2 config, AdLoader loader) {
            long mmm = System.currentTimeMillis();
            String key = adData.getPositionId();
            LogUtils.logInfo(tag, StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPlacementId() + StringDecoder.decrypt("") + key);

            AdLoaderRegistry registry = LoaderManager.getDefaultRegistry();
            config.setCaption(registry.dumpKey(key));
            ReportHelper2.reportSimpleEvent(config, key, 3, loader.getPlacementId());
            // Splash loaders are stored with updateLoader on the default AdLoaderRegistry, under
            // the same position id used for the log and the report.
            registry.updateLoader(key, loader);
            config.setCaption(registry.dumpKey(key));

            long elapsed = System.currentTimeMillis() - mmm;
            if (elapsed > 1742550002988L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public static final class VideoLoadHandler implements LoadHandler {
        private final String tag;
        private final AdController2 adData;

        public VideoLoadHandler(AdController2 adData, String tag) {
            this.tag = tag;
            this.adData = adData;
        }

        @Override
        public void handle(AdPositionConfig2 config, AdLoader loader) {
            long mmm = System.currentTimeMillis();
            String spaceId = adData.getPositionId();
            LogUtils.logInfo(tag, StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPlacementId() + StringDecoder.decrypt("") + spaceId);

            AdCache adCache = LoaderManager.getDefaultFactory();
            config.setCaption(adCache.dumpKey(spaceId));
            ReportHelper2.reportSimpleEvent(config, spaceId, 3, loader.getPlacementId());
            // Video loaders are stored with insertLoader on the AdCache returned by
            // getDefaultFactory.
            adCache.insertLoader(spaceId, loader);
            config.setCaption(adCache.dumpKey(spaceId));

            long elapsed = System.currentTimeMillis() - mmm;
            if (elapsed > 1742550002988L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
