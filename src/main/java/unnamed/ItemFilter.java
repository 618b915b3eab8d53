/*
 * Check applied to each ad source configuration before it is loaded.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 加载前对广告源配置的过滤：返回 true 的广告源不加载。
 */
public interface ItemFilter {

    boolean isFiltered(PositionConfigBean.PositionConfigItem adItem);
}
