/*
 * Ad controller built on BaseAdController that keeps only loaders that are already loaded and
 * gives fixed answers for showing and retrying. The constructor builds the log prefix from the
 * platform, the cache record's URL and the fill mode. addLoader filters out unloaded loaders
 * before the base class sees them. When an observable is present, onLoaderAttached takes the
 * loader out and puts it back around the event log, and in every case it then hands over to the
 * base class.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class FeedAdSource extends BaseAdController {
    public FeedAdSource(CacheRecord cacheRecord, PositionConfigBean positionConfigBean) {
        super(cacheRecord, positionConfigBean);
        // Runs after super, and concatenates decoder output with adPlatform, the record URL and
        // fillMode.
        logPrefix = StringDecoder.decrypt("") + adPlatform + StringDecoder.decrypt("") + cacheRecord.getUrl() + StringDecoder.decrypt("") + fillMode + StringDecoder.decrypt("");
    }

    @Override
    public void addLoader(AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        try {
            // Unloaded loaders are logged and dropped, so they never reach the base class's
            // addLoader.
            if (!loader.isLoaded()) {
                LogUtils.logInfo(logTag, logPrefix + loader + StringDecoder.decrypt(""));
                return;
            }

            super.addLoader(loader);
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    @Override
    public boolean isReadyToShow() {
        long __startTime = System.currentTimeMillis();
        try {

            // Reports ready unconditionally, whether or not any loader was added.
            return true;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    @Override
    public boolean canShowDirectly() {
        long __startTime = System.currentTimeMillis();
        try {

            return false;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    @Override
    public void onLoaderAttached(AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        try {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decrypt(""), logToFile);
            // Without an observable only the event is logged; otherwise the loader is removed
            // through removeWithLog and reinserted through insertLoader around the same logEvent
            // call.
            if (adObservable == null) {
                logEvent(unitId, loader);
            } else {
                logBuffer.append(StringDecoder.decrypt(""));
                removeWithLog(loader, false);
                logEvent(unitId, loader);
                insertLoader(loader);
            }
            // The base handler runs after either branch.
            super.onLoaderAttached(loader);
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    /**
     * Does nothing: the activity and the loader hash code are ignored.
     */
    @Override
    public void showAd(Activity activity, int loaderHashCode) {
        long __startTime = System.currentTimeMillis();
        try {
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    @Override
    public boolean tryNextLoader(AdLoader adLoader) {
        long __startTime = System.currentTimeMillis();
        try {

            // Declines every request to move on to another loader.
            return false;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }
}
