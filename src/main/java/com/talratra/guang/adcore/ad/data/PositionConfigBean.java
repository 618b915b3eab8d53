/*
 * Carries one ad position's configuration as a mutable bean. It holds names and ids, strategy ids
 * and types, limits and flags, and two lists of PositionConfigItem sources. Three methods compute
 * anything: isBidStrategy reads bidStrategyType, isAutoStrategy reads autoStrategyId, and isEmpty
 * checks both source lists. The nested PositionConfigItem keeps each source's own data next to
 * copies of many position-level names and ids, the state of a load and the creative texts. Every
 * getter returns the stored field and every setter stores what it is given.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位配置（服务端下发）：广告位 id、类型、策略，瀑布流的广告源列表 adConfig 与竞价广告源 bidConfigs。
 */
public class PositionConfigBean {

    /**
     * These position ids and names are plain strings with no checks, and each stays null until its
     * setter runs.
     */
    private String adPosId;
    private String vAdPosId;
    private String cpAdPosId;
    private String adPosName;
    private String vadPosName;
    /**
     * An int, so a position whose type was never set reads 0. PositionConfigItem has a separate
     * adPositionType field, which is not tied to this one.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String adPoolId;
    private String adPoolName;
    /**
     * Only autoStrategyId decides isAutoStrategy. autoStrategyType is stored beside it, but that
     * method does not read it.
     */
    private String autoStrategyId;
    private int autoStrategyType;
    /**
     * Read by isBidStrategy, where any value other than 0, negatives included, counts as a bid
     * strategy.
     */
    private int bidStrategyType;
    /**
     * Held as an int, so this limit has no fraction, whereas each source's ecpmPrice is a double.
     */
    private int ecpmLimit;
    /**
     * These counts read 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int fillAdTargetNum;
    private int showLimit;
    private String limitStg;
    /**
     * Null until set. The getter returns the stored list itself, so a caller that changes that
     * list changes this bean too.
     */
    private List<String> limitAdId;
    private List<String> limitPlatform;
    private String ip;
    /**
     * Every flag here is a primitive boolean, so a flag that was never set reads false.
     */
    private boolean muted;
    private boolean enableCache;
    private boolean configFromCache;
    private boolean usePresetCache;
    private boolean usePreStg;
    private boolean localCacheConfig;
    private boolean cacheNotEmptyAutoBidding;
    private boolean cacheEmptyAutoPush;
    private boolean algStrategy;
    private String useLocalStgReason;
    /**
     * Declared as ArrayList, so the setters accept only an ArrayList. Both lists start null, and
     * isEmpty treats null the same as an empty list.
     */
    private ArrayList<PositionConfigItem> adConfig;
    private ArrayList<PositionConfigItem> bidConfigs;

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getAdPoolId() {
        return adPoolId;
    }

    public void setAdPoolId(String adPoolId) {
        this.adPoolId = adPoolId;
    }

    public String getAdPoolName() {
        return adPoolName;
    }

    public void setAdPoolName(String adPoolName) {
        this.adPoolName = adPoolName;
    }

    public String getAutoStrategyId() {
        return autoStrategyId;
    }

    /**
     * An empty string has the same effect on isAutoStrategy as null.
     */
    public void setAutoStrategyId(String autoStrategyId) {
        this.autoStrategyId = autoStrategyId;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    public int getBidStrategyType() {
        return bidStrategyType;
    }

    /**
     * The value set here is what isBidStrategy compares against 0.
     */
    public void setBidStrategyType(int bidStrategyType) {
        this.bidStrategyType = bidStrategyType;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public int getFillAdTargetNum() {
        return fillAdTargetNum;
    }

    public void setFillAdTargetNum(int fillAdTargetNum) {
        this.fillAdTargetNum = fillAdTargetNum;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public List<String> getLimitAdId() {
        return limitAdId;
    }

    public void setLimitAdId(List<String> limitAdId) {
        this.limitAdId = limitAdId;
    }

    public List<String> getLimitPlatform() {
        return limitPlatform;
    }

    public void setLimitPlatform(List<String> limitPlatform) {
        this.limitPlatform = limitPlatform;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public boolean isConfigFromCache() {
        return configFromCache;
    }

    public void setConfigFromCache(boolean configFromCache) {
        this.configFromCache = configFromCache;
    }

    public boolean isUsePresetCache() {
        return usePresetCache;
    }

    public void setUsePresetCache(boolean usePresetCache) {
        this.usePresetCache = usePresetCache;
    }

    public boolean isUsePreStg() {
        return usePreStg;
    }

    public void setUsePreStg(boolean usePreStg) {
        this.usePreStg = usePreStg;
    }

    public boolean isLocalCacheConfig() {
        return localCacheConfig;
    }

    public void setLocalCacheConfig(boolean localCacheConfig) {
        this.localCacheConfig = localCacheConfig;
    }

    public boolean isCacheNotEmptyAutoBidding() {
        return cacheNotEmptyAutoBidding;
    }

    public void setCacheNotEmptyAutoBidding(boolean cacheNotEmptyAutoBidding) {
        this.cacheNotEmptyAutoBidding = cacheNotEmptyAutoBidding;
    }

    public boolean isCacheEmptyAutoPush() {
        return cacheEmptyAutoPush;
    }

    public void setCacheEmptyAutoPush(boolean cacheEmptyAutoPush) {
        this.cacheEmptyAutoPush = cacheEmptyAutoPush;
    }

    public boolean isAlgStrategy() {
        return algStrategy;
    }

    public void setAlgStrategy(boolean algStrategy) {
        this.algStrategy = algStrategy;
    }

    public String getUseLocalStgReason() {
        return useLocalStgReason;
    }

    public void setUseLocalStgReason(String useLocalStgReason) {
        this.useLocalStgReason = useLocalStgReason;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /**
     * Stores the given list itself, not a copy. Passing null leaves isEmpty depending on
     * bidConfigs alone.
     */
    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    /**
     * The same applies to bid sources: when both lists are cleared through these setters, isEmpty
     * returns true.
     */
    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    /** 策略是否为竞价策略 */
    public boolean isBidStrategy() {
        // For example, bidStrategyType 0 gives false, while 1 or 2 gives true.
        return bidStrategyType != 0;
    }

    /** 是否为自动策略 */
    public boolean isAutoStrategy() {
        // Null and "" both mean no auto strategy. An id of a single space still counts as one,
        // because String.isEmpty does not trim.
        return autoStrategyId != null && !autoStrategyId.isEmpty();
    }

    /** 没有可用的广告源 */
    public boolean isEmpty() {
        // True only when both lists are null or empty. A null adConfig with one entry in
        // bidConfigs gives false, so a position that has only bid sources is not empty.
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    /**
     * 一个广告源：平台、广告 id、类型、优先级与价格。
     */
    public static class PositionConfigItem {

        /**
         * A source's own data. The strings stay null and the numbers 0 until their setters run.
         */
        private String adId;
        private String adName;
        private String adPlatform;
        private int adType;
        private String adTypeName;
        private int adPositionType;
        /**
         * An int that reads 0 when unset; nothing in this class orders sources by it.
         */
        private int priorityS;
        /**
         * ecpmPrice is a primitive double that reads 0.0 when unset, while thirdEcpm is a boxed
         * Double that can stay null. A caller must check getThirdEcpm for null before unboxing it.
         */
        private double ecpmPrice;
        private Double thirdEcpm;
        /**
         * Reads 0 when never set. This class keeps no show count of its own and only stores
         * recordShowCountKey as a string.
         */
        private int maxShowCount;
        private boolean useIcon;
        /**
         * Stores the number as given; nothing here checks that it is one of the values listed on
         * getBidType.
         */
        private int bidType;
        private String adProductID;
        private String adPositionID;
        private String recordShowCountKey;

        public String getAdId() {
            return adId;
        }

        /**
         * Changing adId also changes what getFallbackSuffix returns, because that method reads the
         * field directly.
         */
        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getAdTypeName() {
            return adTypeName;
        }

        public void setAdTypeName(String adTypeName) {
            this.adTypeName = adTypeName;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public void setPriorityS(int priorityS) {
            this.priorityS = priorityS;
        }

        public double getEcpmPrice() {
            return ecpmPrice;
        }

        public void setEcpmPrice(double ecpmPrice) {
            this.ecpmPrice = ecpmPrice;
        }

        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        /**
         * Accepts null, and getThirdEcpm then returns null.
         */
        public void setThirdEcpm(Double thirdEcpm) {
            this.thirdEcpm = thirdEcpm;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public boolean isUseIcon() {
            return useIcon;
        }

        public void setUseIcon(boolean useIcon) {
            this.useIcon = useIcon;
        }

        /** 0 瀑布流广告源，1 客户端竞价，2 服务端竞价（S2S） */
        public int getBidType() {
            return bidType;
        }

        public void setBidType(int bidType) {
            this.bidType = bidType;
        }

        public String getAdProductID() {
            return adProductID;
        }

        public void setAdProductID(String adProductID) {
            this.adProductID = adProductID;
        }

        public String getAdPositionID() {
            return adPositionID;
        }

        public void setAdPositionID(String adPositionID) {
            this.adPositionID = adPositionID;
        }

        public String getRecordShowCountKey() {
            return recordShowCountKey;
        }

        public void setRecordShowCountKey(String recordShowCountKey) {
            this.recordShowCountKey = recordShowCountKey;
        }

        // 所属广告位与策略（由 AdConfigLoader 从广告位配置填入）
        private String vAdPosId;
        private String vadPosName;
        private String cpAdPosId;
        private String adPosName;
        private String adPositionTypeName;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        /**
         * These copies keep the position's primitive types, so an item whose position values were
         * never copied reads 0 or false for them.
         */
        private int ecpmLimit;
        private boolean muted;
        private String ip;
        private String autoStrategyId;
        private int autoStrategyType;
        private int bidStrategyType;
        private boolean usePresetCache;
        private String useLocalStgReason;
        // 本次加载的状态
        private long startTime;
        /**
         * loaderIndex starts at 0 and visible at false; each changes only through its setter.
         */
        private int loaderIndex;
        private boolean visible;
        // 广告素材信息（由 SDK 返回的素材填入，随上报带出）
        private String suffix;
        /**
         * The creative texts stay null until their setters run. Inside this class none of them is
         * read, apart from suffix through getSuffix.
         */
        private String notesText;
        private String headText;
        private String bodyText;
        private String linkText;
        private String sourceText;
        private String author;
        private String aliasText;
        private String legacyKey;

        public void setVAdPosId(String vAdPosId) {
            this.vAdPosId = vAdPosId;
        }

        public void setVadPosName(String vadPosName) {
            this.vadPosName = vadPosName;
        }

        public void setCpAdPosId(String cpAdPosId) {
            this.cpAdPosId = cpAdPosId;
        }

        public void setAdPosName(String adPosName) {
            this.adPosName = adPosName;
        }

        public void setAdPositionTypeName(String adPositionTypeName) {
            this.adPositionTypeName = adPositionTypeName;
        }

        public void setStgId(String stgId) {
            this.stgId = stgId;
        }

        public void setStgName(String stgName) {
            this.stgName = stgName;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setEcpmLimit(int ecpmLimit) {
            this.ecpmLimit = ecpmLimit;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setAutoStrategyId(String autoStrategyId) {
            this.autoStrategyId = autoStrategyId;
        }

        public void setAutoStrategyType(int autoStrategyType) {
            this.autoStrategyType = autoStrategyType;
        }

        public void setBidStrategyType(int bidStrategyType) {
            this.bidStrategyType = bidStrategyType;
        }

        public void setUsePresetCache(boolean usePresetCache) {
            this.usePresetCache = usePresetCache;
        }

        public void setUseLocalStgReason(String useLocalStgReason) {
            this.useLocalStgReason = useLocalStgReason;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setLoaderIndex(int loaderIndex) {
            this.loaderIndex = loaderIndex;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        /** 素材没带标识时用广告源自己的广告 id */
        public String getFallbackSuffix() {
            // Returns adId as it stands, which is null when adId was never set, and does not look
            // at suffix.
            return adId;
        }

        public void setNotesText(String notesText) {
            this.notesText = notesText;
        }

        public void setHeadText(String headText) {
            this.headText = headText;
        }

        public void setBodyText(String bodyText) {
            this.bodyText = bodyText;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public void setSourceText(String sourceText) {
            this.sourceText = sourceText;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAliasText(String aliasText) {
            this.aliasText = aliasText;
        }

        public void setLegacyKey(String legacyKey) {
            this.legacyKey = legacyKey;
        }
    }
}
