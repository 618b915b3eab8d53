/*
 * Adds nothing to AbstractAdPosition: construction passes the cache record and position config
 * straight through.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动策略广告位在竞价模式下的一级加载节点（AdLoaderFactory2）：加载与展示同 AbstractAdPosition。
 */
public class FallbackAdLoader extends AbstractAdPosition {

    public FallbackAdLoader(CacheRecord record, PositionConfigBean config) {
        super(record, config);
    }
}
