/*
 * A mutable record with no behaviour of its own apart from create() and the two-int
 * setCombinedKey; every other method reads or writes exactly one field. create() seeds a new
 * instance with the position's names, type, ids and module from a PositionConfigBean. The
 * remaining fields are written one at a time as the request goes on and are read back through the
 * getters. Setters store the value or reference they are given, with no checks and no copies. No
 * method is synchronized and no field is volatile, so an instance filled on one thread and read on
 * another needs ordering from outside.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 一次广告请求或展示的统计信息：广告位、广告源、价格、各阶段时间与状态。
 * 由 AdController2 与各加载器填写（AdPositionConfig2 / AdLoader.getStatistics），由 ReportHelper2 上报。
 */
public class AdBidInfo {

    /**
     * Each String field starts null, each int and long 0, each double 0.0 and each boolean false.
     * A report keeps those values for every field that no setter and no create() call has touched.
     */
    private String containerId;
    private String positionKey;
    private String adConfigId;
    private String payload;
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    private String adPosName;
    /**
     * create() copies this and adPositionTypeName from the config. They stay 0 and null when
     * create() is given a null config.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String endpoint;
    private String posIndex;
    private String sourceLabel;
    private String displayName;
    private String ownerId;
    private String tag;
    private String category;
    private String sourceUrl;
    private int rateLimit;
    private String adPlacementId;
    private String source;
    private int retryCount;
    private int errorCode;
    private boolean visible;
    private String groupName;
    private long budget;
    /**
     * winnerEcpm, selfPrice, winPrice, highEcpm and bidValue are doubles, while ecpm, cost and
     * customPrice are Strings. A price moves between the two forms only through the caller's own
     * formatting or parsing.
     */
    private double winnerEcpm;
    private int winnerAdType;
    private String adSource;
    private String sourceType;
    private String ecpm;
    private String adType;
    private String positionId;
    private String showStatus;
    private String requestTag;
    private int rank;
    private int offset;
    private int limit;
    private String title;
    private String adId;
    private String sourceName;
    private int adHash;
    private long finishTime;
    private String loadDuration;
    private String body;
    private String subtitle;
    private double duration;
    private double weight;
    private String format;
    private int group;
    private long rank2;
    private int sortOrder;
    private String combinedKey;
    private String legacyValue;
    private String displayName2;
    private String path2;
    private String referer;
    private String speed;
    private String effectiveSpeed;
    private boolean active2;
    private int priority4;
    private String adPosId;
    private long startTime2;
    private long elapsed;
    private String status;
    private int level;
    private String tag2;
    private String stateBinary;
    private String caption;
    private String adIndex;
    private String resultCode;
    private String errorText;
    private String category2;
    private String hostName;
    private String version;
    private String alias;
    private String description4;
    private String name2;
    private String url;
    private boolean flag;
    /**
     * A boxed Boolean, unlike the primitive flags around it, so it has a third state: it stays
     * null until setAvailable is called, which lets a reader tell "not set" apart from false.
     */
    private Boolean available;
    private String slotId;
    private String requestId;
    private boolean configFromCache;
    /**
     * An int, so it holds 32-bit values only: a millisecond clock reading such as
     * System.currentTimeMillis() exceeds 2,147,483,647 and would not fit.
     */
    private int createdAt;
    private boolean enabled;
    private String logTag;
    private String host;
    private String counts;
    private String eventName;
    private String scale;
    private String count;
    private String balance;
    private String elapsedTime;
    private String loadInfo;
    private String loadState;
    private String remainingTime;
    private String priceAlt;
    private String loadMode;
    private String elapsedMillis;
    private String tagLineText;
    private String elapsedSinceStart;
    private String slot;
    private String statusText;
    private String cutoffValue;
    private String available2;
    private String timeText;
    private String timeText2;
    private String height;
    private String rating;
    private String resultDetail;
    private long durationMillis;
    private String iconUrl;
    private String channelName2;
    private String minScore;
    private String extraValue;
    private String extraValue2;
    private String cachedPosition;
    private String trackInfo;
    private double bidValue;
    private boolean reportable;
    private long costTime;
    private long costTime2;
    private String customKey2;
    private String format2;
    private String sourceName2;
    private String summary2;
    private String coverText;
    private long requestTime;
    private String source2;
    private String source3;
    private String description2;
    private String categoryName;
    private String adTitle;
    private String cookie;
    private String labelText;
    private String noteText;
    private String extraObject;
    private String ratio3;
    private String cost;
    private String costType;
    private String tagText;
    private String categoryId;
    private String priceDetail3;
    private String groupId;
    private String targetName;
    private String targetId;
    private String typeText;
    private String refName;
    private String refId;
    private String score;
    private String extra;
    private String extraText;
    private String extraText2;
    private String extraResult;
    private String posId;
    private int stage;
    private String priceAlt3;
    private String customPrice;
    private int priceBoost;
    private String boostValue;
    private String boostRate;
    private String boostRate2;
    private int boostRate3;
    private String boostRate4;
    private long boostRate5;
    private String boostRate6;
    private String coverUrl;
    /**
     * The four List fields start null, and nothing in this class creates an empty list, so readers
     * must check for null before iterating.
     */
    private List<String> tagsList;
    private List<String> itemListAlt;
    private String boostText2;
    private String title3;
    private String metaAlt;
    private String regionAlt;
    private String markerText;
    private long ratio;
    private String locationText;
    private String trailerText;
    private String categoryText;
    private String detailText;
    private String logTagText;
    private String platformName;
    private String placementIdAlt;
    private String appKey;
    private String priority;
    private String description;
    private boolean featureOn;
    private String channelName;
    private String subtitleText;
    private String label;
    private int sort;
    private List<String> tags;
    private List<String> itemList;
    private long bidTime;
    private long loadTime;
    private String cacheType;
    private long cacheTime;
    private String moduleId;
    private String moduleName;
    private String sceneId;
    private int timeout;
    private String winnerSource;
    private String winnerSourceType;
    private String legacyKey;
    private String aliasText;
    private String region;
    private String keyword;
    private String threshold;
    private String scale2;
    private boolean active;
    private String header;
    /**
     * Both start at 0.0 and are written only by setSelfPrice and setWinPrice near the end of the
     * class.
     */
    private double selfPrice;
    private double winPrice;
    private String showSource;
    private long winnerLoadCost;
    /**
     * The four highEcpm fields are independent, one setter each. A caller that sets only highEcpm
     * leaves the threshold, position id and level null.
     */
    private double highEcpm;
    private String highEcpmThreshold;
    private String highEcpmPositionId;
    private String highEcpmLevel;
    private String statisticsSource;

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public void setAdConfigId(String adConfigId) {
        this.adConfigId = adConfigId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    /**
     * create() fills this field from the config; calling this setter later overwrites the copied
     * value.
     */
    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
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

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setPosIndex(String posIndex) {
        this.posIndex = posIndex;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setRateLimit(int rateLimit) {
        this.rateLimit = rateLimit;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stays 0 until set. Nothing here increments it, so the caller keeps the count and writes the
     * total.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Defaults to 0, the same value an explicit setErrorCode(0) leaves, so this field alone can't
     * tell the two cases apart.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * false until setVisible(true) is called.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * No setter in this class writes budget, so on an instance made by create() this returns 0.
     */
    public long getBudget() {
        return budget;
    }

    /**
     * Takes the winning price as a double; it is kept apart from the String ecpm, and setting one
     * doesn't change the other.
     */
    public void setWinnerEcpm(double winnerEcpm) {
        this.winnerEcpm = winnerEcpm;
    }

    public void setWinnerAdType(int winnerAdType) {
        this.winnerAdType = winnerAdType;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getEcpm() {
        return ecpm;
    }

    /**
     * Takes the price already as text. No parsing or rounding happens here, so the report carries
     * exactly the string the caller formatted.
     */
    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Stores the int it is given; no hash is computed here.
     */
    public void setAdHash(int adHash) {
        this.adHash = adHash;
    }

    /**
     * A long, so unlike createdAt it can hold a millisecond clock reading.
     */
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * No setter in this class writes loadDuration, so on an instance made by create() this returns
     * null.
     */
    public String getLoadDuration() {
        return loadDuration;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * duration is a double and durationMillis a long; they are separate fields, and neither is
     * derived from the other here.
     */
    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public long getRank2() {
        return rank2;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Stores the key exactly as given. The two-int overload at the end builds the key as
     * count_offset and passes it through here.
     */
    public void setCombinedKey(String combinedKey) {
        this.combinedKey = combinedKey;
    }

    public String getLegacyValue() {
        return legacyValue;
    }

    public String getDisplayName2() {
        return displayName2;
    }

    public String getPath2() {
        return path2;
    }

    public String getReferer() {
        return referer;
    }

    public String getSpeed() {
        return speed;
    }

    public String getEffectiveSpeed() {
        return effectiveSpeed;
    }

    public boolean isActive2() {
        return active2;
    }

    public void setPriority4(int priority4) {
        this.priority4 = priority4;
    }

    /**
     * Separate from cpAdPosId and vAdPosId. create() fills only those two, so this stays null
     * until setAdPosId is called.
     */
    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setStartTime2(long startTime2) {
        this.startTime2 = startTime2;
    }

    /**
     * elapsed is stored, not computed, so setting startTime2 or finishTime does not update it.
     */
    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getStateBinary() {
        return stateBinary;
    }

    public void setStateBinary(String stateBinary) {
        this.stateBinary = stateBinary;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(String adIndex) {
        this.adIndex = adIndex;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getCategory2() {
        return category2;
    }

    public String getHostName() {
        return hostName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAlias() {
        return alias;
    }

    public String getDescription4() {
        return description4;
    }

    public String getName2() {
        return name2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns the boxed value. Unboxing it into a boolean while it is still null throws
     * NullPointerException.
     */
    public Boolean getAvailable() {
        return available;
    }

    /**
     * Passing null puts the field back into its unset state.
     */
    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * false on a new instance, until setConfigFromCache(true) is called.
     */
    public boolean isConfigFromCache() {
        return configFromCache;
    }

    public void setConfigFromCache(boolean configFromCache) {
        this.configFromCache = configFromCache;
    }

    /**
     * Returns the int as stored; see the range note on the field.
     */
    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBalance() {
        return balance;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getLoadInfo() {
        return loadInfo;
    }

    public String getLoadState() {
        return loadState;
    }

    public void setLoadState(String loadState) {
        this.loadState = loadState;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getPriceAlt() {
        return priceAlt;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public String getElapsedMillis() {
        return elapsedMillis;
    }

    public String getTagLineText() {
        return tagLineText;
    }

    public String getElapsedSinceStart() {
        return elapsedSinceStart;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getCutoffValue() {
        return cutoffValue;
    }

    public String getAvailable2() {
        return available2;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getTimeText2() {
        return timeText2;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getRating() {
        return rating;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    /**
     * Read-only in this class: no setter writes durationMillis, so on an instance made by create()
     * it is 0.
     */
    public long getDurationMillis() {
        return durationMillis;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannelName2() {
        return channelName2;
    }

    public String getMinScore() {
        return minScore;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getExtraValue2() {
        return extraValue2;
    }

    public String getCachedPosition() {
        return cachedPosition;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    /**
     * No setter in this class writes bidValue, so on an instance made by create() this returns
     * 0.0.
     */
    public double getBidValue() {
        return bidValue;
    }

    public boolean isReportable() {
        return reportable;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getCostTime2() {
        return costTime2;
    }

    public String getCustomKey2() {
        return customKey2;
    }

    public String getFormat2() {
        return format2;
    }

    public String getSourceName2() {
        return sourceName2;
    }

    public String getSummary2() {
        return summary2;
    }

    public String getCoverText() {
        return coverText;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Stored as given, so the caller chooses the clock; the field stays 0 until this is called.
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getSource2() {
        return source2;
    }

    public String getSource3() {
        return source3;
    }

    public String getDescription2() {
        return description2;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getExtraObject() {
        return extraObject;
    }

    public String getRatio3() {
        return ratio3;
    }

    public String getCost() {
        return cost;
    }

    public String getCostType() {
        return costType;
    }

    public String getTagText() {
        return tagText;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPriceDetail3() {
        return priceDetail3;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getRefName() {
        return refName;
    }

    public String getRefId() {
        return refId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getExtraText2() {
        return extraText2;
    }

    public String getExtraResult() {
        return extraResult;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getStage() {
        return stage;
    }

    public String getPriceAlt3() {
        return priceAlt3;
    }

    public String getCustomPrice() {
        return customPrice;
    }

    public int getPriceBoost() {
        return priceBoost;
    }

    public String getBoostValue() {
        return boostValue;
    }

    public String getBoostRate() {
        return boostRate;
    }

    public String getBoostRate2() {
        return boostRate2;
    }

    public int getBoostRate3() {
        return boostRate3;
    }

    public String getBoostRate4() {
        return boostRate4;
    }

    public long getBoostRate5() {
        return boostRate5;
    }

    public String getBoostRate6() {
        return boostRate6;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Returns the field itself, not a copy, and null unless something has assigned it.
     */
    public List<String> getTagsList() {
        return tagsList;
    }

    public List<String> getItemListAlt() {
        return itemListAlt;
    }

    public String getBoostText2() {
        return boostText2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getMetaAlt() {
        return metaAlt;
    }

    public String getRegionAlt() {
        return regionAlt;
    }

    public String getMarkerText() {
        return markerText;
    }

    public long getRatio() {
        return ratio;
    }

    public void setRatio(long ratio) {
        this.ratio = ratio;
    }

    public String getLocationText() {
        return locationText;
    }

    public String getTrailerText() {
        return trailerText;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getLogTagText() {
        return logTagText;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlacementIdAlt() {
        return placementIdAlt;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFeatureOn() {
        return featureOn;
    }

    public void setFeatureOn(boolean featureOn) {
        this.featureOn = featureOn;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list also show
     * through getTags().
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getItemList() {
        return itemList;
    }

    /**
     * Same as setTags: the list reference is stored as is, and passing null clears it.
     */
    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    /**
     * Stored as given. bidTime and loadTime are independent longs, and no difference between them
     * is worked out here.
     */
    public void setBidTime(long bidTime) {
        this.bidTime = bidTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }


    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * A long written as passed; nothing compares it with requestTime or the other times.
     */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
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

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Stored without a range check, so 0 or a negative number is kept exactly as passed.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWinnerSource(String winnerSource) {
        this.winnerSource = winnerSource;
    }

    /** 以广告位配置开始一份统计 */
    public static AdBidInfo create(PositionConfigBean config) {
        AdBidInfo info = new AdBidInfo();
        // A null config still gives a usable instance, with every field at its default, instead of
        // throwing.
        if (config != null) {
            // Only these eight values are copied. Source, price and timing fields are left for
            // later setters.
            info.setAdPosName(config.getAdPosName());
            info.setAdPositionType(config.getAdPositionType());
            info.setAdPositionTypeName(config.getAdPositionTypeName());
            info.setVAdPosId(config.getVAdPosId());
            info.setVadPosName(config.getVadPosName());
            info.setCpAdPosId(config.getCpAdPosId());
            info.setModuleId(config.getModuleId());
            info.setModuleName(config.getModuleName());
        }
        return info;
    }

    public void setWinnerSourceType(String winnerSourceType) {
        this.winnerSourceType = winnerSourceType;
    }

    public void setLegacyKey(String legacyKey) {
        this.legacyKey = legacyKey;
    }

    public void setAliasText(String aliasText) {
        this.aliasText = aliasText;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setScale2(String scale2) {
        this.scale2 = scale2;
    }

    /**
     * active and active2 are separate flags with separate accessors; setActive changes only what
     * isActive() returns.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setShowSource(String showSource) {
        this.showSource = showSource;
    }

    /**
     * A long stored as passed, separate from costTime and loadTime.
     */
    public void setWinnerLoadCost(long winnerLoadCost) {
        this.winnerLoadCost = winnerLoadCost;
    }

    /** The preloaded high-eCPM ad the position was served from (AdController2.setListener). */
    public void setHighEcpm(double highEcpm) {
        this.highEcpm = highEcpm;
    }

    public void setHighEcpmThreshold(String highEcpmThreshold) {
        this.highEcpmThreshold = highEcpmThreshold;
    }

    public void setHighEcpmPositionId(String highEcpmPositionId) {
        this.highEcpmPositionId = highEcpmPositionId;
    }

    public void setHighEcpmLevel(String highEcpmLevel) {
        this.highEcpmLevel = highEcpmLevel;
    }

    /**
     * A plain String; no default source is filled in when none is set.
     */
    public void setStatisticsSource(String statisticsSource) {
        this.statisticsSource = statisticsSource;
    }

    /** The slot group's position: its count and offset. */
    public void setCombinedKey(int count, int offset) {
        // Example: setCombinedKey(3, 1) stores "3_1". The ints are appended in decimal, so a
        // negative value gives a key like "-1_0".
        setCombinedKey(count + "_" + offset);
    }

    /** The loser's own price and the winning price, when a cached loader beats it (AdController2). */
    public void setSelfPrice(double selfPrice) {
        this.selfPrice = selfPrice;
    }

    /**
     * The counterpart of setSelfPrice. Both start at 0.0, so a report where neither was set shows
     * zero for both.
     */
    public void setWinPrice(double winPrice) {
        this.winPrice = winPrice;
    }
}
