/*
 * Base class that carries one ad source from request to display and plugs into a waterfall chain.
 * load() refuses repeated or disallowed requests, stamps the load time and calls the loadAd hook;
 * the subclass then reports the SDK result through onLoadSucceeded or onLoadFailed, which set the
 * result flags, notify the listener and only then hand the loader to its AdLoaderChain.
 * show(Activity, int), canShow() and the chain searches all judge readiness through
 * loadedAndUnused(): loaded successfully, still valid, not shown and not released. Prices start
 * from the position config and are overwritten by bid prices, and the next links let a loader
 * search forward through its chain for a ready or best-priced loader.
 */
package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import unnamed.AdBidInfo;
import unnamed.AppCore;
import unnamed.AdContainer;
import unnamed.AdController2;
import unnamed.AdEventListener2;
import unnamed.AdListener4;
import unnamed.AdListener6;
import unnamed.AdLoaderChain;
import unnamed.AdSourceConfig;
import unnamed.AdWrapper;
import unnamed.AdRequest;
import unnamed.AdRenderer;
import unnamed.AdView;
import unnamed.Catalog;
import unnamed.RegionLookup;
import unnamed.ReportHelper2;

/**
 * 一个广告源的加载器：广告位 positionId 下某个平台（sourceName）的某个广告（sourceId）。
 * 它在瀑布流（AdLoaderChain）中以 next/prev 相连，按 priority 与 ecpm 排序；load() 请求广告，
 * 子类在 SDK 回调里通过 onLoadSucceeded / onLoadFailed 告知结果，show() 展示。
 * 竞价广告源（isBidding）赢得或输掉竞价时收到 onBidWin / onBidLoss。
 */
public abstract class AdLoader {

    public static final String TAG = "AdLoader";

    public final Context context;
    protected final AdWrapper adWrapper;
    protected final PositionConfigBean.PositionConfigItem mPositionConfig;
    protected AdListener6 adListener;
    protected AdContainer adContainer;
    public final String positionId;
    public String debugTag;
    public String logTag;
    /**
     * Final and created with the loader: load() and the result callbacks stamp times into it,
     * prepareLoad(JSONObject) stores the chain payload, and failure reports and getGroupId() read
     * from it.
     */
    public final AdBidInfo statistics = new AdBidInfo();

    protected AdController2 controller;
    protected AdLoaderChain chain;
    /**
     * Links to neighbours in the chain; getReadyLoader, findCachedLoader and findBestCached walk
     * only forward through next, and recycle() clears both links.
     */
    protected AdLoader next;
    protected AdLoader prev;

    public int priority;
    /** 排序用的价格；null 表示还没有价格 */
    public Double sortPrice;
    /**
     * Unboxed price used by getEcpm and the other price getters; starts at the configured eCPM
     * (0.0 without a config), and every non-null price passed to updateEcpm overwrites both this
     * and sortPrice.
     */
    protected double ecpm;
    /**
     * enabled, valid and released together decide isLoadable(); valid, cleared only by cancel(),
     * also removes an already loaded ad from loadedAndUnused().
     */
    public boolean enabled = true;
    public boolean valid = true;
    public boolean priceRejected;

    /** 加载结果已交给所在的链处理（AdLoaderChain 置位，每个结果只处理一次） */
    public boolean loadStarted;
    /** load() 已向广告源发起请求 */
    protected boolean loadRequested;
    /**
     * loaded is set only on success, alongside loadSuccess, but a later onLoadFailed forces
     * loadSuccess back to false while loaded keeps its value.
     */
    public boolean loadSuccess;
    public boolean loadFinished;
    public boolean loaded;
    public boolean failed;
    /**
     * used is set by show and by markUsed/markConsumed, shown only by show and onShown; only shown
     * blocks readiness, so a loader its chain has marked used can still be shown.
     */
    protected boolean used;
    protected boolean shown;
    protected boolean released;
    /**
     * Set by markCached/setCached and cleared by removeFromCache or setCached(false);
     * findCachedLoader and needsCopy read it.
     */
    protected boolean cached;
    protected boolean highPriority;
    /**
     * 0 until an outcome arrives, 1 after onBidWin, 2 after onBidLoss; isBidSuccess and
     * shouldNotifyWin read it.
     */
    protected int bidStatus;
    protected int competitorStatus;
    /**
     * Bit set written through addFlag/setStateFlag, which only add bits and never clear them;
     * after addFlag(1) and addFlag(4) the value is 5, so hasFlag(4) is true and hasFlag(2) false.
     */
    protected int stateFlags;
    protected int status;
    protected String sessionId;
    protected String errorMsg;
    /**
     * Base for isExpired(); uptimeMillis stops during deep sleep, so time the device spends asleep
     * does not count toward expiry.
     */
    protected long createTime = SystemClock.uptimeMillis();
    /** 竞价方式：0 不竞价，1 客户端竞价（SDK 内），2 服务端竞价 */
    protected int bidType;
    protected int order;
    protected int subTier;
    protected boolean preloaded;
    protected AdLoader winner;
    protected AdLoader runnerUp;
    protected PositionConfigBean positionConfigBean;

    public AdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfig,
                    AdListener4 adListener, AdContainer adContainer, String positionId) {
        this.context = context;
        this.adWrapper = adWrapper;
        this.mPositionConfig = positionConfig;
        // A null listener stays null and an AdListener6 is used as is; any other AdListener4 is
        // wrapped in ListenerAdapter, so a non-null adListener always accepts AdListener6 calls.
        this.adListener = adListener instanceof AdListener6 || adListener == null ? (AdListener6) adListener : new ListenerAdapter(adListener);
        this.adContainer = adContainer;
        this.positionId = positionId;
        // Without a config, priority stays 0, ecpm 0.0, bidType 0 (not bidding) and sortPrice
        // null, meaning no price yet.
        if (positionConfig != null) {
            this.priority = positionConfig.getPriorityS();
            this.ecpm = positionConfig.getEcpmPrice();
            this.sortPrice = this.ecpm;
            this.bidType = positionConfig.getBidType();
        }
        // For positionId "1001" both tags become "AdLoader_1001"; logTag starts as a copy and can
        // be changed on its own.
        this.debugTag = TAG + "_" + positionId;
        this.logTag = debugTag;
    }

    // ---------------- 由各广告源实现 ----------------

    // 各广告源以不同的名字实现同一步骤：请求广告为 loadAd / reportFailure / requestAd 之一，
    // 展示为 showAd / show / showOnActivity 之一；未实现的名字转到下一个名字。

    /** 向 SDK 请求广告；结果通过 onLoadSucceeded / onLoadFailed 返回 */
    public void loadAd() {
        // The default hooks fall through loadAd, reportFailure and requestAd, and the last does
        // nothing; a source overrides whichever one it uses and must then call onLoadSucceeded or
        // onLoadFailed, or the loader stays loading.
        reportFailure();
    }

    public void reportFailure() {
        requestAd();
    }

    public void requestAd() {
    }

    /** 展示已加载的广告 */
    public void showAd(Activity activity) {
        // Same fall-through for display: showAd, show(Activity), then the empty showOnActivity.
        // These are the raw hooks; show(Activity, int) is the guarded entry that checks readiness
        // first.
        show(activity);
    }

    public void show(Activity activity) {
        showOnActivity(activity);
    }

    public void showOnActivity(Activity activity) {
    }

    public AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    /** SDK 的广告对象（上报用），由广告源提供 */
    public Object getAdInfo() throws Throwable {
        return null;
    }

    // ---------------- 加载 ----------------

    public boolean isLoadable() {
        // The gate for load() and prepareLoad(JSONObject); it ignores load state, so a finished
        // loader is still loadable and only loadRequested stops a second request.
        return enabled && valid && !released;
    }

    public boolean isCacheable() {
        return false;
    }

    public void load() {
        // loadRequested is never reset in this class, so load() sends at most one request per
        // loader; later calls, and calls while disabled, invalid or released, return silently.
        if (!isLoadable() || loadRequested) {
            return;
        }
        loadRequested = true;
        // Stamped before loadAd() so that a result reported from inside loadAd() still gets a
        // finish time no earlier than this load time.
        statistics.setLoadTime(SystemClock.uptimeMillis());
        loadAd();
    }

    /** 子类在 SDK 加载成功时调用 */
    protected void onLoadSucceeded() {
        // All result flags are set before any callback, so the listener and the chain already see
        // isReady() and isLoaded() as true.
        loadSuccess = true;
        loaded = true;
        loadFinished = true;
        statistics.setFinishTime(SystemClock.uptimeMillis());
        // Runs before onAdLoaded, so report data parsed from the SDK object is in place when the
        // listener reacts.
        parseAdResponse();
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        // Handing the loader to the chain comes last, after the listener; a success goes to
        // postAttach, while a failure below goes to postLoad.
        if (chain != null) {
            chain.postAttach(this);
        }
    }

    /** 子类在 SDK 加载失败时调用 */
    protected void onLoadFailed(String msg) {
        loadSuccess = false;
        // Nothing in this class clears failed, so even a later success leaves it set, and
        // isLoadFailed() stays true.
        failed = true;
        loadFinished = true;
        errorMsg = msg;
        statistics.setFinishTime(SystemClock.uptimeMillis());
        if (adListener != null) {
            adListener.onAdFailed(msg);
        }
        if (chain != null) {
            chain.postLoad(this);
        }
    }

    /** 加载失败（同 onLoadFailed，广告源以此名通知） */
    public void notifyFailure(String msg) {
        onLoadFailed(msg);
    }

    /** 子类在 SDK 加载失败（无错误信息）时调用；已由 reportError 记下的原因保留 */
    protected void onLoadFailed() {
        // Uses whatever reportError stored so far. If reportError("timeout") came first, listener
        // and chain receive "timeout"; if it comes afterwards, they receive the older message
        // (null when there is none) and only errorMsg is updated.
        onLoadFailed(errorMsg);
    }

    /** 记下加载失败的原因（广告源成对调用：onLoadFailed() 与 reportError(msg)，先后不定） */
    public void reportError(String msg) {
        errorMsg = msg;
    }

    /** 激励视频服务端校验的用户 id */
    public String getUserId() {
        return AppCore.getUserIdOrNull();
    }

    /** 加载成功后读取广告内容（供上报）：广告源覆盖它，经 getAdInfo() 取 SDK 的广告对象 */
    protected void parseAdResponse() {
    }

    /** 广告已加载、还没用过也没释放（引擎挑选与展示都按它判断；isReady() 可被广告源按类型改写） */
    private boolean loadedAndUnused() {
        return loadSuccess && valid && !shown && !released; // not "used": chains markUsed() the loader they pick before showing it
    }

    public boolean isReady() {
        return loadedAndUnused();
    }

    public boolean isLoadSucceeded() {
        return loadSuccess;
    }

    public boolean isLoadFailed() {
        return failed;
    }

    public boolean isFinished() {
        return loadFinished;
    }

    public boolean isLoading() {
        return loadRequested && !loadFinished;
    }

    // ---------------- 展示 ----------------

    public void show(Activity activity, int index) {
        // A second call after a successful show fails here because shown is now true: the listener
        // gets onAdShowFailed and showAd is not called again.
        if (!loadedAndUnused()) {
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        // Both flags are set before showAd, so a call made from inside showAd is already rejected
        // by the guard.
        used = true;
        shown = true;
        showAd(activity);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isExposed() {
        return shown;
    }

    public void markConsumed() {
        used = true;
    }

    public boolean isUsed() {
        return used;
    }

    public void markUsed() {
        used = true;
    }

    public boolean isShown() {
        return shown;
    }

    // ---------------- 竞价 ----------------

    public boolean isBidding() {
        // Any non-zero bidType counts as bidding, so both client (1) and server (2) bidding
        // qualify.
        return bidType != 0;
    }

    public boolean isClientBidding() {
        return bidType == 1;
    }

    public boolean isServerBidding() {
        return bidType == 2;
    }

    public void setWinner(AdLoader winner) {
        this.winner = winner;
    }

    public void setRunnerUp(AdLoader runnerUp) {
        this.runnerUp = runnerUp;
    }

    public void setBidPrice(double price) {
        updateEcpm(price);
    }

    /** 广告源回报的价格（分，文本）与价格等级 */
    public void updateEcpm(String price, String level) {
        // "12.5" sets ecpm and sortPrice to 12.5; null makes parseDouble throw
        // NullPointerException and "abc" throws NumberFormatException, and both are caught, so the
        // earlier price stays.
        try {
            updateEcpm(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            // 没有价格时保留配置的价格
        }
    }

    public boolean isBiddingAd() {
        return isBidding();
    }

    public void onBidWin(AdLoader competitor) {
        bidStatus = 1;
    }

    public void onBidLoss(AdLoader winner) {
        bidStatus = 2;
    }

    public void setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
    }

    public void setCompetitorStatus(int competitorStatus) {
        this.competitorStatus = competitorStatus;
    }

    public void updateEcpm(Double price) {
        // A null price leaves both values untouched; any non-null price, including 0.0, replaces
        // them, after which sortPrice is no longer null.
        if (price != null) {
            this.ecpm = price;
            this.sortPrice = price;
        }
    }

    public void reportEcpm(Double price) {
        updateEcpm(price);
    }

    // ---------------- 释放 ----------------

    public void destroy() {
        // destroy() and release() have the same effect: once released, the loader is neither
        // loadable nor ready, and getState() reports 5.
        released = true;
    }

    public void release() {
        released = true;
    }

    public void recycle() {
        // Only unlinks the loader from its chain and does not mark it released, so a recycled
        // loader that loaded successfully still counts as ready.
        next = null;
        prev = null;
        chain = null;
    }

    public boolean isReleased() {
        return released;
    }

    // ---------------- 属性 ----------------

    public double getEcpm() {
        return ecpm;
    }

    public int getPriority() {
        return priority;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceName() {
        // Returns null when the loader was built without a position config; getLoaderName and
        // getKey then contain the text "null".
        return mPositionConfig != null ? mPositionConfig.getAdPlatform() : null;
    }

    public String getSourceId() {
        return mPositionConfig != null ? mPositionConfig.getAdId() : null;
    }

    public String getAdId() {
        return getSourceId();
    }

    public int getAdType() {
        return mPositionConfig != null ? mPositionConfig.getAdType() : 0;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfig() {
        return mPositionConfig;
    }

    public AdWrapper getAdWrapper() {
        return adWrapper;
    }

    /** The same as {@link #getAdSourceType()}, under the name the chains and selectors use. */
    public AdSourceType getSourceType() {
        return getAdSourceType();
    }

    public AdWrapper getAdSource() {
        return getSource();
    }

    public PositionConfigBean.PositionConfigItem getAdConfig() {
        return getPositionConfig();
    }

    public String getLoaderTag() {
        return getLoaderName();
    }

    public String getSourceCode() {
        return getCodeId();
    }

    public double getBidPrice() {
        return getBiddingPrice();
    }

    public AdWrapper getSource() {
        return adWrapper;
    }

    public AdListener6 getAdListener() {
        return adListener;
    }

    public AdContainer getAdContainer() {
        return adContainer;
    }

    public AdController2 getController() {
        return controller;
    }

    public void setAdController(AdController2 controller, String sessionId) {
        this.controller = controller;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** 加载器所属的广告位（用作请求该广告位的 id） */
    public String getLoaderId() {
        return positionId;
    }

    public String getAdPositionId() {
        return positionId;
    }

    public String getSlotName() {
        return positionId;
    }

    public String getVAdPositionId() {
        // Null until setPositionConfig supplies the position-level config, which is separate from
        // the per-source mPositionConfig.
        return positionConfigBean != null ? positionConfigBean.getVAdPosId() : null;
    }

    public void setPositionConfig(PositionConfigBean positionConfigBean) {
        this.positionConfigBean = positionConfigBean;
    }

    public String getPlatformName() {
        return getSourceName();
    }

    public String getSdkType() {
        return getSourceName();
    }

    public String getSourceKey() {
        return getSourceName();
    }

    public String getPlacementId() {
        return getSourceId();
    }

    public String getSlotId() {
        return getSourceId();
    }

    public String getCodeId() {
        return getSourceId();
    }

    /** 同一广告位内唯一：广告位 + 广告源 id */
    public String getKey() {
        // positionId "1001" and source id "77" give "1001_77"; a null source id gives "1001_null".
        return positionId + "_" + getSourceId();
    }

    public String getUniqueKey() {
        return getKey();
    }

    public String getName() {
        return getLoaderName();
    }

    public String getLogName() {
        return getLoaderName();
    }

    public String getDescription() {
        // For loader name "A_77" and ecpm 12.5 this gives "A_77(12.5)".
        return getLoaderName() + "(" + ecpm + ")";
    }

    public double getPrice() {
        return ecpm;
    }

    public double getBidEcpm() {
        return ecpm;
    }

    public double getBiddingPrice() {
        return ecpm;
    }

    public double getScore() {
        return ecpm;
    }

    /** 瀑布流排序：层级（优先级）、子层级、层内顺序 */
    public int getTier() {
        return priority;
    }

    public int getLevel() {
        return priority;
    }

    public int getSubTier() {
        return subTier;
    }

    public int getSubPriority() {
        return subTier;
    }

    public int getOrder() {
        return order;
    }

    public void setIndex(int index) {
        this.order = index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTimestamp() {
        return createTime;
    }

    public void setAvailable(boolean available) {
        this.enabled = available;
    }

    public void setLoaderChain(AdLoaderChain chain) {
        setChain(chain);
    }

    public String getLoaderName() {
        // Platform and source id joined by an underscore, so "A" and "77" give "A_77"; without a
        // config the result is "null_null".
        return getSourceName() + "_" + getSourceId();
    }

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getNextLoader() {
        return next;
    }

    public AdLoader getPrev() {
        return prev;
    }

    public void setPrev(AdLoader prev) {
        this.prev = prev;
    }

    public AdLoaderChain getChain() {
        return chain;
    }

    public void setChain(AdLoaderChain chain) {
        this.chain = chain;
    }

    public AdBidInfo getStatistics() {
        return statistics;
    }

    public AdSourceConfig getSourceConfig() {
        // Builds a new snapshot on each call from the current field values, so later price or
        // priority changes on the loader do not reach configs already returned; the bid type goes
        // in as the load mode.
        AdSourceConfig config = new AdSourceConfig();
        config.setSourceName(getSourceName());
        config.setUnitId(getSourceId());
        config.setPriority(priority);
        config.setPrice(ecpm);
        config.setSourceType(getAdSourceType());
        config.setLoadMode(bidType);
        return config;
    }

    /** 本广告源的统计信息（广告位、描述等），同 {@link #getStatistics()} */
    public AdBidInfo getSourceInfo() {
        return getStatistics();
    }

    /** 聚合类广告源里实际出广告的平台；普通广告源没有，返回 null */
    public String getSubSourceName() {
        return null;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    public boolean hasFlag(int flag) {
        return (stateFlags & flag) != 0;
    }

    public void addFlag(int flag) {
        stateFlags |= flag;
    }

    public void markCached() {
        cached = true;
    }

    public void removeFromCache() {
        cached = false;
    }

    public boolean isFromCache() {
        return cached;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public int getAvailableCount() {
        // 1 while the ad can still be shown, otherwise 0; unlike canShow(), expiry is not checked
        // here.
        return loadedAndUnused() ? 1 : 0;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /** 加载器状态码：0 为未展示的可用状态（AdLoaderChain.markShown 只对它回报展示） */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean hasStateFlag(int flag) {
        return hasFlag(flag);
    }

    public void setStateFlag(int flag) {
        addFlag(flag);
    }

    public void setPosition(int position) {
        setIndex(position);
    }

    public int getLayer() {
        return getTier();
    }

    public boolean isAvailable() {
        return enabled;
    }

    public AdController2 getAdController() {
        return controller;
    }

    public boolean isInvalid() {
        return !valid;
    }

    public boolean isInUse() {
        return used;
    }

    public boolean isCacheExpired() {
        return isExpired();
    }

    public void startLoad() {
        load();
    }

    /** 记下这次加载的链路信息（请求参数与应答）；能加载时返回 true */
    public boolean prepareLoad(JSONObject chainInfo) {
        if (chainInfo != null) {
            // The payload is stored even when the loader turns out not to be loadable, and a null
            // chainInfo leaves any earlier payload in place.
            statistics.setPayload(chainInfo.toString());
        }
        return isLoadable();
    }

    /** 带着链路信息开始加载 */
    public void startLoad(JSONObject chainInfo) {
        if (prepareLoad(chainInfo)) {
            // load() repeats the isLoadable check and also skips a second request through
            // loadRequested.
            load();
        }
    }

    public void onShown() {
        shown = true;
    }

    /** 放弃这次加载：结果不再使用 */
    public void cancel() {
        // Clearing valid blocks both a new load and the display of an ad already loaded; nothing
        // in this class sets it back to true.
        valid = false;
    }

    public boolean isExpired() {
        int expireMinutes = getExpireMinutes();
        // With the default 30 minutes the limit is 1,800,000 ms of uptime since createTime; the
        // 60_000L literal keeps the product in long, and a non-positive value turns expiry off.
        return expireMinutes > 0 && SystemClock.uptimeMillis() - createTime > expireMinutes * 60_000L;
    }

    /** 已过期或已释放，不能再展示 */
    public boolean isStale() {
        return isExpired() || isReleased();
    }

    public int getExpireMinutes() {
        return 30;
    }

    // ---------------- 请求参数与场景 ----------------

    protected AdRequest adRequest;
    protected long loadTimeout;
    protected String sceneId;
    protected int adScene;
    protected String loadTag;
    protected boolean preloadMode;
    protected boolean needRecordShowCount = true;
    protected boolean requested;
    protected boolean passed;
    protected double floorPrice;
    protected long loadedTime;
    protected long cacheTime;
    protected AdLoader innerLoader;
    protected AdController2 pendingController;
    protected RegionLookup.RegionEntry priceEntry;
    protected Catalog.Measurement measurement;
    /** 展示顺序的来源：0 未排序，1 已按价格排序，2 固定顺序，3 手动顺序 */
    protected int orderMode;
    /** 配置的权重（瀑布流日志与展示统计用） */
    public int weight;
    /** 在广告列表中的名次 */
    public int rank;
    /** 加载追踪：追踪标签与序号（AdLoadTracker 写入） */
    public String trackerTag;
    public int trackerSequence;
    /** 服务端已回报价格 */
    public boolean hasBidPrice;

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setLoadTimeout(long loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setAdScene(int adScene) {
        this.adScene = adScene;
    }

    public String getLoadTag() {
        return loadTag;
    }

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    public boolean isPreloadMode() {
        return preloadMode;
    }

    public void enablePreloadMode() {
        preloadMode = true;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    /** 分组内已有记录，本次跳过 */
    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPriceEntry(RegionLookup.RegionEntry priceEntry, Catalog.Measurement measurement) {
        this.priceEntry = priceEntry;
        this.measurement = measurement;
    }

    public int getWeight() {
        return weight;
    }

    // ---------------- 状态 ----------------

    /** 加载状态码：0 未开始，1 加载中，2 成功，3 失败，4 已展示，5 已释放 */
    public int getState() {
        // Checks run from the latest stage back: a loader that loaded, was shown and then released
        // reports 5, not 4 or 2; success (2) also wins over failure (3) when both flags are set.
        if (released) {
            return 5;
        }
        if (shown) {
            return 4;
        }
        if (loadSuccess) {
            return 2;
        }
        if (failed) {
            return 3;
        }
        return loadRequested ? 1 : 0;
    }

    /** 结束加载并记为给定状态（超时强制结束时用） */
    public void setState(int state) {
        // Writes the code read by getStatus(); getState() derives its value from the flags and is
        // not affected.
        status = state;
    }

    public void onLoadEnd() {
        // Forces the loader to finish: isLoading() turns false and, unless it already succeeded,
        // it counts as failed; unlike onLoadFailed, no listener or chain is notified.
        loadFinished = true;
        if (!loadSuccess) {
            failed = true;
        }
    }

    /** 回调交给链之前的准备：记录结果时间 */
    public void prepareLoad() {
        // loadedTime is on the uptime clock like createTime, and cacheTime on the wall clock;
        // neither is written unless the load succeeded, so both stay 0 otherwise.
        if (loadSuccess) {
            loadedTime = SystemClock.uptimeMillis();
            cacheTime = System.currentTimeMillis();
        }
    }

    public String getStatusText() {
        switch (getState()) {
            case 1: return "loading";
            case 2: return "loaded";
            case 3: return "failed";
            case 4: return "shown";
            case 5: return "released";
            // getState() returns only 0 to 5, so the default branch covers state 0.
            default: return "idle";
        }
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public boolean isRecycled() {
        return released;
    }

    public boolean canShow() {
        // Adds the expiry check to readiness, so a loaded ad older than getExpireMinutes() is
        // refused here even though loadedAndUnused() still holds.
        return loadedAndUnused() && !isExpired();
    }

    public boolean isPending() {
        return isLoading();
    }

    public boolean isBidSuccess() {
        return bidStatus == 1;
    }

    public int getPriceType() {
        return bidType;
    }

    public double getBasePrice() {
        // A positive floor price wins: floor 5.0 with ecpm 12.5 gives 5.0, while a floor of 0 (the
        // default) falls back to ecpm 12.5.
        return floorPrice > 0 ? floorPrice : ecpm;
    }

    public String getPriceInfo() {
        return getLoaderName() + ":" + ecpm + "/" + floorPrice;
    }

    public String getGroupId() {
        return statistics.getGroupId();
    }

    public AdLoader getInnerLoader() {
        // Returns this loader itself when no inner loader is set, so callers never get null.
        return innerLoader != null ? innerLoader : this;
    }

    public AdController2 getPendingController() {
        return pendingController;
    }

    /** 展示用的广告数据：加载器换到另一条链展示时带过去的 SDK 广告对象 */
    protected Object showData;

    public void setShowData(Object showData) {
        this.showData = showData;
    }

    /** 广告 SDK 的广告对象（取不到时为 null） */
    public Object getAdObject() {
        // Any Throwable from the source's getAdInfo(), errors included, is swallowed and reported
        // as null.
        try {
            return getAdInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean isVideoAd() {
        AdSourceType type = getAdSourceType();
        // Only reward and full-screen video types count; the base getAdSourceType() returns OTHER,
        // so the three type checks are false unless a subclass overrides it.
        return type == AdSourceType.REWARD_VIDEO || type == AdSourceType.FULL_VIDEO;
    }

    public boolean isBannerAd() {
        return getAdSourceType() == AdSourceType.BANNER;
    }

    public boolean isSplashAd() {
        return getAdSourceType() == AdSourceType.SPLASH;
    }

    public void markSorted() {
        orderMode = 1;
    }

    public void markFixedOrder() {
        orderMode = 2;
    }

    public void markManualOrder() {
        orderMode = 3;
    }

    /** 从本加载器起沿链找第一个可展示的加载器 */
    public AdLoader getReadyLoader() {
        // Starts with this loader and follows next only, so loaders linked before this one are
        // never considered; returns null when none is ready.
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            if (loader.loadedAndUnused()) {
                return loader;
            }
        }
        return null;
    }

    /** 从本加载器起沿链找第一个取自缓存且可展示的加载器 */
    public AdLoader findCachedLoader() {
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            // Both conditions must hold, so a cached loader that has been shown or released, or is
            // invalid, is skipped.
            if (loader.isCached() && loader.loadedAndUnused()) {
                return loader;
            }
        }
        return null;
    }

    /** 从本加载器起沿链找出价最高的可展示加载器 */
    public AdLoader findBestCached() {
        AdLoader best = null;
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            // Scans every ready loader from here on, cached or not; the strict comparison keeps
            // the earlier loader on equal eCPM, so prices 10, 12, 12 pick the first 12.
            if (loader.loadedAndUnused() && (best == null || loader.getEcpm() > best.getEcpm())) {
                best = loader;
            }
        }
        return best;
    }

    /** 展示失败：记下原因并上报 */
    public void reportShowFailed(AdController2 controller, String message) {
        errorMsg = message;
        // The fixed code 503 marks a show failure; reportFailure(int, String) below passes its
        // caller's code instead.
        ReportHelper2.reportConditional(statistics, 503, message);
    }

    /** 竞价广告源加载成功、还没收到输赢通知 */
    public boolean shouldNotifyWin() {
        // bidStatus 0 means that no outcome, 1 or 2, has been recorded yet.
        return isBidding() && loadSuccess && bidStatus == 0;
    }

    /** 加载结果作废（如低于底价）：按错误码上报 */
    public void reportFailure(int code, String msg) {
        errorMsg = msg;
        ReportHelper2.reportConditional(statistics, code, msg);
    }

    /** 加载好的广告改由另一个广告位展示（取自缓存或预加载）时需要换绑 */
    public boolean needsCopy() {
        // Either flag is enough; a loader loaded directly for this position, and neither cached
        // nor preloaded, returns false.
        return isFromCache() || isPreloaded();
    }

    /** 把已加载的广告换绑到展示它的广告位：控制器、会话、容器与回调 */
    public AdLoader createLoader(Context context, AdController2 controller, AdContainer container, String sessionId,
                                 AdEventListener2 listener) {
        // Rebinds this same instance in place and returns it, so no copy is made; controller and
        // session are always replaced, while a null container or listener keeps the current one.
        setAdController(controller, sessionId);
        if (container != null) {
            this.adContainer = container;
        }
        if (listener != null) {
            this.adListener = listener;
        }
        return this;
    }

    // ---------------- 自渲染 ----------------

    /** 自渲染广告的渲染器（广告源加载成功后设置） */
    protected AdRenderer<?> adRenderer;

    /** 自渲染广告：把渲染器的视图放进广告位容器 */
    public void showRenderedAd() {
        // With no container, or one whose view group is null, bindRenderer returns without adding
        // anything.
        bindRenderer(adContainer != null ? adContainer.getViewGroup() : null);
    }

    /** 把渲染器的视图放进 parent 并绑定点击 */
    protected void bindRenderer(View parent) {
        View adView = adRenderer != null ? adRenderer.getAdView() : null;
        if (!(parent instanceof ViewGroup) || adView == null) {
            return;
        }
        ViewGroup container = (ViewGroup) parent;
        // A View can have only one parent and addView throws if the view is still attached
        // elsewhere, so it is first detached from any earlier container.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        // onBindView runs after the view is attached, so the renderer works on a view that is
        // already in the container.
        adRenderer.onBindView(container, adView);
    }

    /** 广告视图交给容器前的包装：广告源覆盖它加自己的外壳，默认原样返回 */
    public AdView wrapAdView(AdView adView) {
        return adView;
    }

    /** 把只实现 AdListener4 的监听器当作 AdListener6 使用 */
    private static final class ListenerAdapter implements AdListener6 {
        /**
         * Forwards each of the ten AdListener6 callbacks unchanged; the constructor above wraps
         * only non-null listeners, so target is never null.
         */
        private final AdListener4 target;

        ListenerAdapter(AdListener4 target) {
            this.target = target;
        }

        @Override public void onStart() { target.onStart(); }
        @Override public void onAdLoaded() { target.onAdLoaded(); }
        @Override public void onAdFailed(String msg) { target.onAdFailed(msg); }
        @Override public void onAdShown() { target.onAdShown(); }
        @Override public void onAdShowFailed() { target.onAdShowFailed(); }
        @Override public void onAdClicked() { target.onAdClicked(); }
        @Override public void onAdClosed() { target.onAdClosed(); }
        @Override public void onAdFinished() { target.onAdFinished(); }
        @Override public void onVideoFinish() { target.onVideoFinish(); }
        @Override public void onSkippedVideo() { target.onSkippedVideo(); }
    }
}
