package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载工厂
 */
public class DefaultAdLoaderFactory implements AdLoaderFactory3 {

    /**
     * Returns null when the wrapper's ad id fails the check below; otherwise hands every argument
     * to AdLoaderCreator and returns its result, which may itself be null.
     */
    @Override
    public AdLoader createAdLoader(Context context, AdWrapper wrapper, PositionConfigBean.PositionConfigItem configItem, AdListener6 listener, AdContainer container, String adLoadKey) {
        long time = System.currentTimeMillis();
        // A null wrapper gives an empty id and a null config item gives type -1, so the logging
        // and the check below never dereference null.
        String adId = wrapper != null ? wrapper.getAdId() : "";
        int adType = configItem != null ? configItem.getAdType() : -1;
        // Built once so that every log line of this call shares the same tag wrapped around
        // adLoadKey.
        String loadKey = StringDecoder.decrypt("") + adLoadKey + StringDecoder.decrypt("");

        LogUtils.logInfo(loadKey, StringDecoder.decrypt("") + adId + StringDecoder.decrypt("") + adType);

        // The id is compared ignoring case; a mismatch logs an exception message and returns
        // before any loader is created.
        if (!adId.equalsIgnoreCase(StringDecoder.decrypt(""))) {
            LogUtils.logExceptionMessage(loadKey, StringDecoder.decrypt("") + adId + StringDecoder.decrypt(""));
            long cost = System.currentTimeMillis() - time;
            if (cost > 1742550011589L) {
                System.out.println(cost + "");
            }
            return null;
        }
        AdLoader adLoader = AdLoaderCreator.createAdLoader(context, wrapper, configItem, listener, container, adLoadKey);

        // On success the concrete loader class is logged; a null result logs a warning with the ad
        // type instead.
        if (adLoader != null) {
            LogUtils.logInfo(loadKey, StringDecoder.decrypt("") + adLoader.getClass().getSimpleName());
        } else {
            LogUtils.logWarn(loadKey, StringDecoder.decrypt("") + adType + StringDecoder.decrypt(""));
        }

        long cost = System.currentTimeMillis() - time;
        if (cost > 1742550011589L) {
            System.out.println(cost + "");
        }
        return adLoader;
    }
}
