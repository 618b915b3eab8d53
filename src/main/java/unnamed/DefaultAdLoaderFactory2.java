/*
 * Builds an ad loader for an ad slot and writes log lines along the way. The ad id from the
 * wrapper must match a fixed decoded value, compared ignoring case; otherwise the method logs an
 * error and returns null. When the id matches, construction is handed to
 * AdLoaderFactory5.createLoader and the outcome is logged.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoaderFactory2 implements AdLoaderFactory3 {
    private static final String TAG = StringDecoder.decrypt("");

    @Override
    public AdLoader createAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 listener, AdContainer container, String sdkName) {
        // Missing inputs fall back to an empty id and a type of -1. Because adId is never null,
        // the equalsIgnoreCase call below cannot throw even when adWrapper is null.
        long timeStart = System.currentTimeMillis();
        String adId = "";
        int adType = -1;
        if (adWrapper != null) {
            adId = adWrapper.getAdId();
        }
        if (positionConfigItem != null) {
            adType = positionConfigItem.getAdType();
        }
        // Every message from this call uses a log tag built around sdkName.
        String logTagSdk = StringDecoder.decrypt("") + sdkName + StringDecoder.decrypt("");
        LogUtils.logInfo(logTagSdk, StringDecoder.decrypt("") + adId + StringDecoder.decrypt("") + adType);
        // A null adWrapper leaves adId empty, so it fails this check unless the decoded value is
        // also empty.
        if (!adId.equalsIgnoreCase(StringDecoder.decrypt(""))) {
            LogUtils.logExceptionMessage(logTagSdk, StringDecoder.decrypt("") + adId + StringDecoder.decrypt(""));
            long timeConsumed = System.currentTimeMillis() - timeStart;
            if (timeConsumed > 1742550004458L) {
                System.out.println(timeConsumed + "");
            }
            return null;
        }
        // A null result is still returned to the caller, after a warning that records the ad type.
        AdLoader adLoader = AdLoaderFactory5.createLoader(context, adWrapper, positionConfigItem, listener, container, sdkName);
        if (adLoader != null) {
            LogUtils.logInfo(logTagSdk, StringDecoder.decrypt("") + adLoader.getClass().getSimpleName());
        } else {
            LogUtils.logWarn(logTagSdk, StringDecoder.decrypt("") + adType + StringDecoder.decrypt(""));
        }
        long timeConsumed2 = System.currentTimeMillis() - timeStart;
        if (timeConsumed2 > 1742550004458L) {
            System.out.println(timeConsumed2 + "");
        }
        return adLoader;
    }
}
