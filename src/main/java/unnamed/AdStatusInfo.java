/*
 * Mutable record of one ad-position request, filled through setters and read through getters while
 * the request runs. Nothing in it computes or checks a value. The fields cover keys and
 * identifiers, outcome codes, prices, strategy data, loader references and timing. startTime is a
 * boxed Long and reads null until set, while the other times are primitive longs that read 0 until
 * set.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告位一次请求的状态：请求键、模式、填充与价格、策略、加载器引用与各阶段耗时。
 */
public class AdStatusInfo {

    /**
     * The keys that tie this record to its request, position and session. Each is null until its
     * setter runs.
     */
    private String requestKey;
    private String positionKey;
    private String entryKey;
    private String extraKey;
    private String sessionId;
    private String positionType;
    /**
     * Mode, status and result code are plain ints with no range check, and each reads 0 until set.
     */
    private int mode;
    private int status;
    private int resultCode;
    /**
     * fillStatus and filled are set separately, and this class keeps no link between them.
     */
    private int fillStatus;
    private boolean filled;
    private boolean loaderAttached;
    /**
     * The chain code and chain result are stored exactly as given.
     */
    private int chainCode;
    private int chainResult;
    /**
     * The prices are doubles that start at 0.0, so an unset price can't be told apart from a real
     * price of zero.
     */
    private double price;
    private double ecpm;
    private double floorPrice;
    private String label;
    private String sourceUrl;
    private String strategyId;
    private int strategyType;
    private String errorMsg;
    /**
     * retryCount, pollInterval and timeoutMillis are stored as given, with no bound on their
     * values.
     */
    private int retryCount;
    private int pollInterval;
    private long timeoutMillis;
    /**
     * loadStart is a primitive long and reads 0 until set.
     */
    private long loadStart;
    /**
     * This field is a boxed Long, so null means no start time was recorded. A caller that unboxes
     * getStartTime() into a long throws on null and has to check for it first.
     */
    private Long startTime;
    /**
     * elapsedTime, timeCost and requestTime are primitive longs and read 0 until set.
     */
    private long elapsedTime;
    private long timeCost;
    private long requestTime;
    /**
     * The loaders are held by direct reference, so this record keeps them reachable for as long as
     * it lives.
     */
    private AdLoader loaderRef;
    private AdLoader fallbackLoaderRef;
    /**
     * Naming fields for the position, virtual position, strategy and crowd, copied as given.
     */
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    /**
     * Priority is a plain int with no ordering rule kept here.
     */
    private int priority;

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setFillStatus(int fillStatus) {
        this.fillStatus = fillStatus;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setLoaderAttached(boolean loaderAttached) {
        this.loaderAttached = loaderAttached;
    }

    public int getChainCode() {
        return chainCode;
    }

    public void setChainCode(int chainCode) {
        this.chainCode = chainCode;
    }

    public int getChainResult() {
        return chainResult;
    }

    public void setChainResult(int chainResult) {
        this.chainResult = chainResult;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getLoadStart() {
        return loadStart;
    }

    public void setLoadStart(long loadStart) {
        this.loadStart = loadStart;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Because this takes a Long, passing null clears a start time that was recorded earlier.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public AdLoader getLoaderRef() {
        return loaderRef;
    }

    /**
     * Replaces the held loader, so the previous loader is no longer reachable from this record.
     */
    public void setLoaderRef(AdLoader loaderRef) {
        this.loaderRef = loaderRef;
    }

    public AdLoader getFallbackLoaderRef() {
        return fallbackLoaderRef;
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

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    /**
     * Returns the raw fill status exactly as the caller set it, with no mapping.
     */
    public int getFillStatus() {
        return fillStatus;
    }

    public boolean isFilled() {
        return filled;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public int getStrategyType() {
        return strategyType;
    }
}
