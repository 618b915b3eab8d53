/*
 * Plain data holder whose public fields are filled directly, either from the parsed payload or by
 * AdConfigConverter, with no validation. A payload that lacks a section or a list leaves that
 * field null, and lacking numbers read 0. Readers must check sections before going into them.
 */
package unnamed;

import java.util.List;

/**
 * 广告全局策略配置（服务端下发的 JSON，由 AdConfigCache 缓存与解析）：
 * 广告源开关与白名单、各广告位类型的策略项与排除规则、缓存池分组、全局阈值等。
 */
public class AdConfig {

    public List<String> pidList;
    /**
     * Boxed, unlike the int fields, so an absent threshold stays null instead of reading 0.
     */
    public Integer randomThreshold;
    public AdSourceConfigInfo sourceConfig;
    public String rateScaleText;
    public String priceScaleText;
    public String encryptedConfig;
    public String requestId;
    public List<AdStrategyItem> strategyItems;
    public int retryCount;
    public AdGlobalConfig globalConfig;
    public String configVersion;
    public String configKey;
    public List<String> blackList;
    public int loadStep;
    /**
     * AdConfigConverter fills this from the request timeout of the global response.
     */
    public int adFetchTimeout;
    public AdConfigSection section;
    public CacheConfig cacheConfig;
    public List<AdGroup> groups;
    /** 广告位类型的预加载排除规则 */
    public List<PositionRule> rules;
    /** 广告价格/过期策略（AdLoaderManager6 的过滤器读取） */
    public StrategyBean.StrategyConfig config;
    /** 本地策略下缓存广告的过期分钟数（LoaderEntry） */
    public int expireMinutes;
    /** 广告位类型的兜底广告池排除规则 */
    public List<PositionRule> positionRules;
    public AdStrategy adStrategy;
    /** 应答状态（code 为 1 时有效） */
    public ResponseStatus status;

    public static class ResponseStatus {
        /**
         * A missing status section leaves this field null, so check status itself before reading
         * code.
         */
        public int code;
    }

    /** 广告源总开关、跟踪与白名单 */
    public static class AdSourceConfigInfo {
        public List<String> whiteList;
        public boolean trackingFlag;
        public boolean trackingEnabled;
        public boolean enabled;
        public boolean featureEnabled;
        public boolean cacheEnabled;
        public List<String> allowedSources;
        /**
         * Boxed, so a missing minimum price can be told apart from a minimum of 0.
         */
        public Double minPrice;
        /** 上报限流：时间窗（秒）、窗内最多次数、抽样百分比、不上报的事件 */
        public int windowSeconds;
        public int maxCalls;
        public int samplePercentage;
        public List<String> exclusionList;
    }

    /** 一种广告位类型（key）的加载策略：排序方式与超时 */
    public static class AdStrategyItem {
        public int key;
        public int adScene;
        public int timeout;
        public int priority;

        /** 没有下发策略时的默认策略项 */
        public static AdStrategyItem getInstance() {
            // Returns a new instance on each call with all int fields at 0, so a caller can change
            // it without touching anyone else's copy.
            return new AdStrategyItem();
        }
    }

    /** 全局阈值 */
    public static class AdGlobalConfig {
        public int threshold;
    }

    /** 各类广告的次数上限 */
    public static class AdConfigSection {
        public int rewardLimit;
        public int interstitialLimit;
        public int bannerLimit;
        public int splashLimit;
        public int fallbackLimit;
    }

    /** 广告缓存开关（state 为 1 时开启） */
    public static class CacheConfig {
        public int state;
    }

    /** 缓存池分组：组 id 与其中的广告槽 */
    public static class AdGroup {
        public String id;
        public List<AdLoaderChain> slots;
    }

    /** 分组中的一个广告槽：是否启用与回传价格 */
    public static class AdLoaderChain {
        public String id;
        public boolean enabled;
        /**
         * Boxed, so a slot that sent back no price stays null instead of 0.
         */
        public Integer price;
    }

    /** 一种广告位类型排除的广告位/广告源 */
    public static class PositionRule {
        public int positionType;
        public List<String> keys;
        public int adPositionType;
        public List<String> excludedSources;
    }

    /** 按广告位开关的广告类型 */
    public static class AdStrategy {
        public List<SourceItem> items;
    }

    public static class SourceItem {
        public String positionId;
        public List<Integer> adTypes;
        public boolean strictEnabled;
    }
}
