/*
 * Filters an ad source out (returns true) when it names no platform or when AdLoaderManager2 has
 * no loader registered for that platform.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 调试配置打开时（AppCore.isConfigEnabled()）加载前的广告源过滤：没有接入 SDK 加载器的平台不加载。
 */
public class PlatformBlockChecker implements ItemFilter {

    @Override
    public boolean isFiltered(PositionConfigBean.PositionConfigItem adItem) {
        String platform = adItem.getAdPlatform();
        // A null platform is filtered before the lookup is made.
        return platform == null || AdLoaderManager2.getInstance().getLoader(platform) == null;
    }
}
