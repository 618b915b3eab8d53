/*
 * Plain data holders with public fields and no checks. Values are used as set, so a null list or a
 * zero floor passes through unchanged.
 */
package unnamed;

import java.util.List;

/**
 * 已加载广告的筛选策略（随广告配置 AdConfig.config 下发）：每个广告位的最低 ecpm，缓存的过期分钟数。
 */
public class StrategyBean {

    public static class StrategyConfig {
        public List<AdSourceConfig> sourceConfigs;
        /**
         * Whole minutes only; 0 until it is set.
         */
        public int expireMinutes;
    }

    /** 一个广告位（类型）的最低 ecpm */
    public static class AdSourceConfig {
        public int positionId;
        public double minEcpm;
    }
}
