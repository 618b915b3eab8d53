/*
 * A platform implements only createAdLoader; createLoader is an extra entry point that forwards
 * all six arguments unchanged.
 */
package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告平台的加载器工厂：按广告源配置创建加载器。
 */
public interface AdLoaderFactory3 {

    AdLoader createAdLoader(Context context, AdWrapper wrapper, PositionConfigBean.PositionConfigItem configItem, AdListener6 listener, AdContainer container, String adLoadKey);

    /**
     * The last string is named logTag here but arrives in createAdLoader as adLoadKey, so it is
     * the same value under two names.
     */
    default AdLoader createLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem configItem, AdListener6 listener, AdContainer container, String logTag) {
        return createAdLoader(context, adWrapper, configItem, listener, container, logTag);
    }

}
