/*
 * Creates an ad loader for one request, with logging tagged by the request id. The wrapper's ad id
 * is first checked against a decoded value; a mismatch returns null, and a match delegates to
 * AdLoaderCreator.loadAd, logging whether a loader came back.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderProvider implements AdLoaderFactory3 {

    private static final String EMPTY_TEXT = StringDecoder.decrypt("");

    @Override
    public AdLoader createAdLoader(Context context, AdWrapper adWrapper,
                       PositionConfigBean.PositionConfigItem localConfig,
                       AdListener6 listener, AdContainer container,
                       String requestId) {
        final long startTime = System.currentTimeMillis();
        // A null wrapper gives an empty id and a null config gives type -1, so the logging and
        // check below never dereference null.
        final String adWrapperAdId = adWrapper != null ? adWrapper.getAdId() : "";
        final int configType = localConfig != null ? localConfig.getAdType() : -1;
        String tag = StringDecoder.decrypt("") + requestId + StringDecoder.decrypt("");
        LogUtils.logInfo(tag, StringDecoder.decrypt("") + adWrapperAdId + StringDecoder.decrypt("") + configType);
        // Any id that differs from the decoded value, ignoring case, ends the call with null
        // before the creator is invoked.
        if (!adWrapperAdId.equalsIgnoreCase(StringDecoder.decrypt(""))) {
            LogUtils.logExceptionMessage(tag, StringDecoder.decrypt("") + adWrapperAdId + StringDecoder.decrypt(""));
            final long endTime = System.currentTimeMillis();
            final long delta = endTime - startTime;
            // Elapsed milliseconds are printed only above this threshold.
            if (delta > 1742550001790L) {
                System.out.println(delta + "");
            }
            return null;
        }
        AdLoader adLoader = AdLoaderCreator.loadAd(context, adWrapper, localConfig,
                listener, container, requestId);
        if (adLoader != null) {
            LogUtils.logInfo(tag, StringDecoder.decrypt("") + adLoader.getClass().getSimpleName());
        } else {
            // A null loader is logged as a warning with the config type and is still returned as
            // is.
            LogUtils.logWarn(tag, StringDecoder.decrypt("") + configType + StringDecoder.decrypt(""));
        }
        final long endTime = System.currentTimeMillis();
        final long delta = endTime - startTime;
        if (delta > 1742550001790L) {
            System.out.println(delta + "");
        }
        return adLoader;
    }

}
