/*
 * Gatekeeps loader creation: it reads the ad's source identifier and type, logs them, and hands
 * off to AdLoaderFactory6 only when the identifier matches a decoded expected value, ignoring
 * case. Otherwise it returns null without constructing anything.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器分发类
 * <p>
 * 校验广告源标识后，委托 AdLoaderFactory6 按广告类型创建相应的广告加载器实例
 * </p>
 */
public class AdLoaderDispatcher2 implements AdLoaderFactory3 {

    @Override
    public AdLoader createAdLoader(Context context, AdWrapper adWrapper,
                                   PositionConfigBean.PositionConfigItem configItem, AdListener6 listener, AdContainer container, String
                                           logTag) {
        long startTime = System.currentTimeMillis();
        
        // A null wrapper or config becomes an empty identifier and type -1, so the logging and the
        // check below never dereference null.
        String adIdentifier = (adWrapper != null) ? adWrapper.getAdId() : "";
        int adType = (configItem != null) ? configItem.getAdType() : -1;

        String fullLogTag = StringDecoder.decrypt("") + logTag + StringDecoder.decrypt("");
        LogUtils.logInfo(fullLogTag, StringDecoder.decrypt("") + adIdentifier +
                StringDecoder.decrypt("") + adType);

        // A mismatch ends here with a logged error and a null result, so callers of createAdLoader
        // must handle null.
        if (!adIdentifier.equalsIgnoreCase(StringDecoder.decrypt(""))) {
            LogUtils.logExceptionMessage(fullLogTag, StringDecoder.decrypt("") + adIdentifier +
                    StringDecoder.decrypt(""));
            long operationTime = System.currentTimeMillis() - startTime;
            if (operationTime > 1742550009139L) {
                System.out.println(operationTime + "");
            }
            return null;
        }

        AdLoader loader = AdLoaderFactory6.createAdLoader(
                context,
                adWrapper,
                configItem,
                listener,
                container,
                logTag
        );

        // The factory can still return null, for example for an unsupported type, so the outcome
        // is logged either way: the loader's simple class name on success, the ad type on failure.
        if (loader != null) {
            LogUtils.logInfo(fullLogTag, StringDecoder.decrypt("") + loader.getClass().getSimpleName());
        } else {
            LogUtils.logWarn(fullLogTag, StringDecoder.decrypt("") + adType + StringDecoder.decrypt(""));
        }

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550009139L) {
            System.out.println(operationTime + "");
        }

        return loader;
    }
}
