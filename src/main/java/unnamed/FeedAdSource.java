package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class FeedAdSource extends BaseAdController {
    public FeedAdSource(CacheRecord cacheRecord, PositionConfigBean positionConfigBean) {
        super(cacheRecord, positionConfigBean);
        sourceInfo = StringDecoder.decrypt("") + adPrefix + StringDecoder.decrypt("") + cacheRecord.getUrl() + StringDecoder.decrypt("") + adSuffix + StringDecoder.decrypt("");
    }

    @Override
    public void load(AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        try {
            if (!loader.isLoaded()) {
                LogUtils.logInfo(logTag, sourceInfo + loader + StringDecoder.decrypt(""));
                return;
            }

            super.load(loader);
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    @Override
    public boolean isReady() {
        long __startTime = System.currentTimeMillis();
        try {

            return true;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    @Override
    public boolean isExpired() {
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
    public void report(AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        try {
            LogUtils.logInfoToFile(logTag, sourceInfo + StringDecoder.decrypt(""), writeToFile);
            if (pendingRequest == null) {
                handleFailure(failureMessage, loader);
            } else {
                logBuilder.append(StringDecoder.decrypt(""));
                updateState(loader, false);
                handleFailure(failureMessage, loader);
                finishReport(loader);
            }
            super.report(loader);
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002923L) {
                System.out.println((__endTime - __startTime) + "");
            }
        }
    }

    @Override
    public void onShow(Activity activity, int loaderHashCode) {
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
    public boolean canShow(AdLoader adLoader) {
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
}
