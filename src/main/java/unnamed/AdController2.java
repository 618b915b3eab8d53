package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;


/**
 * Only loadAd is synchronized. The mode lives in the plain int stateFlags, while the submission
 * guard and the loading mark are atomics. Per-request data sits in Record entries keyed by session
 * or event id.
 */
public class AdController2 {

    // ==================== 常量定义 ====================
    private static final int FLAG_REQUESTED = 1 << 0;
    /**
     * Bit 2 is the same bit that isSuspended tests; resetState3 and resetAll2 set it.
     */
    private static final int FLAG_BIDDING = 1 << 1;
    private static final int FLAG_LOADING = 1 << 2;
    private static final int FLAG_EXPIRED = 1 << 5;
    private static final int FLAG_ERROR = 1 << 3;
    private static final int FLAG_DESTROYED = 1 << 9;
    private static final int FLAG_TIMEOUT = 1 << 6;
    private static final int FLAG_BID_FAILED = 1 << 8;
    private static final int FLAG_CACHED = 1 << 10;
    private static final int FLAG_CLOSED = 1 << 11;

    private static final int MAX_RETRY_COUNT = 16;
    private static final int CACHE_LIMIT = 128;
    @Deprecated
    public static final String EMPTY_TEXT = StringDecoder.decrypt("");

    public static long timeoutMillis = 5000;

    /**
     * Process-wide key/value store shared by every controller. logDebug and trackEvent write to
     * it, and AdControllerHelper reads and writes it through getTracker.
     */
    private static final PreferenceStore LOGGER = new PreferenceStore();

    // ==================== 成员变量 ====================
    private Context appContext;
    /**
     * Container passed to the constructor, or null when none was given. showInternal replaces it
     * when given a new one, and reports read its container id and ad id from it.
     */
    private AdContainer adConfig;
    /**
     * The original request. cloneManager reuses it, and the chain request passes it as the load
     * listener.
     */
    private AdRequest adConfig2;
    /**
     * Per-position bookkeeping keyed by the resolved positionKey. requestAd resets it at the start
     * of every cycle, before any branch is taken.
     */
    private final AdPositionManager adCacheManager;
    /**
     * One Record per session or event id. getEntry creates entries lazily, and this class never
     * removes them.
     */
    private final Map<String, Record> entryCache = new ConcurrentHashMap<>();

    /**
     * Single-submission guard. loadAdInternal flips it from false to true and stops if it was
     * already true. scheduleRetry, cancelPending and resetState2 set it back to false.
     */
    private final AtomicBoolean cancelled;
    /**
     * Once this is true, requestAd, both showAd paths, loadAndShow and both AdLoadCallback entry
     * points return early.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    /**
     * Mode bits: 1 destroy, 2 suspended, 4 ready, 8 current loader, 16 closed, 32 requesting, 64
     * cached high-eCPM, 128 resetAll, 256 blocked, 512 paused, 1024 pool item, 2048 destroyed.
     * Each entry method clears the field and then sets a fixed combination; for example,
     * clearStatus leaves 256|32 = 288.
     */
    private int stateFlags = 0;
    private long startTime;
    /**
     * Set when this controller builds a chain from a loader. It is also set on a loader's previous
     * controller when another controller takes that loader over in showLoadedAd.
     */
    private boolean completed;
    public volatile boolean ready;
    /**
     * Loader source chosen once by getLoaderSource and reused for every later call.
     */
    private AdLoaderSource currentSession;

    /**
     * Loader supplied by setCurrentLoader. Bit-8 loads build the chain directly from it and submit
     * no request.
     */
    private AdLoader currentLoader;
    /**
     * Uptime when loadAdInternal started. The chain request sends the time elapsed since this
     * value.
     */
    private long loadStartTime;
    /**
     * Main-looper handler that carries the delayed follow-up. scheduleRetry and cancelPending
     * clear every message on it.
     */
    private final Handler mainHandler;
    /**
     * Event id of the current load, set by loadAdInternal. It is used in logs, in extra loader
     * requests and in pair reports.
     */
    private String adPlacementId;

    /**
     * Item stored by setHighEcpmConfig. doLoad replays it, and getBidLimitEcpm reads its floor.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /**
     * True once showAd has handed out a loader. From then on, getAdLoader falls back to the
     * top-ranked loader when the chain has none or only a stale one. requestAd clears it.
     */
    private boolean hasLoadedAd = false;
    /**
     * Loader last shown by showAd. loadAd prefers it for the report when it belongs to the same
     * session and bids higher than the chain's loader.
     */
    private AdLoader cachedLoader = null;

    /**
     * Listeners added through addPendingTask. They are handed to the AdCloseListener wrapper built
     * in setAdListener.
     */
    private List<AdListener6> adListeners = new CopyOnWriteArrayList<>();
    /**
     * Wrapper built by setAdListener. Every outward ad event passes through it.
     */
    private AdCloseListener adCallback;
    /**
     * Set only by loadAndShow when no config was cached. AdLoadCallback forwards onError and
     * requestAd to it.
     */
    private AdEventListener adListener;

    /**
     * Key for the loader caches. It comes from slotId, positionKey or the ad type text, depending
     * on the mode and on which kind of loader won.
     */
    public String positionId;
    /**
     * Aggregated position id: the mapped value when AdConfigManager2 knows the requested id,
     * otherwise the requested id itself.
     */
    private final String positionKey;
    /**
     * Virtual position id from the latest config. getPositionId falls back to positionKey while
     * this is empty.
     */
    private String slotId;
    private String adPlacementId1;
    /**
     * Position type name from the config. AdLoadCallback.requestAd uses it as the AdCacheRegistry
     * key.
     */
    private String requestId;

    /**
     * Created lazily. appendLog grows it only while AppCore.isConfigEnabled() is true.
     */
    private StringBuilder logBuffer;
    /**
     * Tag used in log calls. The constructor builds it as a prefix plus positionKey, and
     * setExtraInfo replaces it.
     */
    private String logTag;

    private long lastRequestTime;
    /**
     * Read by showAd, loadAndShow, resetState2 and the static isReady accessor.
     */
    private boolean debugEnabled;
    private long lastRequestTime2;
    /**
     * Stored by setListener together with bit 4. loadAd reads its creation time and high-eCPM
     * fields only under that bit.
     */
    private UserRecord ecpmInfo;

    /**
     * Set when the ad closes. A chain rebuild skips the debug toast while it is true, then clears
     * it.
     */
    private boolean hasRequested;
    private AdLoaderSource loaderSource;
    /**
     * Ad type from the config. Its decimal text is also the key returned by getFlagsLabel,
     * getFlagsDump and getFlagsText.
     */
    private int adPositionType;
    /**
     * Pool item holder from setSourceConfig. showAdInternal replays its item.
     */
    private AdPoolItemHolder adShowManager;

    // ==================== 构造函数 ====================
    public AdController2(Context context, @NonNull AdRequest config) {
        // Delegates with no container and no listener. setAdListener still installs a wrapper
        // around the null listener.
        this(context, config, null, null);
    }

    /**
     * Static bridge that lets the anonymous listener in loadAndShow reach the private showAd. Like
     * most methods here, it times the call with wall-clock time and prints the difference only
     * above a fixed threshold; the call's effect does not depend on that check.
     */
    public static void timedShowAd(AdController2 controller, Activity activity, int inSertCount, PositionConfigBean adPositionConfig){
        long s = System.currentTimeMillis();
        controller.showAd(activity,inSertCount,adPositionConfig);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }


    /**
     * Returns logTag, unlike the instance getLogTag, which returns positionKey.
     */
    public static String getLogTag(AdController2 controller){
        long s = System.currentTimeMillis();
        String re = controller.logTag;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    /**
     * Stores the ad type and returns it. AdLoadCallback.requestAd uses this when a config arrives.
     */
    public static int setAdPositionType(AdController2 controller, int type){
        long s = System.currentTimeMillis();
        int re = controller.adPositionType = type;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    /**
     * Does nothing for null. Otherwise it calls release and then recycle on the loader; onClosed
     * uses it for loaders that can still show.
     */
    private void destroyLoader(AdLoader loader) {
        long s = System.currentTimeMillis();
        if (loader == null) {
            long e = System.currentTimeMillis();
            long all = e - s;
            if (all > 1742550003036L){
                System.out.println(all +"");
            }
            return;
        }
        loader.release();
        loader.recycle();
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003036L){
            System.out.println(all +"");
        }
    }

    /**
     * Static read of slotId, used in AdLoadCallback logs and reports.
     */
    public static String getSlotId(AdController2 controller){
        long s = System.currentTimeMillis();
        String re = controller.slotId;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    /**
     * Runs showAdInternal on TaskExecutor2. requestAd posts this when bit 1024 (pool mode) is set.
     */
    private void postShowTask(){
        long s = System.currentTimeMillis();
        TaskExecutor2.execute(this::showAdInternal);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003036L){
            System.out.println(all +"");
        }
    }

    /** The controller's current loader chain (the one a retry releases and waits on). */
    public static AdLoaderChain getResult(AdController2 controller) {
        return controller.adChain;
    }

    /** The controller's cached loader. */
    public static AdLoader getLoader(AdController2 controller) {
        return controller.cachedLoader;
    }

    /**
     * getSdkTag and getTag both return logTag, the same value as the static getLogTag.
     */
    public static String getSdkTag(AdController2 controller) {
        return controller.logTag;
    }

    public static String getTag(AdController2 controller) {
        return controller.logTag;
    }

    /** The position type name that setRequestIdStatic stored (the cache registry's key). */
    public static String getPositionName(AdController2 controller) {
        return controller.requestId;
    }

    public static long getLoadStartTime(AdController2 controller) {
        return controller.loadStartTime;
    }

    /** The requested virtual position id (vAdPosId), kept as slotId like everywhere else in this class. */
    public static String setRequestId(AdController2 controller, String id) {
        controller.slotId = id;
        return id;
    }

    /**
     * scheduleRetry uses this to clear the single-submission guard before it posts the delayed
     * follow-up.
     */
    public static void setCancelled(AdController2 controller, boolean cancelled) {
        controller.cancelled.set(cancelled);
    }

    /**
     * Returns the same object as getRecordStore.
     */
    public static AdPositionManager getCacheManager(AdController2 controller) {
        return controller.adCacheManager;
    }

    /**
     * Stores the position type name in requestId, which getPositionName later returns.
     */
    public static String setRequestIdStatic(AdController2 controller, String id) {
        long s = System.currentTimeMillis();
        String re = controller.requestId = id;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    /**
     * 处理加载的广告
     *
     * @param adPositionConfig 广告位配置
     * @param item             广告加载器
     */
    public static void handleLoadedAd(AdController2 controller, PositionConfigBean adPositionConfig, AdLoader item) {
        long s = System.currentTimeMillis();
        // Builds and starts a chain from the given loader. AdLoadCallback.requestAd uses this for
        // bit-8 loads.
        controller.startLoaderChain(adPositionConfig, item);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }


    /**
     * Builds a fresh controller for the same request. It falls back to the application context
     * once appContext is null, and it passes the container's parent rather than the container
     * itself.
     */
    public static AdController2 cloneManager(AdController2 controller) {
        long s = System.currentTimeMillis();
        Context context = controller.appContext != null ? controller.appContext : AppCore.getApplication();
        AdContainer parent = controller.adConfig != null ? controller.adConfig.getParentContainer() : null;
        AdController2 re= new AdController2(context, controller.adConfig2, parent);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003035L){
            System.out.println(all +"");
        }
        return re;

    }
    /**
     * Returns the listener set by loadAndShow, or null when loadAndShow never installed one.
     */
    public static AdEventListener getAdListener(AdController2 controller){
        long s = System.currentTimeMillis();
        AdEventListener re = controller.adListener;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    public static AdPositionManager getRecordStore(AdController2 controller) {
        long s = System.currentTimeMillis();
        AdPositionManager re = controller.adCacheManager;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    /**
     * 执行任务
     *
     * @param task  任务
     * @param chain 广告加载器链
     */
    private void postTask(Runnable task, AdLoaderChain chain) {
        long s = System.currentTimeMillis();
        TaskExecutor2.post(() -> setResultAndRun(chain, task), false);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    /**
     * Reuses a cached loader: showLoadedAd takes the loader over, builds a chain and releases it.
     * The last argument becomes the event id recorded on the CacheRecord.
     */
    public static void dispatchLoadedAd(AdController2 controller, PositionConfigBean adPositionConfig, AdLoader item, String errorMessage) {
        long s = System.currentTimeMillis();
        controller.showLoadedAd(adPositionConfig,item,errorMessage);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    /**
     * 清除全部状态标志位
     */
    private void resetCounter() {
        // Every mode entry method calls this before setting its own bits, so bits from an earlier
        // mode do not carry over into the next request.
        long s = System.currentTimeMillis();
        stateFlags = 0;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003035L){
            System.out.println(all +"");
        }
    }

    /**
     * Writes a boolean under the key into the shared LOGGER store.
     */
    public static void logDebug(String info, boolean enabled) {
        long s = System.currentTimeMillis();
        LOGGER.putBoolean(info, enabled);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    public static long getStartTime(AdController2 controller) {
        long s = System.currentTimeMillis();
        long re = controller.startTime;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    /**
     * 处理高 ECPM 广告位的结果
     */
    private void doLoad() {
        long s = System.currentTimeMillis();
        // Only setHighEcpmConfig stores highEcpmItem. A successful item is fed to
        // AdLoadCallback.requestAd as the position config, and a failed one goes to onError(-1,
        // errorMsg). Both use a callback keyed by the current session id.
        if (highEcpmItem != null) {
            String ssionId = ReportHelper2.getSessionId();
            getEntry(ssionId).setTimestamp(lastRequestTime2);
            if (highEcpmItem.isSuccess()) {
                AdLoadCallback listener = new AdLoadCallback(this, ssionId);
                listener.requestAd(highEcpmItem);
            } else {
                AdLoadCallback listener = new AdLoadCallback(this, ssionId);
                listener.onError(-1, highEcpmItem.errorMsg);
            }
        } else {
            // With no item there is nothing to replay, so the wrapped listener hears a failure.
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decrypt(""));
            }
        }
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    /**
     * Target of the delayed follow-up posted by scheduleRetry. It queues doLoad on TaskExecutor2.
     */
    public static void triggerProcessNext(AdController2 controller) {
        long s = System.currentTimeMillis();
        controller.postLoad();
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    /**
     * 执行任务
     */
    private void loadPositionConfig() {
        // Reads the cached config for positionKey and the session id on the calling thread, then
        // runs loadAdInternal on TaskExecutor2 with the session id as event id. A null config is
        // passed on, and loadAdInternal copes with it.
        long s = System.currentTimeMillis();
        PositionConfigBean adPositionConfig = AdConfigCache.getPositionConfig(positionKey);
        String requestId = ReportHelper2.getSessionId();
        TaskExecutor2.execute(() -> processBean(adPositionConfig, requestId));
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    /**
     * 清理任务
     */
    private void finishRequest() {
        long s = System.currentTimeMillis();
        LogUtils.logDebug(logTag,this + StringDecoder.decrypt(""));
        loadingFlag.set(true);
        if (adCallback != null) {
            adCallback.onCloseEvent(null);
        }
        AdLoader item1 = getAdLoader();
        if (item1 != null) {
            if (!AdCacheRegistry.getInstance().canRequest(this)) {
                LogUtils.logDebug(logTag,this
                        + StringDecoder.decrypt(""));
            } else {
                if (item1.isLoadable()) {

                    LogUtils.logDebug(logTag, this + StringDecoder.decrypt("") + item1);
                    destroyLoader(item1);
                }
            }
        }
        appContext = null;
        adConfig = null;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    /**
     * 内部展示广告的实现方法。
     */
    private void showAdInternal() {
        // Pool counterpart of doLoad. It stamps the session's Record with the current uptime and
        // replays adShowManager's item through AdLoadCallback. With no holder or no item, the
        // wrapper receives onAdFailed.
        long s = System.currentTimeMillis();
        LogUtils.logDebug(logTag,
                StringDecoder.decrypt(""));
        AdPoolItemHolder preCheckState = adShowManager;
        if (preCheckState != null && preCheckState.getItem() != null) {
            String sessionId = ReportHelper2.getSessionId();
            getEntry(sessionId).setTimestamp(SystemClock.uptimeMillis());
            if (adShowManager.getItem().isSuccess()) {
                AdLoadCallback listener = new AdLoadCallback(this, sessionId);
                listener.requestAd(adShowManager.getItem());
            } else {
                AdLoadCallback listener = new AdLoadCallback(this, sessionId);
                listener.onError(-1, adShowManager.getItem().errorMsg);
            }
        } else {
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decrypt(""));
            }
        }
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }

    private void postLoad() {
        // Queues doLoad on TaskExecutor2. requestAd posts this in cached mode (bit 64), and the
        // follow-up path reaches it through triggerProcessNext.
        long s = System.currentTimeMillis();
        TaskExecutor2.execute(this::doLoad);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003036L){
            System.out.println(all +"");
        }
    }

    /**
     * 上报广告位事件。
     *
     * @param adPositionConfig 位置配置，为 null 时从缓存按 positionKey 取
     * @param eventType       事件序号
     */
    private void reportAdEvent(PositionConfigBean adPositionConfig, int eventType) {
        long s = System.currentTimeMillis();
        // Container fields are filled only when a container is set, and config fields only when a
        // config is passed in or cached for positionKey. The report goes out with code 701 either
        // way.
        AdPositionConfig2 reportBean = new AdPositionConfig2();
        if (adConfig != null) {
            reportBean.setContainerId(adConfig.getContainerId());
            reportBean.setPositionKey(positionKey);
            reportBean.setAdConfigId(adConfig.getContainerId());
            reportBean.setPayload(adConfig.getAdId());
        }

        PositionConfigBean config = adPositionConfig != null
                ? adPositionConfig
                : AdConfigCache.getPositionConfig(positionKey);
        if (config != null) {
            reportBean.setCpAdPosId(config.getCpAdPosId());
            reportBean.setVAdPosId(config.getVAdPosId());
            reportBean.setVadPosName(config.getVadPosName());
            reportBean.setAdPosName(config.getAdPosName());

            reportBean.setAdPositionType(config.getAdPositionType());
            reportBean.setAdPositionTypeName(config.getAdPositionTypeName());
            reportBean.setEndpoint(StringDecoder.decrypt(""));

            // The show index passed in by showAd becomes the position index, as text.
            reportBean.setPosIndex(String.valueOf(eventType));
            reportBean.setSourceLabel(StringDecoder.decrypt(""));

            reportBean.setDisplayName(config.getStgId());
            reportBean.setOwnerId(config.getStgName());
            reportBean.setTag(config.getCrowdId());
            reportBean.setCategory(config.getModuleId());
            reportBean.setSourceUrl(config.getModuleName());
            reportBean.setRateLimit(config.getEcpmLimit());
            reportBean.setAdPlacementId(adPlacementId);
        }

        ReportHelper2.reportResult(reportBean, getAdSettings(), 701, StringDecoder.decrypt(""));
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003036L){
            System.out.println(all +"");
        }
    }

    /** The report beans keep eCPM, ad type and durations as text; 0 when the text holds no number. */
    private static double parseNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Example: "12.5" gives 12.5, while "n/a" or an empty string gives 0.
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns debugEnabled, not the bit tested by the instance isReady.
     * AdControllerHelper.isTimedOut goes through this.
     */
    public static boolean isReady(AdController2 controller) {
        long s = System.currentTimeMillis();
        boolean re = controller.debugEnabled;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
        return re;
    }

    private boolean hasFlag(int flag) {
        long s = System.currentTimeMillis();
        // True only when every bit of flag is set. With stateFlags 288 (256|32), hasFlag(32) is
        // true and hasFlag(64) is false.
        boolean callName = (stateFlags & flag) == flag;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003035L){
            System.out.println(all +"");
        }
        return callName;
    }

    /**
     * The caller's own position id when AdConfigManager2 maps it to positionKey, otherwise null.
     * It is sent as the AdConfig3 title and as the chain request's page name.
     */
    private final String adPositionKey;

    /**
     * 广告位类型名称。
     */
    private String adPositionTypeName;

    /**
     * Current loader chain. startLoaderChain, showLoadedAd and the chain factory callback replace
     * it, and the private requestAd destroys it before asking for a new one.
     */
    private AdLoaderChain adChain;

    /**
     * 按广告位配置发起加载：能复用已有的加载器时直接复用，否则提交新的加载请求。
     *
     * @param bean    广告位配置，可以为空
     * @param eventId 事件ID
     */
    private void loadAdInternal(@Nullable PositionConfigBean bean, String eventId) {
        long transitionTime = System.currentTimeMillis(); // 记录开始时间
        loadStartTime = SystemClock.uptimeMillis(); // 记录加载开始时间
        int bidStrategyType = bean != null ? bean.getBidStrategyType() : 0; // 获取竞价策略类型，如果bean为空则默认为0
        LogUtils.logDebug(logTag, StringDecoder.decrypt("") + getLogTag() + StringDecoder.decrypt("") + AdConfig3.modeName(bidStrategyType)); // 记录加载模式日志
        this.adPlacementId = eventId; // 设置事件ID
        // Bit 1 (set by destroy) tries the registry and loader caches first. Any step here that
        // serves an ad ends the load.
        if (hasFlag1()) { // 如果标志位1被设置
            AdPositionConfig2 report = new AdPositionConfig2(); // 创建一个新的 AdPositionConfig2 对象
            report.setPositionKey(positionKey); // 设置广告位KEY
            report.setSource(eventId); // 设置来源ID
            ReportHelper2.reportWithTime(report); //上报
            if (bean != null) { // 如果bean不为空
                slotId = bean.getVAdPosId(); // 获取并设置广告位ID
                adPositionType = bean.getAdPositionType(); // 设置广告类型
                adPositionTypeName = bean.getAdPositionTypeName(); // 获取并设置广告类型名
                adCacheManager.applyBean(bean, eventId); // 记录加载请求
                positionId = getPositionId(); // 设置位置信息
                if (!TextUtils.isEmpty(slotId)) { // 如果广告位ID不为空
                    // A registry hit hands the cached ad to this controller and ends the load. An
                    // empty slot id skips the registry lookup.
                    if (AdCacheRegistry.getInstance().takeCachedAd(this.slotId, this)) { // 尝试从缓存中获取广告
                        LogUtils.logVerbose(logTag, positionKey + " " + this.slotId + StringDecoder.decrypt("")); // 记录从缓存获取广告的日志
                        long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
                        if (l > 1742550003035L) {
                            System.out.println(l + ""); // 输出执行时间
                        }
                        return; // 返回
                    }
                    LogUtils.logVerbose(logTag, positionKey + " " + slotId + StringDecoder.decrypt("")); // 记录未命中缓存日志
                }
            }
            // Only the first caller in a cycle gets past this point. The guard stays true until
            // scheduleRetry, cancelPending or resetState2 clears it.
            if (!cancelled.compareAndSet(false, true)) { // 如果已经提交过加载请求
                LogUtils.logExceptionMessage(logTag, StringDecoder.decrypt("")); // 记录异常日志
                long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
                if (l > 1742550003035L) {
                    System.out.println(l + "");  // 输出执行时间
                }
                return; // 返回
            }
            // When some chain node is not ready, an existing loader that is unexpired, at or above
            // the floor and not active is reported as loaded instead of starting a new load.
            if (!checkAllFilters()) {
                AdLoader loader = getAdLoader();
                if (loader != null && !loader.isExpired() && !shouldReplace(bean, loader) && !LoaderEntry.isActive(loader)) { // 如果已有的加载器可以直接使用
                    LogUtils.logExceptionMessage(logTag, StringDecoder.decrypt("")); // 记录异常日志
                    if (adCallback != null) { // 如果回调不为空
                        adCallback.onAdLoaded(); // 执行加载完成回调
                    }
                    long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
                    if (l > 1742550003035L) {
                        System.out.println(l + ""); // 输出执行时间
                    }
                    return; // 返回
                }
            }
            // Marks the position start under the container id, which is null when there is no
            // container.
            String containerSlotId = getCallback() != null ? getCallback().getContainerId() : null; // 获取广告容器中的ID
            adCacheManager.onPositionStart(containerSlotId); // 绑定该ID
            if (bean != null) { // 如果bean不为空
                slotId = bean.getVAdPosId(); // 获取并设置广告位ID
                adPositionType = bean.getAdPositionType(); // 设置广告类型
                adPositionTypeName = bean.getAdPositionTypeName(); // 获取并设置广告类型名
                // autoShow is false here, so the lookup marks the chosen loader as used.
                AdLoader loader = fetchAdLoader(this, bean, false); // 尝试从缓存中获取广告加载器
                if (loader != null && !shouldReplace(bean, loader)) { // 如果广告加载器不为空且不需要替换
                    showLoadedAd(bean, loader, eventId); // 使用已加载的广告
                    // Unless the bid strategy is code one, a preload is still submitted after the
                    // cached loader is reused; that config carries no callback.
                    if (!AdConfig3.isCodeOne(bidStrategyType)) { // 如果广告加载模式不为1
                        AdConfig3 config = AdConfig3.builder()
                                .setTitle(adPositionKey)
                                .setAppKey(positionKey)
                                .setTimeout(adPositionType)
                                .setAppName(eventId)
                                .setRatio(getEcpm())
                                .setPriority(getLoadState())
                                .setRetryCount(bidStrategyType)
                                .build(); // 构建广告配置对象
                        AdConfigLoader.getInstance(appContext).preloadPosition(config); // 预加载广告
                    }
                    long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
                    if (l > 1742550003035L) {
                        System.out.println(l + ""); // 输出执行时间
                    }
                    return; // 返回
                }
            }
        }
        // Bit 8 (setCurrentLoader) with a config builds the chain straight from the supplied
        // loader and submits no request. With no loader stored, it just returns.
        if (hasFlag8() && bean != null) { // 如果标志位8被设置
            slotId = bean.getVAdPosId(); // 获取并设置广告位ID
            adPositionType = bean.getAdPositionType(); // 设置广告类型
            adPositionTypeName = bean.getAdPositionTypeName(); // 获取并设置广告类型名
            positionId = getPositionId(); // 设置位置信息
            if (currentLoader != null) { // 如果广告加载器不为空
                startLoaderChain(bean, currentLoader); // 上报加载结果
                LogUtils.logVerbose(logTag, positionKey + " " + slotId + StringDecoder.decrypt("")); // 记录日志
            }
            long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
            if (l > 1742550003035L) {
                System.out.println(l + ""); // 输出执行时间
            }
            return; // 返回
        }
        // Bit 128 (resetAll) treats a cached loader at or above the floor as loaded without
        // consuming it. Otherwise the code falls through to a normal request.
        if (hasFlag128() && bean != null) { // 如果标志位128被设置
            slotId = bean.getVAdPosId(); // 获取并设置广告位ID
            AdLoader loader = fetchAdLoader(this, bean, true); // 尝试从缓存中获取广告加载器
            if (loader != null && !shouldReplace(bean, loader)) { // 如果广告加载器不为空且不需要替换
                LogUtils.logDebug(logTag, positionKey + " " + slotId + StringDecoder.decrypt("")); // 记录从缓存获取广告日志
                adCacheManager.applyEmptyConfig(bean); // 绑定广告位置配置项
                if (adCallback != null) { // 如果回调不为空
                    adCallback.onAdLoaded(); // 执行加载完成回调
                }
                long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
                if (l > 1742550003035L) {
                    System.out.println(l + ""); // 输出执行时间
                }
                return; // 返回
            }
        }
        LogUtils.logVerbose(logTag, StringDecoder.decrypt("") + positionKey + StringDecoder.decrypt("")); // 记录日志
        // This timestamp is the start point for the duration that loadAd later reports for this
        // event id.
        getEntry(eventId).setTimestamp(SystemClock.uptimeMillis()); // 记录请求时间
        adPositionType = bean != null ? bean.getAdPositionType() : 0; // 获取并设置广告类型
        // The AdLoadCallback carries the event id, so its callbacks update the same Record. The
        // enabled flag is the container's isSingleRequest, or false when there is no container.
        AdConfig3 config = AdConfig3.builder()
                .setTitle(adPositionKey)
                .setAppKey(positionKey)
                .setTimeout(adPositionType)
                .setAppName(eventId)
                .setRatio(getEcpm())
                .setPriority(getLoadState())
                .setRetryCount(bidStrategyType)
                .setListener(new AdLoadCallback(this, eventId)) // 设置加载回调
                .setEnabled(adConfig != null && adConfig.isSingleRequest()) // 设置是否启用
                .build(); // 构建广告配置对象
        AdConfigLoader.getInstance(appContext).preloadPosition(config); // 提交加载请求
        long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
        if (l > 1742550003035L) {
            System.out.println(l + ""); // 输出执行时间
        }
    }

    /**
     * 获取广告位KEY。
     *
     * @return 广告位KEY
     */
    public static String getAdPositionKey(AdController2 controller) {
        long transitionTime = System.currentTimeMillis(); // 记录开始时间
        String adPositionKey = controller.adPositionKey;
        long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
        if (l > 1742550003037L) {
            System.out.println(l + ""); // 输出执行时间
        }
        return adPositionKey;
    }

    /**
     * 获取上下文信息。
     *
     * @return 上下文信息
     */
    public static Context getAppContext(AdController2 controller) {
        long transitionTime = System.currentTimeMillis(); // 记录开始时间
        Context appContext = controller.appContext; // 获取上下文信息
        long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
        if (l > 1742550003037L) {
            System.out.println(l + ""); // 输出执行时间
        }
        return appContext; // 返回上下文信息
    }

    /**
     * 使用已加载的广告。
     *
     * @param bean    广告位配置
     * @param loader  广告加载器
     * @param eventId 事件ID
     */
    private void showLoadedAd(PositionConfigBean bean, AdLoader loader, String eventId) {
        long transitionTime = System.currentTimeMillis(); // 记录开始时间
        // The record mirrors the one startLoaderChain builds, but it takes the event id as its
        // label and the chain ends with onRelease rather than onStart.
        CacheRecord record = new CacheRecord();
        record.setInfo(this); // 设置广告控制对象
        record.setTitle(positionKey);
        record.setListener(adCallback); // 设置回调
        record.setContext(appContext); // 设置上下文信息
        record.setConfig(adConfig); // 设置广告容器
        record.setUrl(bean.getStgId());
        record.setVersion(bean.getAdPositionType()); // 设置广告类型
        record.setLabel(eventId);
        // Priority 0 maps to size 0, and any other priority maps to 1.
        record.setSize(loader.getPriority() == 0 ? 0 : 1);
        // 处理加载器原来所属的控制对象
        AdController2 previous = loader.getController(); // 获取旧的广告控制对象
        // The loader may still belong to another controller; that controller is marked completed.
        // If that owner is in cached mode (bit 64), the loader's module and position fields are
        // rewritten from this config. A closed owner leaves them unchanged. Any other owner gets a
        // cache type that depends on whether the config is a local cache config.
        if (previous != null) {
            previous.completed = true; // 标记旧的广告控制对象为已完成
            if (previous.isClosed() || previous.isCached()) {
                if (previous.isCached()) {
                    loader.getStatistics().setModuleId(bean.getModuleId()); // 设置模块ID
                    loader.getStatistics().setModuleName(bean.getModuleName()); // 设置模块名称
                    loader.getStatistics().setAdPosName(bean.getAdPosName()); // 设置广告位名称
                    loader.getStatistics().setAdPositionType(bean.getAdPositionType()); // 设置广告类型
                    loader.getStatistics().setAdPositionTypeName(bean.getAdPositionTypeName()); // 设置广告类型名称
                }
            } else {
                if (bean.isLocalCacheConfig()) {
                    loader.getStatistics().setCacheType(StringDecoder.decrypt(""));
                } else {
                    loader.getStatistics().setCacheType(StringDecoder.decrypt(""));
                }
            }
        }
        // The new chain replaces adChain; the previous chain is not destroyed here.
        adChain = AdWaterfallLoader.create(record, loader);
        completed = true; // 标记为已完成
        // 添加日志
        appendLog(StringDecoder.decrypt("") + loader.getSource().getAdId());
        appendLog(StringDecoder.decrypt("") + loader.getSourceType());
        appendLog(StringDecoder.decrypt("") + loader.getSourceId());
        appendLog(StringDecoder.decrypt(""));
        appendLog(StringDecoder.decrypt("") + loader.getSourceName());
        adCacheManager.applyConfig(bean); // 绑定广告位置配置项
        adChain.onRelease();
        long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
        if (l > 1742550003036L) {
            System.out.println(l + ""); // 输出执行时间
        }
    }

    /**
     * 填充状态信息。
     */
    private void fillReportState(AdBidInfo report, AdStatusInfo info) {
        long transitionTime = System.currentTimeMillis(); // 记录开始时间
        // Retry count codes by mode: closed gives 3 and cached gives 4. In suspended or requesting
        // modes, blocked gives 1, paused or destroyed gives 2, and anything else 0. Example:
        // clearStatus sets 256|32, so the count is 1.
        report.setHeader(info.getRequestKey()); // 设置报告头部信息
        if (isClosed()) {
            report.setRetryCount(3);
        } else if (isCached()) { // 如果已缓存
            report.setRetryCount(4);
        } else if (isSuspended() || isRequesting()) {
            if (isBlocked()) {
                report.setRetryCount(1);
            } else if (isPaused()) {
                report.setRetryCount(2);
            } else if (isDestroyed()) {
                report.setRetryCount(2);
            } else {
                report.setRetryCount(0);
            }
        } else {
            report.setRetryCount(0);
        }
        long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
        if (l > 1742550003036L) {
            System.out.println(l + ""); // 输出执行时间
        }
    }
    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decrypt("");
    private AdLoader pendingLoader;
    public volatile boolean isLoadFailed;

    private void requestAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Common tail of every mode entry method. It fails fast before the SDK is initialised and
        // ignores the call once loadingFlag is set.
        if (!AppCore.isInitReady()) {
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isLoading()) {
            LogUtils.logExceptionMessage(logTag, StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A new cycle clears the failure mark and the shown-loader fallback that getAdLoader uses.
        isLoadFailed = false;
        hasLoadedAd = false;

        // Positions on the strategy blacklist fail at once with onAdFailed. A missing strategy
        // config or an empty list lets every position through.
        List<String> strategies = null;
        AdConfig js_stra_config = AdConfigCache.loadAdStrategyConfig();
        if (js_stra_config != null) {
            strategies = js_stra_config.blackList;
        }
        if (strategies != null && strategies.size() > 0 && strategies.contains(positionKey)) {
            // 黑名单逻辑
            StringDecoder.decrypt("");
            LogUtils.logWarn(logTag, StringDecoder.decrypt(""));
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The bookkeeping is reset before any branch, including the cached and pool replays.
        adCacheManager.reset();

        // The mode picks the path. Cached (64) replays the high-eCPM item, 1024 replays the pool
        // item, and every other mode loads the position config in the background.
        if (isCached()) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
            TaskExecutor.getInstance().post(this::postLoad);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (hasFlag1024()) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
            TaskExecutor.getInstance().post(this::postShowTask);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        TaskExecutor.runInBackground(this::loadPositionConfig);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void showAd(Activity activity, int index, PositionConfigBean positionConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + positionKey
                + StringDecoder.decrypt("") + (adChain != null)
                + StringDecoder.decrypt("") + debugEnabled
                + StringDecoder.decrypt("") + this);
        // Nothing happens while loading, before any mode has been set, or without a config.
        if (isLoading() || stateFlags == 0 || positionConfig == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003036L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // With debugEnabled, an existing loader is shown through showAdAt and ranking is skipped.
        AdLoader cached = getAdLoader();
        if (debugEnabled && cached != null) {
            hasLoadedAd = true;
            cachedLoader = cached;
            showAdAt(activity, index);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003036L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The config's ids replace the ones left by the load, so ranking and reports use this
        // show's config.
        slotId = positionConfig.getVAdPosId();
        adPositionType = positionConfig.getAdPositionType();
        adPositionTypeName = positionConfig.getAdPositionTypeName();

        // Only the top loader is shown. The runner-up serves as the backup when the top loader's
        // source type matches the check below.
        AdLoader[] arrayOfInnerAdLoader = selectTopLoaders();
        AdLoader loader = arrayOfInnerAdLoader[0];

        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader);
        if (loader != null && !loader.isExpired() && !shouldReplace(positionConfig, loader)) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSource()
                    + StringDecoder.decrypt("") + loader.getAdPositionId()
                    + StringDecoder.decrypt("") + loader.getSourceName()
                    + StringDecoder.decrypt("") + loader.needsCopy()
                    + StringDecoder.decrypt("") + loader.getEcpm()
                    + StringDecoder.decrypt("") + loader.getWeight()
                    + StringDecoder.decrypt("") + loader.getStatus()
                    + StringDecoder.decrypt("") + adPlacementId);

            // Loaders that need a copy are cloned for this activity and attached to the current
            // chain. A null clone falls through to the error path.
            if (loader.needsCopy()) {
                loader = loader.createLoader(activity, this, adConfig, adPlacementId, adCallback);
                if (loader != null && adChain != null) {
                    loader.setLoaderChain(adChain);
                }
            }

            if (loader != null) {
                adCacheManager.markStart(this, positionKey, adPlacementId);
                hasLoadedAd = true;
                cachedLoader = loader;
                // The pair report uses the chain's tag when a chain exists, otherwise the event
                // id.
                String tag = adChain != null ? adChain.logTag : getLogTag2();
                ReportHelper2.reportPair(positionKey, tag);

                if (loader.getSource() != null
                        && StringDecoder.decrypt("").equals(loader.getSource().getSourceType())) {
                    AdShower.showAdWithBackup(loader, loader, arrayOfInnerAdLoader[1]);
                }

                loader.show(activity, index);

                Record entry = getEntry(tag);
                if (entry != null && entry.isEnabled()) {
                    new AdLoadCallback(this, tag).failWithBean(positionConfig);
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550003036L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }

        // No usable loader was found: the show event is reported and the listener receives error
        // code 701.
        reportAdEvent(positionConfig, index);
        if (adCallback != null) {
            NamedCode code = new NamedCode();
            code.setCode(701);
            code.setName(StringDecoder.decrypt(""));
            adCallback.onAdError(code);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge to the private loader lookup. autoShow false marks the chosen loader as used.
     */
    public static AdLoader fetchAdLoader(AdController2 controller, PositionConfigBean positionConfig, boolean autoShow) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = controller.loadAdInternal(positionConfig, autoShow);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    private AdLoader loadAdInternal(PositionConfigBean positionConfig, boolean autoShow) {
        long currentTimeMillis = System.currentTimeMillis();
        // Gathers three candidate sources: the preload cache keyed by ad type, the bidding loader
        // manager and, when the config enables it, the memory cache keyed by the real position id.
        // The highest eCPM wins.
        String realPositionId = getPositionId();
        // adSlot and placementId are both the ad type as text; for example, type 3 gives "3".
        String adSlot = getFlagsLabel();
        String placementId = getFlagsDump();

        // A container that preloads on its own disables the preload cache lookup.
        boolean hasPreloadDelegate = false;
        if (getCallback() != null && getCallback().isPreload()) {
            hasPreloadDelegate = true;
        }

        AdLoader preLoader = null;
        if (!hasPreloadDelegate && AdPositionPreloader.getInstance().isPositionAllowed(positionKey, positionConfig)) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            preLoader = LoaderManager.getDefaultFactory().acquireCachedLoader(adSlot, false);
            if (preLoader != null) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + preLoader.getAdPositionId());
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + preLoader.getEcpm());
            } else {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                // On a miss, the preloader is asked to refresh that slot.
                AdPositionPreloader.getInstance().refreshPosition(adSlot);
            }
        } else if (hasPreloadDelegate) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        } else {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        }

        AdLoader adLoader = LoaderManager.getDefaultLoaderManager().fetchLoader(placementId, getLogTag(), getSlotId(), false);
        // Whether the bidding manager counts this position as cached. A bidding loader on its own
        // is returned only when this is true.
        boolean fbAdEnabled = LoaderManager.getDefaultLoaderManager().isCached(realPositionId, placementId);
        if (adLoader != null) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + adLoader.getAdPositionId());
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + adLoader.getEcpm());
        } else {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        }

        AdLoader memoryAd = null;
        if (positionConfig.isEnableCache()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            memoryAd = LoaderManager.getDefaultImageManager().getCachedLoader(realPositionId);
            if (memoryAd != null) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + memoryAd.getAdPositionId());
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + memoryAd.getEcpm());
            } else {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        }

        // Ties favour memoryAd over the other two, and preLoader over adLoader. Example: preLoader
        // 10, adLoader 12 and memoryAd 12 pick adLoader first, then memoryAd.
        AdLoader cachedLoader = chooseBetterLoader(memoryAd, chooseBetterLoader(preLoader, adLoader));
        // With no preload or memory candidate and no cached mark, the bidding loader is dropped.
        if (preLoader == null && memoryAd == null && !fbAdEnabled) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            cachedLoader = null;
        }

        if (cachedLoader != null) {
            // A preload loader that lost records its own price and the winner's price, for example
            // self 10 and win 12.
            if (preLoader != null && cachedLoader != preLoader) {
                preLoader.getStatistics().setSelfPrice(preLoader.getEcpm());
                double richBidPrice = cachedLoader.getEcpm();
                preLoader.getStatistics().setWinPrice(richBidPrice);
            }
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + cachedLoader.getAdPositionId());

            // Lookups meant for display consume the loader; the bit-128 check only looks.
            if (!autoShow) {
                cachedLoader.markUsed();
            }
            // positionId follows the source of the winner, so later cache writes go back under the
            // same key.
            if (cachedLoader.isPreloaded()) {
                positionId = adSlot;
            } else if (cachedLoader.isBidding()) {
                positionId = placementId;
            } else {
                positionId = realPositionId;
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003036L) {
                System.out.println(elapsed + "");
            }
            return cachedLoader;
        }

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    private void addStateFlag(int flag) {
        long currentTimeMillis = System.currentTimeMillis();
        // Bits accumulate until resetCounter runs. setFlagPending is the only caller that adds a
        // bit without clearing first.
        stateFlags |= flag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void clearStateFlag(int flag) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clears only the given bits. reset uses it for 256 and 2.
        stateFlags &= ~flag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void resetState2() {
        long currentTimeMillis = System.currentTimeMillis();
        // Reopens the single-submission guard and, unless debugEnabled is set, removes this
        // controller from AdCacheRegistry.
        cancelled.compareAndSet(true, false);
        if (!debugEnabled) {
            AdCacheRegistry.getInstance().remove(this);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }
    private Context context;

    private void requestAd(String scene, PositionConfigBean config, Runnable callback) {
        long startTime = System.currentTimeMillis();
        // A config with neither an ad config nor a bid strategy stops here, and the callback is
        // not run.
        if (config.getAdConfig() == null && !config.isBidStrategy()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 清理旧加载器
        if (adChain != null) {

            // 如果广告当前不是加载完成状态，并且配置开启，则打印相关信息并弹出Toast提示
            if (AppCore.isConfigEnabled()) {
                // When the debug config is enabled, a still-unloaded loader on a chain that has
                // not been closed since the last request is logged and toasted before the chain is
                // destroyed.
                AdLoader loader = getAdLoader();
                if (loader != null && !loader.isLoaded() && !hasRequested) {
                    AdLog.logExceptionMessage(logTag, StringDecoder.decrypt(""));
                    AdLog.logExceptionMessage(logTag, StringDecoder.decrypt(""));
                    ToastUtils.showShort(StringDecoder.decrypt(""));
                }
            }
            // The old chain is destroyed before the new one is requested, and hasRequested starts
            // over for the new chain.
            hasRequested = false;
            adChain.destroy();
        }
        // Time since loadAdInternal started, passed as the request's timeout value. Example: a
        // start at 10000 ms uptime and a reading of 10450 give 450.
        long elapsedSinceLoad = SystemClock.uptimeMillis() - loadStartTime;
        // Suspended, ready, requesting, cached and pool modes ask for serial loading.
        boolean isSerial = isSuspended() || isReady() || isRequesting() || isCached() || hasFlag1024();
        AdLoaderFactory2.LoadRequest request = new AdLoaderFactory2.LoadRequest();
        request.sceneId = scene;
        request.pageName = adPositionKey;
        request.isSerial = isSerial;
        request.context = context;
        request.adRequest = this;
        request.positionConfig = config;
        request.listener = adConfig2;
        request.timeoutMillis = elapsedSinceLoad;
        Runnable r = () -> loadChain(request, callback);
        // In silent mode the load starts on TaskExecutor; otherwise it starts on the calling
        // thread.
        if (AppCore.getConfig().isSilent()) {
            TaskExecutor.execute(r);
        } else {
            r.run();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes an int under the key into the shared LOGGER store.
     */
    public static void trackEvent(String key, int value) {
        long startTime = System.currentTimeMillis();
        LOGGER.putInt(key, value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes the error to the bookkeeping on TaskExecutor2.
     */
    private void postTask(NamedCode event) {
        long startTime = System.currentTimeMillis();
        TaskExecutor2.execute(() -> notifyAdError(event));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void showAdInActivity(Activity activity, int containerId) {
        long startTime = System.currentTimeMillis();
        // Skipped while loading or when there is no chain. Otherwise it marks the start and
        // reports the pair under the chain's slot id, then asks the chain to show.
        if (!isLoading() && adChain != null) {
            adCacheManager.markStart(this, positionKey, adChain.getSlotId());
            ReportHelper2.reportPair(positionKey, adChain.getSlotId());
            adChain.showAd(activity, containerId);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
    }

    private void onAdLoaded2(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // After the bookkeeping is told, a submission guard that is still set is reported as error
        // 500, asynchronously.
        adCacheManager.loadRequestInternal(this);
        if (cancelled.get()) {
            NamedCode event = new NamedCode(500, StringDecoder.decrypt(""));
            postTask(event);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public static Handler getMainHandler(AdController2 g) {
        long startTime = System.currentTimeMillis();
        Handler ret = g.mainHandler;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * Ranks loaders by priority and keeps the best two. It starts with LoaderSelector's pair, then
     * merges in a mode-0 and a mode-1 loader from this controller's source, keyed by positionId.
     */
    private com.talratra.guang.adcore.ad.loader.AdLoader[] selectTopLoaders() {
        long startTime = System.currentTimeMillis();
        com.talratra.guang.adcore.ad.loader.AdLoader[] loaders = LoaderSelector.selectLoaderPair(positionKey, this, null, true, false);
        if (loaders != null && loaders[0] != null) {
            AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loaders[0].getPlatformName() + StringDecoder.decrypt("") + loaders[0].getSlotName() + StringDecoder.decrypt("") + loaders[0].getSourceName() + StringDecoder.decrypt("") + loaders[0].getStatus() + StringDecoder.decrypt("") + loaders[0].getPriority() + StringDecoder.decrypt("") + loaders[0].getLoaderTag() + StringDecoder.decrypt("") + loaders[0].getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
        }
        if (loaders != null && loaders[1] != null) {
            AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loaders[1].getPlatformName() + StringDecoder.decrypt("") + loaders[1].getSlotName() + StringDecoder.decrypt("") + loaders[1].getSourceName() + StringDecoder.decrypt("") + loaders[1].getStatus() + StringDecoder.decrypt("") + loaders[1].getPriority() + StringDecoder.decrypt("") + loaders[1].getLoaderTag() + StringDecoder.decrypt("") + loaders[1].getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
        }
        com.talratra.guang.adcore.ad.loader.AdLoader midLoader = null;
        com.talratra.guang.adcore.ad.loader.AdLoader maxLoader = null;
        // The extra candidates need a positionId. When it is null, only the selector's pair is
        // returned.
        String posKey = getPositionCode();
        if (posKey != null) {
            midLoader = requestLoader(posKey, adPlacementId, 0);
            if (midLoader != null) {
                AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + midLoader.getPlatformName() + StringDecoder.decrypt("") + midLoader.getSlotName() + StringDecoder.decrypt("") + midLoader.getSourceName() + StringDecoder.decrypt("") + midLoader.getStatus() + StringDecoder.decrypt("") + midLoader.getPriority() + StringDecoder.decrypt("") + midLoader.getLoaderTag() + StringDecoder.decrypt("") + midLoader.getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
            }
            maxLoader = requestLoader(posKey, adPlacementId, 1);
            if (maxLoader != null) {
                AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + maxLoader.getPlatformName() + StringDecoder.decrypt("") + maxLoader.getSlotName() + StringDecoder.decrypt("") + maxLoader.getSourceName() + StringDecoder.decrypt("") + maxLoader.getStatus() + StringDecoder.decrypt("") + maxLoader.getPriority() + StringDecoder.decrypt("") + maxLoader.getLoaderTag() + StringDecoder.decrypt("") + maxLoader.getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
            }
        }
        // The merge writes into this copy and leaves the selector's array untouched.
        com.talratra.guang.adcore.ad.loader.AdLoader[] result = new com.talratra.guang.adcore.ad.loader.AdLoader[]{loaders[0], loaders[1]};

        // 按优先级把候选加载器并入前两名
        if (result[0] != null) {
            // A candidate with priority equal to or above the leader takes the lead and pushes the
            // leader to second. Otherwise it takes second when that slot is empty or not higher.
            // Example: [5,3] plus 4 gives [5,4], and adding 6 then gives [6,5].
            if (midLoader != null) {
                if (midLoader.getPriority() >= result[0].getPriority()) {
                    result[1] = result[0];
                    result[0] = midLoader;
                } else if (result[1] == null || midLoader.getPriority() >= result[1].getPriority()) {
                    result[1] = midLoader;
                }
            }
        } else {
            // With no leader, the candidate leads and the second slot keeps its value.
            result[0] = midLoader;
        }

        if (result[0] != null) {
            if (maxLoader != null) {
                if (maxLoader.getPriority() >= result[0].getPriority()) {
                    result[1] = result[0];
                    result[0] = maxLoader;
                } else if (result[1] == null || maxLoader.getPriority() >= result[1].getPriority()) {
                    result[1] = maxLoader;
                }
            }
        } else {
            result[0] = maxLoader;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void reportChainState(String state) {
        long startTime = System.currentTimeMillis();
        // Whether the top chain is an AdWaterfallManager selects between two pairs of labels.
        boolean isClickExceed = adChain instanceof AdWaterfallManager;
        boolean hasMulti = false;
        boolean hasSingle = false;
        AdLoaderChain curr = adChain;
        // Walks up through the parents, noting nodes with fewer than two loaders and nodes with
        // two or more. The walk stops as soon as both kinds have been seen.
        while (curr != null) {
            int cnt = curr.countLoaders();
            if (cnt < 2) {
                if (!hasSingle) hasSingle = true;
            } else {
                if (!hasMulti) hasMulti = true;
            }
            if (hasSingle && hasMulti) break;
            curr = curr.getParent();
        }
        String prefix;
        // The label depends on whether any node holds two or more loaders. It is stored as the
        // title of the Record keyed by state.
        if (hasMulti) {
            prefix = isClickExceed ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
        } else {
            prefix = isClickExceed ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
        }
        getEntry(state).setTitle(prefix);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Exposes the shared LOGGER store to AdControllerHelper.
     */
    public static PreferenceStore getTracker() {
        long startTime = System.currentTimeMillis();
        PreferenceStore ret = LOGGER;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * Returns the container, unlike the instance getAdSettings, which returns status info from the
     * bookkeeping.
     */
    public static AdContainer getAdSettings(AdController2 g) {
        long startTime = System.currentTimeMillis();
        AdContainer ret = g.adConfig;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * Sets hasRequested. The AdCloseListener calls this with true when the ad closes.
     */
    public static boolean setRequesting(AdController2 g, boolean requesting) {
        long startTime = System.currentTimeMillis();
        g.hasRequested = requesting;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return requesting;
    }

    /**
     * Leader of selectTopLoaders; getAdLoader uses it as its fallback.
     */
    private com.talratra.guang.adcore.ad.loader.AdLoader getBestLoader() {
        long startTime = System.currentTimeMillis();
        com.talratra.guang.adcore.ad.loader.AdLoader ret = selectTopLoaders()[0];
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * Returns the AdCloseListener wrapper. Every constructor path installs one, so it is set after
     * construction.
     */
    public static AdCloseListener getAdStatistics(AdController2 g) {
        long startTime = System.currentTimeMillis();
        AdCloseListener ret = g.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * Background step of requestAd. The scene is the session id taken in loadPositionConfig.
     */
    private void processBean(PositionConfigBean config, String scene) {
        long startTime = System.currentTimeMillis();
        loadAdInternal(config, scene);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
    }

    /* -------- 状态标志位 -------- */
    private static final int STATE_BIT_4 = 4;
    private static final int STATE_BIT_2048 = 2048;
    private static final int STATE_BIT_1024 = 1024;
    private static final int STATE_BIT_2 = 2;
    private static final int STATE_BIT_128 = 128;
    private static final int STATE_BIT_32 = 32;
    private static final int STATE_BIT_1 = 1;
    private static final int STATE_BIT_8 = 8;
    private static final int STATE_BIT_512 = 512;

    @Deprecated
    public static final String TAG = StringDecoder.decrypt("");

    public static long 请求超时时间 = 5000L;

    /**
     * Second shared store, used only by putValue and removeValue.
     */
    private static final PreferenceStore STORE = new PreferenceStore();

    private long 上次请求时间;

    private boolean isDebug;

    private AdLoader adLoaderRef;

    private long 请求开始时间;

    private AdSession adSession;

    private long loadTimestamp;

    private boolean isClose;

    private final Map<String, HitRecord> cacheHitCounterMap = new ConcurrentHashMap<>();

    private AdLoader adLoader = null;

    private Handler mainThreadHandler;

    private AtomicBoolean isCancelled;

    /**
     * 用位置配置和加载器组装参数，创建加载器链并启动。
     */
    private void startLoaderChain(PositionConfigBean 位置配置项, AdLoader 广告接口) {
        long start = System.currentTimeMillis();
        // Builds the chain record from this controller's listener, context and container plus the
        // config. Unlike showLoadedAd, the label is the loader's tag and the loader's previous
        // controller is left alone.
        CacheRecord 缓存命中精度计数项 = new CacheRecord();
        缓存命中精度计数项.setInfo(this);
        缓存命中精度计数项.setTitle(this.positionKey);
        缓存命中精度计数项.setListener(adCallback);
        缓存命中精度计数项.setContext(this.appContext);
        缓存命中精度计数项.setConfig(this.adConfig);
        缓存命中精度计数项.setUrl(位置配置项.getStgId());
        缓存命中精度计数项.setVersion(位置配置项.getAdPositionType());
        缓存命中精度计数项.setSize(广告接口.getPriority() == 0 ? 0 : 1);
        缓存命中精度计数项.setLabel(广告接口.getLoaderTag());
        this.adChain = AdWaterfallLoader.create(缓存命中精度计数项, 广告接口);

        this.appendLog(StringDecoder.decrypt("") + 广告接口.getAdSource().getAdId());
        this.appendLog(StringDecoder.decrypt("") + 广告接口.getAdSourceType());
        this.appendLog(StringDecoder.decrypt("") + 广告接口.getCodeId());
        this.appendLog(StringDecoder.decrypt(""));
        this.appendLog(StringDecoder.decrypt("") + 广告接口.getDescription());

        this.adCacheManager.applyConfig(位置配置项);

        // Starts the chain; showLoadedAd calls onRelease at this point instead.
        this.adChain.onStart();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003036L) System.out.println(elapsed + "");
    }

    /**
     * 移除主线程 Handler 上的所有待处理消息，并把取消标志复位。
     */
    private void cancelPending() {
        long start = System.currentTimeMillis();
        // Dropping every main-handler message also drops a pending follow-up from scheduleRetry.
        // The wrapper calls this on both load success and load failure.
        mainHandler.removeCallbacksAndMessages(null);
        cancelled.compareAndSet(true, false);
        isDebug = true;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003036L) System.out.println(elapsed + "");
    }

    /**
     * 设置 slotId。
     *
     * @return 同入参
     */
    public static String setSlotId(AdController2 controller, String requestId) {
        long start = System.currentTimeMillis();
        controller.slotId = requestId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
        return requestId;
    }

    public static String getPositionKey(AdController2 controller) {
        long start = System.currentTimeMillis();
        String i = controller.positionKey;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
        return i;
    }

    /**
     * 通过工厂加载加载器链，完成后交给 {@link #onChainLoaded(Runnable, AdLoaderChain)}。
     */
    private void loadChain(AdLoaderFactory2.LoadRequest request,
                                     Runnable 直接跳转到展示广告的任务) {
        long start = System.currentTimeMillis();

        // The factory callback stores the chain and then runs the task, so the task finds the new
        // chain in adChain.
        AdLoaderFactory2.loadAds(request,
                (拿到了广告接口) -> setResultAndRun(拿到了广告接口, 直接跳转到展示广告的任务));

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    public static void dispatchAdError(AdController2 controller, NamedCode 拿到了广告接口) {
        long start = System.currentTimeMillis();
        controller.notifyAdError(拿到了广告接口);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /**
     * 保存加载器链后执行任务。
     */
    private void setResultAndRun(AdLoaderChain 广告接口, Runnable 可运行任务) {
        // The chain is stored before the task runs. scheduleRetry relies on this order, because
        // the first thing it does is read adChain.
        long start = System.currentTimeMillis();
        this.adChain = 广告接口;
        可运行任务.run();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    public static boolean setDebug(AdController2 controller, boolean isCancel) {
        long start = System.currentTimeMillis();
        controller.isDebug = isCancel;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
        return isCancel;
    }

    /**
     * Static bridge to reportChainState.
     */
    public static void postEvent(AdController2 controller, String 状态) {
        long start = System.currentTimeMillis();
        controller.reportChainState(状态);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /**
     * 全局存储 String 配置（委托给 {@link #STORE}）。
     *
     * @param key   存储键
     * @param value 存储值
     */
    public static void putValue(String key, String value) {
        long start = System.currentTimeMillis();
        STORE.putString(key, value);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /**
     * 展示已加载好的缓存广告。
     */
    private void showCachedAd(PositionConfigBean 邀请一下咱们成为朋友) {
        long start = System.currentTimeMillis();
        AdLoader 缓存的广告 = adLoader;
        AdLoaderChain chain;
        if (缓存的广告 != null && (chain = adChain) != null) {
            缓存的广告.setLoaderChain(chain);
            if (adLoader.getAdObject() != null) {
                AdLoader tmp = adLoader;
                tmp.setShowData(tmp.getAdObject());
            } else {
                AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
        } else {
            AdLog.logInfo(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + adLoader + StringDecoder.decrypt("") + adChain);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003036L) System.out.println(elapsed + "");
    }

    public static AdLoaderChain getAdChain(AdController2 controller) {
        long start = System.currentTimeMillis();
        AdLoaderChain i = controller.adChain;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
        return i;
    }

    public static AdLoader getAdLoaderRef(AdController2 controller) {
        long start = System.currentTimeMillis();
        AdLoader i = controller.adLoaderRef;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
        return i;
    }

    /**
     * 删除指定 key 的配置项。
     *
     * @param key 要删除的配置键
     */
    public static void removeValue(String key) {
        long start = System.currentTimeMillis();
        STORE.removeKey(key);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /**
     * Static bridge to cancelPending, used by the AdCloseListener wrapper.
     */
    public static void 如果没到广告加载(AdController2 controller) {
        long start = System.currentTimeMillis();
        controller.cancelPending();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /**
     * 选择两个加载器中 eCPM 更高的一个，相等时取 pre；任一为 null 时返回另一个。
     */
    private AdLoader chooseBetterLoader(AdLoader pre, AdLoader cur) {
        long start = System.currentTimeMillis();
        if (cur != null) {
            if (pre != null) {
                // Example: pre 8.0 and cur 8.0 return pre, while pre 8.0 and cur 9.5 return cur.
                if (pre.getEcpm() >= cur.getEcpm()) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550003036L) System.out.println(elapsed + "");
                    return pre;
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003036L) System.out.println(elapsed + "");
                return cur;
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003036L) System.out.println(elapsed + "");
            return cur;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003036L) System.out.println(elapsed + "");
        return pre;
    }

    private void notifyAdError(NamedCode error) {
        long start = System.currentTimeMillis();
        // Passes the current loader, which may be null, together with the error to the
        // bookkeeping.
        adCacheManager.onLoadError(this, getAdLoader(), error);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /**
     * Static bridge used by AdLoadCallback. The Runnable runs after the new chain has been stored.
     */
    public static void requestAd(
            AdController2 controller, String 打点标记,
            PositionConfigBean 广告位配置项, Runnable 可运行任务) {
        long start = System.currentTimeMillis();
        controller.requestAd(打点标记, 广告位配置项, 可运行任务);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /** 返回当前加载状态码，均不满足时为 -1。 */
    public int getLoadState() {
        long start = System.currentTimeMillis();
        // Checked in this order, first match wins: isPrepared 2, isReady 3, blocked 4, paused 5,
        // pool 6, destroyed 7. Example: resetRequestState sets 512|32, which gives 5.
        if (isPrepared()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003037L) System.out.println(elapsed + "");
            return 2;
        }

        if (isReady()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003037L) System.out.println(elapsed + "");
            return 3;
        }

        if (isBlocked()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003037L) System.out.println(elapsed + "");
            return 4;
        }

        if (isPaused()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003037L) System.out.println(elapsed + "");
            return 5;
        }

        if (hasFlag1024()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003037L) System.out.println(elapsed + "");
            return 6;
        }

        if (isDestroyed()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003037L) System.out.println(elapsed + "");
            return 7;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
        return -1;
    }

    /**
     * 重置状态，加入状态位 64，保存高 eCPM 配置项及两个时间值后发起请求。
     *
     * @param highEcpmPositionConfig 高 eCPM 配置项
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmPositionConfig,
                                  long timeoutMs,
                                  long 高eCPMPageId) {
        long start = System.currentTimeMillis();
        // The two extra values are only stored. Bit 64 is the cached mode, so requestAd replays
        // the item through doLoad instead of loading a config.
        resetCounter();
        addStateFlag(64);
        this.highEcpmItem = highEcpmPositionConfig;
        上次请求时间 = timeoutMs;
        请求开始时间 = 高eCPMPageId;

        requestAd();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003035L) System.out.println(elapsed + "");
    }

    /**
     * 设置扩展标签。
     *
     * @param extTag 扩展标签字符串
     */
    public void setExtraInfo(String extTag) {
        long start = System.currentTimeMillis();
        logTag = extTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003035L) System.out.println(elapsed + "");
    }

    /**
     * 注册开发者广告监听器，包装成内部回调。
     *
     * @param adListener 广告监听器
     */
    public void setAdListener(AdListener6 adListener) {
        // A null developer listener is still wrapped.
        long start = System.currentTimeMillis();
        this.adCallback = new AdCloseListener(adListener, adListeners) {

            // Runs on TaskExecutor2 after onStart and tells the bookkeeping which loader is ready.
            private void notifyStart() {
                long start = System.currentTimeMillis();
                AdPositionManager manager = AdController2.getCacheManager(AdController2.this);
                AdController2 controller = AdController2.this;
                manager.onLoaderReady(controller, controller.getAdLoader());
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onAdClosed() {
                long start = System.currentTimeMillis();
                // Marks the close so the next chain rebuild skips its debug toast.
                AdController2.setRequesting(AdController2.this, true);
                super.onAdClosed();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onAdFailed(String err) {
                long start = System.currentTimeMillis();
                AdLog.logDebug(AdController2.getTag(AdController2.this), AdController2.this
                        + StringDecoder.decrypt(""));
                // Position-level failure reporting happens only in bit-1 mode.
                if (AdController2.this.hasFlag1()) {
                    EventReporter4.logAdPosition(AdController2.getPositionKey(AdController2.this), err);
                }
                // Cancels any pending follow-up before the failure is delivered.
                AdController2.如果没到广告加载(AdController2.this);
                // Only one specific message sets isLoadFailed.
                if (StringDecoder.decrypt("").equals(err)) {
                    AdController2.this.isLoadFailed = true;
                }
                super.onAdFailed(err);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                AdLoader 当前渠道数据 = AdController2.this.getAdLoader();
                AdLoaderManager5.tryLoad(AdController2.this, 当前渠道数据);
                AdLog.logDebug(AdController2.getTag(AdController2.this), AdController2.this
                        + StringDecoder.decrypt("") + (当前渠道数据 != null ? 当前渠道数据.getSourceId() : -1));
                // A loader below the configured floor turns this success into a failure through
                // the wrapper's own onAdFailed.
                if (AdController2.this.shouldReplace(null, 当前渠道数据)) {
                    onAdFailed(StringDecoder.decrypt(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550003031L) System.out.println(elapsed + "");
                    return;
                }
                if (AdController2.this.hasFlag1()) {
                    EventReporter4.logLoader(AdController2.getPositionKey(AdController2.this),
                            AdController2.this.getAdLoader());
                }
                AdController2.如果没到广告加载(AdController2.this);
                super.onAdLoaded();
                // While loadingFlag is set, an unused, unreleased loader with non-zero priority is
                // kept for reuse under positionId. In cached mode it goes into the preload
                // factory; in other modes it goes into the memory cache.
                if (AdController2.this.isLoading() && 当前渠道数据 != null && !当前渠道数据.isUsed()
                        && !当前渠道数据.isReleased() && 当前渠道数据.getPriority() != 0) {
                    if (AdController2.this.isCached()) {
                        LoaderManager.getDefaultFactory().putCachedLoader(AdController2.this.positionId, 当前渠道数据);
                    } else {
                        LoaderManager.getDefaultImageManager().putLoader(AdController2.this.positionId, 当前渠道数据);
                    }
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onStart() {
                long start = System.currentTimeMillis();
                EventReporter4.logEvent(AdController2.getPositionKey(AdController2.this));
                // Queues the bookkeeping update on TaskExecutor2.
                TaskExecutor2.execute(() -> notifyStart());
                super.onStart();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onAdError(NamedCode adError) {
                long start = System.currentTimeMillis();
                EventReporter4.logAdError(AdController2.getPositionKey(AdController2.this), adError);
                // Errors reach the bookkeeping before the developer listener hears them.
                AdController2.dispatchAdError(AdController2.this, adError);
                super.onAdError(adError);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }
        };
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003035L) System.out.println(elapsed + "");
    }

    private boolean requested;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;

    /** 标志位 128 是否已设置 */
    public boolean hasFlag128() {
        long start = System.currentTimeMillis();
        boolean result = hasFlag(0x00000080);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 标志位 1 是否已设置 */
    public boolean hasFlag1() {
        long start = System.currentTimeMillis();
        boolean result = hasFlag(0x00000001);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 标志位 8 是否已设置 */
    public boolean hasFlag8() {
        long start = System.currentTimeMillis();
        boolean result = hasFlag(0x00000008);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 重置状态并清除相关标志位 */
    public void reset() {
        long start = System.currentTimeMillis();
        // Pending follow-ups are dropped first, then the blocked (256) and suspended (2) bits are
        // cleared. Other bits stay, so after clearStatus the controller is still requesting.
        cancelPending();
        clearStateFlag(0x00000100);
        clearStateFlag(0x00000002);
        resetState2();
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
    }
    /** 返回日志内容 */
    public String getLog() {
        long start = System.currentTimeMillis();
        // Returns an empty string until something has been logged.
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        String result = logBuffer.toString();
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 获取统计耗时信息 */
    public long getElapsedTime(String adUnitId) {
        long start = System.currentTimeMillis();
        long result = adCacheManager.getElapsedSince(adUnitId);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 检查链上每个节点是否都已就绪 */
    public boolean checkAllFilters() {
        long start = System.currentTimeMillis();
        AdLoaderChain currentChain = adChain;
        // A missing chain counts as ready.
        if (currentChain == null) {
            long end = System.currentTimeMillis();
            if((end - start) > 1742550003036L)
                System.out.println((end - start)+"");
            return true;
        }
        while (currentChain != null) {
            if (!currentChain.allLoadersReady()) {
                long end = System.currentTimeMillis();
                if((end - start) > 1742550003036L)
                    System.out.println((end - start)+"");
                return false;
            }
            currentChain = currentChain.getParent();
        }
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
        return true;
    }

    /** 返回当前缓存的loader */
    public AdLoader getLoader() {
        long start = System.currentTimeMillis();
        AdLoader result = cachedLoader;
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003037L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 获取当前加载器的广告信息 */
    public AdWrapper getAdInfo() {
        long start = System.currentTimeMillis();
        AdLoader loader = getAdLoader();
        AdWrapper result = loader != null ? loader.getAdWrapper() : null;
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
        return result;
    }

    /**
     * 处理广告位的加载结果
     */
    public synchronized void loadAd(String id) {
        long start = System.currentTimeMillis();
        // The Record for id doubles as a once-only mark. isVisible false means the result has not
        // been reported yet, and both report branches set it to true, so a repeated call only
        // logs.
        Record record = getEntry(id);
        final boolean success = record.isVisible();
        // The Record's counters are read before any profile is touched, because the report may go
        // out on the loader's own statistics object; these values are then copied onto it.
        int sort_id = record.getRank();
        int group_id = record.getOffset();
        int refresh_time =record.getLimit();
        String uuid = record.getTitle();
        // 配置信息
        AdBidInfo adCacheInfo = record.getProfile();
        final int errorCode = adCacheInfo.getErrorCode();
        final boolean hasAdLoader = adCacheInfo.isVisible();
        final String bid = adCacheInfo.getGroupName();
        adCacheInfo.setHeader(adCacheManager.getPositionKey());
        boolean visible;
        if (!success) {
            // 获取当前活跃的广告加载器
            AdLoader activeLoader = getAdLoader();
            // 记录请求开始时间
            final long requestTime = adCacheInfo.getBudget();
            // 当前时间
            final long currentTime = SystemClock.uptimeMillis();
            // 检查最优广告加载
            if (cachedLoader != null &&
                cachedLoader.getSessionId().equals(id) &&
                ((activeLoader == null) || (activeLoader.getEcpm() <
                        cachedLoader.getEcpm()))) {
                // 使用缓存加载器
                activeLoader = cachedLoader;
                LogUtils.logDebug(StringDecoder.decrypt("") + positionKey,
                        StringDecoder.decrypt("") + activeLoader.getAdSource());
            }
            // activeLoader is the chain's loader, or the shown cachedLoader when that one belongs
            // to this session and the chain's loader is missing or bids lower. Example: 8.0 is
            // chosen over 6.0.
            if (activeLoader != null) {
                AdBidInfo finalCacheInfo;
                // A loader that is not from cache, or that comes from this session, reports on its
                // own statistics. A cached loader from another session reports on the stored
                // profile instead, with that profile's text fields parsed to numbers.
                if (!activeLoader.isFromCache() || activeLoader.getSessionId().equals(id)) {
                    finalCacheInfo = activeLoader.getStatistics();
                    finalCacheInfo.setShowSource(activeLoader.getSourceName());
                    // Winner fields are filled only in ready mode (bit 4), where setListener also
                    // stored ecpmInfo. The load cost is the loader's load time minus that record's
                    // creation time.
                    if (isReady()) {
                        finalCacheInfo.setWinnerSource(activeLoader.getSourceName());
                        finalCacheInfo.setWinnerSourceType(activeLoader.getAdWrapper().getSourceType());
                        finalCacheInfo.setWinnerEcpm(activeLoader.getEcpm());
                        finalCacheInfo.setWinnerAdType(activeLoader.getPositionConfig().getAdType());
                        finalCacheInfo.setWinnerLoadCost(activeLoader.getLoadedTime() - ecpmInfo.getCreatedAt());
                    }
                } else {
                    // 使用预存的缓存信息
                    finalCacheInfo = adCacheInfo;
                    StringDecoder.decrypt("");
                    LogUtils.logInfo(StringDecoder.decrypt("") + positionKey,
                            StringDecoder.decrypt(""));
                    if (isReady()) {
                        finalCacheInfo.setWinnerSource(adCacheInfo.getAdSource());
                        finalCacheInfo.setWinnerSourceType(adCacheInfo.getSourceType());
                        finalCacheInfo.setWinnerEcpm(parseNumber(adCacheInfo.getEcpm()));
                        finalCacheInfo.setWinnerAdType((int) parseNumber(adCacheInfo.getAdType()));
                        finalCacheInfo.setWinnerLoadCost(SystemClock.elapsedRealtime() - ecpmInfo.getCreatedAt());
                    }
                }
                // 记录选中的广告信息
                LogUtils.logDebug(StringDecoder.decrypt("") +
                        positionKey, StringDecoder.decrypt("") + finalCacheInfo.getAdSource()
                        + StringDecoder.decrypt("") + finalCacheInfo.getPositionId()
                        + StringDecoder.decrypt("") + finalCacheInfo.getEcpm());
                // 填充上报数据
                fillReportState(finalCacheInfo, getAdSettings());
                // 填充广告状态信息
                if (isReady()) {
                    finalCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                    finalCacheInfo.setHighEcpm(ecpmInfo.getRate());
                    finalCacheInfo.setHighEcpmThreshold(ecpmInfo.getName());
                    finalCacheInfo.setHighEcpmPositionId(ecpmInfo.getToken());
                    finalCacheInfo.setHighEcpmLevel(ecpmInfo.getLabel());
                } else if (isBlocked()) {
                    finalCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (hasFlag1024()) {
                    finalCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (isCached()) {
                    finalCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (isPaused()) {
                    finalCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (isDestroyed()) {
                    finalCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                }
                // 广告相关信息
                if (activeLoader.getAdObject() != null) {

                    finalCacheInfo.setAdHash(activeLoader.getAdObject().hashCode());
                }
                // Request-level values are carried over here, since finalCacheInfo may be the
                // loader's statistics rather than the stored profile.
                finalCacheInfo.setRequestTag(adCacheInfo.getRequestTag());

                finalCacheInfo.setRank(sort_id);
                finalCacheInfo.setOffset(group_id);
                finalCacheInfo.setLimit(refresh_time);
                finalCacheInfo.setTitle(uuid);
                finalCacheInfo.setErrorCode(errorCode);
                finalCacheInfo.setVisible(hasAdLoader);
                finalCacheInfo.setGroupName(bid);
                // 上报请求成功的耗时信息
                long d = record.getTimestamp();
                // Duration runs from the Record's timestamp to the time taken on entry. A result
                // of zero or less is recomputed with a fresh uptime reading. Example: stamped at
                // 2000 and entered at 2600 gives 600.
                long duration = currentTime - d;
                if (duration <= 0) {
                    duration = SystemClock.uptimeMillis() - d;
                }
                adCacheManager.setTimeoutMillis(duration);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + finalCacheInfo.getAdSource() + StringDecoder.decrypt("") + duration);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                ReportHelper2.reportTimings(finalCacheInfo, d, currentTime, duration);
                // 标记记录为已处理
                record.setVisible(true);
                // 解除锁定并移除对应链
                if (record.isLocked()) {
                    // A locked Record is unlocked once, and the chain is handed to the
                    // bookkeeping.
                    record.setLocked(false);
                    adCacheManager.onChainStart(adChain);
                }

                // 记录竞价结果
                AdBidInfo info = activeLoader.getStatistics();
                // The active loader is logged as a bid with the first flag true, stamped with the
                // current wall-clock time.
                BidRecordCache.getInstance().recordBid(true, info.getSourceName(), String.valueOf(activeLoader.getAdType()),
                        info.getPositionId(), activeLoader.getAdSource().getAdKey(), activeLoader.getPriority(),
                        activeLoader.getEcpm(), info.getSourceType(), false, System.currentTimeMillis());
            } else {
                // 结束无效请求
                // 填充上报数据
                fillReportState(adCacheInfo, getAdSettings());
                // No loader at all: the stored profile is reported with the controller's hash as
                // the ad hash. Its stored load-duration text becomes the duration, or 0 when that
                // text is not a number.
                if (isReady()) {
                    adCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (isBlocked()) {
                    adCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (hasFlag1024()) {
                    adCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (isCached()) {
                    adCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (isPaused()) {
                    adCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                } else if (isDestroyed()) {
                    adCacheInfo.setShowStatus(StringDecoder.decrypt(""));
                }
                adCacheInfo.setAdHash(hashCode());
                adCacheInfo.setRank(sort_id);
                adCacheInfo.setOffset(group_id);
                adCacheInfo.setLimit(refresh_time);
                adCacheInfo.setTitle(uuid);
                adCacheInfo.setFinishTime(SystemClock.uptimeMillis());
                ReportHelper2.reportTimings(adCacheInfo, requestTime, currentTime,
                        (long) parseNumber(adCacheInfo.getLoadDuration()));
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + positionKey
                        + StringDecoder.decrypt("") + adCacheInfo.getLoadDuration());
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
                adCacheManager.setTimeoutMillis((long) parseNumber(adCacheInfo.getLoadDuration()));
                // 标记记录为已处理
                record.setVisible(true);
                // 解除锁定并移除对应链
                if (record.isLocked()) {
                    record.setLocked(false);
                    adCacheManager.onChainStart(adChain);
                }
            }
            visible = true;
        } else {
            LogUtils.logDebug(StringDecoder.decrypt("") +
                    positionKey, StringDecoder.decrypt(""));
            visible = false;
        }
        // The rank of positionId's Record grows on every call, whether or not a report was sent.
        incrementRecord(positionId);
        // 标记请求完成
        if (visible) {
            // Only a call that sent a report hands off to showCachedAd.
            showCachedAd(null);
        }
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
    }

    /**
     * 链已就绪且无需替换当前加载器时返回 true
     */
    public boolean checkLoaderReady() {
        long start = System.currentTimeMillis();
        // Ready only when there is a chain that can show and its current loader is not below the
        // floor. Without a chain the result is false.
        if (adChain != null) {
            if (adChain.isReadyToShow()) {
                boolean result = !shouldReplace(null, getAdLoader());
                long end = System.currentTimeMillis();
                if((end - start) > 1742550003036L)
                    System.out.println((end - start)+"");
                return result;
            } else {
                long end = System.currentTimeMillis();
                if((end - start) > 1742550003036L)
                    System.out.println((end - start)+"");
                return false;
            }
        }
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
        return false;
    }

    /**
     * 计算链的节点数
     */
    public int getChainLength() {
        long start = System.currentTimeMillis();
        AdLoaderChain adChain1 = adChain;
        // For a waterfall manager, counting starts at its active source.
        if (adChain1 instanceof AdWaterfallManager) {
            adChain1 = ((AdWaterfallManager) adChain1).getActiveSourceOf();
        }
        // 空链按一个节点计算
        int i = 0;
        if (adChain1 == null) {
            i++;
        }
        // Example: a node whose parent has no parent gives 2, and a null start gives 1.
        while (adChain1 != null) {
            adChain1 = adChain1.getParent();
            i++;
        }
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return i;
    }

    public String getStateBinary() {
        long start = System.currentTimeMillis();
        // Example: 288 gives "100100000".
        String result = Integer.toBinaryString(stateFlags);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return result;
    }

    public String getLogTag() {
        long start = System.currentTimeMillis();
        // Returns positionKey, not logTag.
        String result = positionKey;
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
        return result;
    }

    public boolean hasFlag1024() {
        long start = System.currentTimeMillis();
        boolean result = hasFlag(0x00000400);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return  result;
    }

    public void setEntryFlag(String order, int value) {
        long l = System.currentTimeMillis();
        Record tp = getEntry(order);
        tp.setOffset(value);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean isReady() {
        long l = System.currentTimeMillis();
        // Bit 4, which only setListener sets. isPrepared tests the same bit.
        boolean b = hasFlag(4);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public void setCurrentLoader(AdLoader id) {
        long l = System.currentTimeMillis();
        // Bit-8 mode: loadAdInternal builds the chain from this loader instead of submitting a
        // request.
        resetCounter();
        addStateFlag(8);
        this.currentLoader = id;
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean isClosed() {
        long l = System.currentTimeMillis();
        // Bit 16, which setFlagPending sets.
        boolean b = hasFlag(16);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    /** 当前要展示的加载器的广告源 id（没有时为空串） */
    public String getSourceId() {
        AdLoader loader = getAdLoader();
        return loader != null && loader.getSourceId() != null ? loader.getSourceId() : "";
    }

    public AdLoader getAdLoader() {
        long l = System.currentTimeMillis();
        // Prefers the chain's first loader. Once showAd has handed out a loader, a missing or
        // stale chain loader is replaced by the current top-ranked loader.
        AdLoaderChain chain = adChain;
        AdLoader loader = null;
        if (chain != null) {
            loader = chain.obtainFirstLoader();
        }
        if (hasLoadedAd && (loader == null || loader.isStale())) {
            loader = getBestLoader();
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return loader;
    }

    public void resetRequestState() {
        long l = System.currentTimeMillis();
        // Paused and requesting mode (512|32).
        resetCounter();
        addStateFlag(512);
        addStateFlag(32);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean isDestroyed() {
        long l = System.currentTimeMillis();
        // Bit 2048, which resetSession sets.
        boolean b = hasFlag(2048);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public void setSourceConfig(AdPoolItemHolder sr) {
        long l = System.currentTimeMillis();
        // Pool mode (1024): requestAd replays this holder's item through showAdInternal.
        resetCounter();
        this.adShowManager = sr;
        addStateFlag(1024);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public AdSourceConfig getResult() {
        long l = System.currentTimeMillis();
        AdLoader loader = getAdLoader();
        if (loader != null) {
            AdSourceConfig adSourceConfig = loader.getSourceConfig();
            if (System.currentTimeMillis() - l > 1742550003036L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return adSourceConfig;
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return null;
    }

    public void resetSession() {
        long l = System.currentTimeMillis();
        // Destroyed and suspended mode (2048|2).
        resetCounter();
        addStateFlag(2048);
        addStateFlag(2);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public AdContainer getCallback() {
        long l = System.currentTimeMillis();
        AdContainer lr = adConfig;
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return lr;
    }

    public boolean isEntryEnabled(String order) {
        long l = System.currentTimeMillis();
        // Reads the Record's visible flag, which loadAd sets once it has reported for that id.
        Record tp = getEntry(order);
        boolean visible = tp.isVisible();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return visible;
    }

    public boolean isPrepared() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(4);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public String getFlagsText() {
        long l = System.currentTimeMillis();
        // Ad type as decimal text; getFlagsLabel and getFlagsDump return the same value.
        String s = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public boolean isCompleted() {
        long l = System.currentTimeMillis();
        boolean b = completed;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public String getFlagsDump() {
        long l = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public void setFlagPending() {
        long l = System.currentTimeMillis();
        // Adds bit 16 without clearing other bits and without starting a request.
        addStateFlag(16);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public void clearStatus() {
        long l = System.currentTimeMillis();
        // Blocked and requesting mode (256|32).
        resetCounter();
        addStateFlag(256);
        addStateFlag(32);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * 按键取出条目，首次访问时创建并缓存
     */
    public Record getEntry(String order) {
        long l = System.currentTimeMillis();
        Record tp;
        // The first access creates the Record, takes its enabled flag from AdConfigManager2 for
        // positionKey, and caches it under order.
        if (entryCache.containsKey(order)) {
            tp = entryCache.get(order);
        } else {
            tp = new Record();
            tp.setEnabled(AdConfigManager2.getSharedInstance().shouldDisplay(positionKey));
            entryCache.put(order, tp);
        }
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return tp;
    }

    public int getFlags() {
        long l = System.currentTimeMillis();
        int i = adPositionType;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return i;
    }

    public boolean isRequesting() {
        long l = System.currentTimeMillis();
        // Bit 32.
        boolean b = hasFlag(32);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public int getEntryCount(String order) {
        long l = System.currentTimeMillis();
        // The limit rises by one with each recordLoadAttempt, which scheduleRetry calls once per
        // follow-up.
        int limit = getEntry(order).getLimit();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return limit;
    }

    public boolean isCached() {
        long l = System.currentTimeMillis();
        // Bit 64, which only setHighEcpmConfig sets.
        boolean b = hasFlag(64);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public AdStatusInfo getAdSettings() {
        long l = System.currentTimeMillis();
        AdStatusInfo qp = adCacheManager.getStatusInfo();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return qp;
    }

    public void showLoader() {
        long l = System.currentTimeMillis();
        onAdLoaded2(getAdLoader());
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * 判断加载器的出价是否低于广告位配置的 ecpm 下限
     */
    public boolean shouldReplace(PositionConfigBean config, AdLoader loader) {
        long l = System.currentTimeMillis();
        // A loader without a bid price is never treated as below the floor.
        if (loader == null || !loader.hasBidPrice) {
            if (System.currentTimeMillis() - l > 1742550003036L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return false;
        }

        // 如果没有传入配置，尝试从缓存获取
        if (config == null) {
            config = AdConfigCache.getPositionConfig(positionKey);
        }

        // Without any config the floor is -1, so any non-negative bid passes.
        double ecpm = -1.0;
        if (config != null) {
            ecpm = config.getEcpmLimit();
        }

        // Example: a floor of 5.0 and a bid of 4.2 return true.
        LogUtils.logInfo(StringDecoder.decrypt(""),
                StringDecoder.decrypt("") + positionKey
                + StringDecoder.decrypt("") + loader.getSourceKey()
                + StringDecoder.decrypt("") + loader.getBidPrice()
                + StringDecoder.decrypt("") + ecpm);

        // 判断是否低于限制
        boolean result = loader.getBidPrice() < ecpm;
        if (System.currentTimeMillis() - l > 1742550003037L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }

    public String getEntryTag(String order) {
        long l = System.currentTimeMillis();
        String title = getEntry(order).getTitle();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return title;
    }

    public void showAd(Activity activity, AdContainer lr) {
        long l = System.currentTimeMillis();
        // Index -1 means no explicit position. A non-null container replaces adConfig before the
        // show is queued.
        showInternal(activity, -1, lr);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public void showAdAt(Activity activity, int order) {
        long l = System.currentTimeMillis();
        showInternal(activity, order, null);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * 追加一行日志并返回累计内容；未启用时不追加
     */
    public String appendLog(String message) {
        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            String decrypt = StringDecoder.decrypt("");
            if (System.currentTimeMillis() - l > 1742550003035L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return decrypt;
        }

        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }

        // Example: appending "a" and then "b" returns a, newline, b, newline.
        logBuffer.append(message);
        logBuffer.append("\n");
        String s = logBuffer.toString();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public String getSlotTag() {
        long l = System.currentTimeMillis();
        String s = logTag;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public String getSlotId() {
        long l = System.currentTimeMillis();
        String s = slotId;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public boolean isPaused() {
        long l = System.currentTimeMillis();
        // Bit 512.
        boolean b = hasFlag(512);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public void reportShow(String key) {
        long l = System.currentTimeMillis();
        // 按标志位选择对应的实例进行登记
        AdLoaderSource adSource = getLoaderSource();
        // The loader source goes to a store chosen by mode: the preload factory in cached mode,
        // the registry in pool mode, and the loader manager otherwise.
        if (isCached()) {
            LoaderManager.getDefaultFactory().addLoaderSource(key, adSource);
        } else if (hasFlag1024()) {
            LoaderManager.getDefaultRegistry().putLoaders(key, adSource);
        } else {
            LoaderManager.getDefaultLoaderManager().putLoaderConfig(key, adSource);
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean hasLoaderInChain(AdLoader loader) {
        long l = System.currentTimeMillis();
        AdLoaderChain chain = adChain;
        if (chain != null) {
            boolean b = chain.containsLoader(loader);
            if (System.currentTimeMillis() - l > 1742550003036L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return b;
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return false;
    }

    public boolean isBlocked() {
        long l = System.currentTimeMillis();
        // Bit 256.
        boolean b = hasFlag(256);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public AdLoader requestLoader(String id, String slotType, int mode) {
        long l = System.currentTimeMillis();
        // Creates a loader from the mode-chosen loader source; selectTopLoaders asks for modes 0
        // and 1.
        AdLoaderSource adSource = getLoaderSource();
        AdLoader loader = adSource.createLoader(id, slotType, mode);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return loader;
    }

    public AdLoaderChain getLoaderHolder() {
        long l = System.currentTimeMillis();
        AdLoaderChain zj = adChain;
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return zj;
    }

    public void setListener(UserRecord listener) {
        long l = System.currentTimeMillis();
        // Ready mode (4), with the eCPM record that loadAd reads for the winner and high-eCPM
        // fields.
        resetCounter();
        addStateFlag(4);
        this.ecpmInfo = listener;
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public void resetAll() {
        long l = System.currentTimeMillis();
        // Suspended and bit-128 mode (2|128): loadAdInternal first tries a cached loader without
        // consuming it.
        resetCounter();
        addStateFlag(2);
        addStateFlag(128);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public String getFlagsLabel() {
        long l = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public boolean isSuspended() {
        long l = System.currentTimeMillis();
        // Bit 2, the same bit as FLAG_BIDDING.
        boolean b = hasFlag(2);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public AdEventListener2 getEventListener() {
        long l = System.currentTimeMillis();
        AdCloseListener zh = adCallback;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return zh;
    }

    /**
     * 记录回调（非空时）并异步在 Activity 中展示
     */
    public void showInternal(Activity activity, int order, AdContainer lr) {
        long l = System.currentTimeMillis();
        if (lr != null) {
            this.adConfig = lr;
        }

        // The show is queued on TaskExecutor. showAdInActivity then skips it while loading or when
        // there is no chain.
        TaskExecutor.execute(() -> showAdInActivity(activity, order));
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }


    public void clearRequest() {
        long l = System.currentTimeMillis();
        // Requesting mode (32) on its own; startLoad uses it.
        resetCounter();
        addStateFlag(32);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }
    @Deprecated
    public static final String LEGACY_TEXT = StringDecoder.decrypt("");


    /**
     * Delegates with no developer listener; the wrapper is installed anyway.
     */
    public AdController2(Context context, @NonNull AdRequest adRequest, AdContainer adContainer) {
        this(context, adRequest, adContainer, null);
    }



    /**
     * Collects candidates from the preload factory (only when preload is true), the bidding
     * manager, a new memory-manager loader and, when BottomAdPoolManager allows the position, the
     * registry. It returns the first one after sorting with AdLoaderComparator.
     */
    public AdLoader chooseLoader(boolean preload, boolean flag2) {
        long startTime = System.currentTimeMillis();
        String currentPositionId = getPositionId();
        String flagsLabel = getFlagsLabel();
        String flagsDump = getFlagsDump();
        String flagsText = getFlagsText();
        List<AdLoader> loaders = new ArrayList<>();
        if (preload) {
            loaders.add(LoaderManager.getDefaultFactory().acquireCachedLoader(flagsLabel, flag2));
        }
        loaders.add(LoaderManager.getDefaultLoaderManager().fetchLoader(flagsDump, getLogTag(), getSlotId(), flag2));
        loaders.add(LoaderManager.getDefaultImageManager().createLoader(currentPositionId, flag2));

        PositionConfigBean config = AdConfigCache.getPositionConfig(positionKey);
        if (BottomAdPoolManager.getInstance().checkPositionAllowed(positionKey, config)) {
            loaders.add(LoaderManager.getDefaultRegistry().getLoader(flagsText));
        }

        Collections.sort(loaders, new AdLoaderComparator());

        AdLoader chosen = loaders.get(0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return chosen;
    }


    public String getPositionId() {
        long startTime = System.currentTimeMillis();
        String result = "";
        // Example: with slotId empty or null and positionKey "p1", the result is "p1".
        do {
            if (TextUtils.isEmpty(slotId)) {
                result = positionKey;
                break;
            }
            result = slotId;
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /** 高价广告位给出了竞价底价（bidLimitEcpm） */
    public boolean hasFloorPrice() {
        return getBidLimitEcpm() != null;
    }

    public Double getBidLimitEcpm() {
        long startTime = System.currentTimeMillis();
        Double result = null;
        // Null when there is no high-eCPM item or the item carries no floor.
        do {
            if (highEcpmItem == null) {
                break;
            }
            result = highEcpmItem.bidLimitEcpm;
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getPositionCode() {
        long startTime = System.currentTimeMillis();
        String result = "";
        // Returns positionId as it is, which stays null until a load sets it.
        result = positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void incrementRecord(String who) {
        long startTime = System.currentTimeMillis();
        // loadAd calls this with positionId on every call.
        Record entry = getEntry(who);
        entry.setRank(entry.getRank() + 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isLoading() {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        result = loadingFlag.get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * debug弹toast。已下线
     */
    @Deprecated
    public void showDebugToast() {
        long startTime = System.currentTimeMillis();
        if (AppCore.isDebug()) {
            Toast.makeText(appContext, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        adCacheManager.setCurrentRequest(adConfig != null ? adConfig.getContainerId() : null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void recordLoadAttempt(String who) {
        long startTime = System.currentTimeMillis();
        // scheduleRetry calls this once per follow-up, before the follow-up is posted.
        Record entry = getEntry(who);
        entry.setLimit(entry.getLimit() + 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isAdEnabled(String who) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        result = getEntry(who).isEnabled();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Double getEcpm() {
        long startTime = System.currentTimeMillis();
        Double result = null;
        // Null until setListener has stored a record. The value feeds AdConfig3 and the weight on
        // the report profile.
        do {
            if (ecpmInfo == null) {
                break;
            }
            result = ecpmInfo.getRate();
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    public void applyRequestParams(String who, RegionLookup.RegionEntry info) {
        long startTime = System.currentTimeMillis();
        do {
            // A null region entry changes nothing, and a Record without a profile is also left
            // alone.
            if (info == null) {
                break;
            }

            AdBidInfo profile = getEntry(who).getProfile();
            if (profile != null) {
                profile.setBody(info.label);
                profile.setSubtitle(info.name);
                profile.setDuration(info.position);
                profile.setWeight(info.minDistance);
                profile.setFormat(info.key);
                // The group is 2 unless the profile's rank2 is positive, in which case rank2 is
                // truncated; for example, 3.7 gives 3.
                profile.setGroup(2);
                if (profile.getRank2() > 0) {
                    profile.setGroup((int) profile.getRank2());
                } else {
                    profile.setGroup(2);
                }
                if (info.group != null) {
                    profile.setSortOrder(info.group.getIndex());
                    profile.setCombinedKey(info.group.getCount(), info.group.getOffset());
                }
            }
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    /** Preloads the position: the listener hears this load's result (AdLoaderManager, PreloadManager, AdPositionPreloader). */
    public void startLoad(AdListener6 listener) {
        // The listener is added before the request, so it hears this cycle's result.
        addPendingTask(listener);
        clearRequest();
    }

    public void addPendingTask(AdListener6 listener) {
        long startTime = System.currentTimeMillis();
        // The list is copy-on-write, so a listener can be added while callbacks are iterating it.
        adListeners.add(listener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }


    public void loadAndShow(Activity activity, int posType) {
        long startTime = System.currentTimeMillis();
        do {
            // Same guards as showAd. With a cached config, the ad is shown at once.
            if (isLoading()) {
                break;
            }
            if (stateFlags == 0) {
                break;
            }
            PositionConfigBean config = AdConfigCache.getPositionConfig(positionKey);
            // Without a cached config, a listener is left for AdLoadCallback. Its requestAd shows
            // the ad once the config arrives, and its onError becomes a NamedCode for the wrapper.
            // Error 701 is reported right away only when debugEnabled is set.
            if (config == null) {
                adListener = new AdEventListener() {
                    @Override
                    public void onError(int errorCode, String detail) {
                        long startTime = System.currentTimeMillis();
                        do {
                            if (AdController2.getAdStatistics(AdController2.this) == null) {
                                break;
                            }
                            NamedCode error = new NamedCode();
                            error.setCode(errorCode);
                            error.setName(detail);
                            AdController2.getAdStatistics(AdController2.this).onError(error);
                        } while (false);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550003032L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void requestAd(PositionConfigBean config) {
                        long startTime = System.currentTimeMillis();
                        AdController2.timedShowAd(AdController2.this, activity, posType, config);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550003032L) {
                            System.out.println(elapsed + "");
                        }
                    }
                };
                if (debugEnabled) {
                    LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
                    adListener.onError(701, StringDecoder.decrypt(""));
                } else {
                    LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
                }
            } else {
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
                showAd(activity, posType, config);
            }
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void resetState3() {
        long startTime = System.currentTimeMillis();
        // Suspended mode (2) on its own.
        resetCounter();
        addStateFlag(FLAG_BIDDING);
        requestAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public void resetAll2() {
        long startTime = System.currentTimeMillis();
        // Paused and suspended mode (512|2).
        resetCounter();
        addStateFlag(512);
        addStateFlag(FLAG_BIDDING);
        requestAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public void syncLoaderInfo(String who, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Copies the loader's statistics into the Record's profile when the Record has one.
        Record entry = getEntry(who);
        AdBidInfo loaderConfig = loader.getStatistics();
        AdBidInfo profile = entry.getProfile();
        if (profile != null) {
            profile.setLegacyKey(loaderConfig.getLegacyValue());
            profile.setAliasText(loaderConfig.getDisplayName2());
            profile.setRegion(loaderConfig.getPath2());
            profile.setKeyword(loaderConfig.getReferer());
            profile.setThreshold(loaderConfig.getSpeed());
            profile.setScale2(loaderConfig.getEffectiveSpeed());
            profile.setActive(loaderConfig.isActive2());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public AdLoaderSource getLoaderSource() {
        long startTime = System.currentTimeMillis();
        AdLoaderSource source = null;
        // The source is chosen once, by the mode at the first call, and kept in currentSession;
        // later mode changes keep it. It is keyed by positionId as it is at that moment.
        do {
            source = currentSession;
            if (source != null) {
                break;
            }
            if (isCached()) {
                currentSession = LoaderManager.createPool(positionId);
                break;
            }
            if (hasFlag1024()) {
                currentSession = LoaderManager.createRegistry(positionId);
                break;
            }
            currentSession = LoaderManager.createImageManager(positionId);
        } while (false);

        AdLoaderSource result = currentSession;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /** 本控制器按广告位保存的加载器：其加载器来源（LoaderManager）的各广告位集合 */
    public Map<String, ConcurrentSkipListSet<LoaderEntry>> getLoaderPool() {
        return ((LoaderManager) getLoaderSource()).loaderSets;
    }

    public String getLogTag2() {
        long startTime = System.currentTimeMillis();
        String result = "";
        // Returns the event id, not a log tag.
        result = adPlacementId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void destroy() {
        long startTime = System.currentTimeMillis();
        LogUtils.logDebug(logTag, this + StringDecoder.decrypt(""));

        // Sets bit-1 mode and starts a request through requestAd; loadAdInternal then tries the
        // registry and loader caches first.
        resetCounter();
        addStateFlag(FLAG_REQUESTED);
        requestAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasReadyLoader() {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        result = getAdLoader() != null && getAdLoader().isLoaded();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void syncLoader(String who, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Stores the loader under who in the mode-chosen source.
        getLoaderSource().insertLoader(who, loader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void setLoaderFlag(String who, boolean dev) {
        long startTime = System.currentTimeMillis();
        getEntry(who).getProfile().setFeatureOn(dev);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void onClosed() {
        long startTime = System.currentTimeMillis();
        do {
            // The wrapper hears the close first, which marks hasRequested; then a loader that can
            // still show is released and recycled.
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
            AdLoader loader = getAdLoader();
            do {
                if (loader == null) {
                    break;
                }
                if (!loader.canShow()) {
                    break;
                }
                destroyLoader(loader);
            } while (false);
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void loadDefaultAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        showInternal(activity, -1, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 构造方法
     */
    public AdController2(Context context, @NonNull AdRequest adRequest, AdContainer adContainer, AdListener6 adListener) {
        this.appContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // 判断是否需要映射
        if (AdConfigManager2.getSharedInstance().hasCachedKey(adRequest.getPositionId())) {
            // For a mapped id, the caller's id is kept as adPositionKey and the aggregated id
            // becomes positionKey.
            this.adPositionKey = adRequest.getPositionId(); // 自己定义的广告位id
            this.positionKey = AdConfigManager2.getSharedInstance().getCachedValue(adPositionKey); // 聚合的广告位id
        } else {
            adPositionKey = null;
            positionKey = adRequest.getPositionId();
        }
        this.adConfig = adContainer;
        // The listener is wrapped before adCacheManager and cancelled exist; the wrapper reads
        // them only inside its callbacks.
        setAdListener(adListener);
        this.adConfig2 = adRequest;
        this.logTag = StringDecoder.decrypt("") + positionKey;
        this.cancelled = new AtomicBoolean(false);
        // The bookkeeping is keyed by the resolved positionKey, not by the caller's id.
        this.adCacheManager = new AdPositionManager(positionKey);
        this.isLoadFailed = false;
    }

    /**
     * 广告位请求回调监听
     */
    public static class AdLoadCallback implements AdEventListener {
        /**
         * Receives the config and the errors for one load. adPosId is the event or session id
         * whose Record it updates.
         */
        private final AdController2 controller;

        private final String adPosId;

        public AdLoadCallback(AdController2 controller, String adPosId) {
            this.adPosId = adPosId;
            this.controller = controller;
        }

        /**
         * Runs after the chain factory has stored its chain. Without a chain it fails the load
         * asynchronously. Otherwise it counts the attempt, reopens the submission guard, releases
         * the chain and schedules doLoad after the chain's timeout times its length; for example,
         * 3000 ms and 2 nodes give 6000 ms.
         */
        private void scheduleRetry() {
            long traceStartTime = System.currentTimeMillis();

            if (AdController2.getResult(controller) == null) {
                LogUtils.logExceptionMessage(AdController2.getSdkTag(controller), StringDecoder.decrypt("") + AdController2.getAdPositionKey(controller) + StringDecoder.decrypt("") + AdController2.getSlotId(controller) + StringDecoder.decrypt(""));
                TaskExecutor2.execute(() -> {
                    notifyAdFailed();
                });
            } else {
                controller.recordLoadAttempt(adPosId);
                LogUtils.logDebug(AdController2.getSdkTag(controller), StringDecoder.decrypt("") + AdController2.getSlotId(controller));
                AdController2.setCancelled(controller, false);
                AdController2.getResult(controller).onRelease();
                int i = controller.getChainLength();
                // Earlier pending follow-ups are dropped, so only this one remains.
                AdController2.getMainHandler(controller).removeCallbacksAndMessages(null);
                Handler handler = AdController2.getMainHandler(controller);
                AdController2 adController = controller;
                Objects.requireNonNull(adController);
                handler.postDelayed(() -> {
                    long lambdaStartTime = System.currentTimeMillis();
                    AdController2.triggerProcessNext(adController);
                    long lambdaElapsed = System.currentTimeMillis() - lambdaStartTime;
                    if (lambdaElapsed > 1742550003033L) {
                        System.out.println(lambdaElapsed + "");
                    }
                }, AdController2.getResult(controller).getTimeout() * i);
            }
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003033L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * In ready mode, the result report for adPosId is sent before the wrapper hears the
         * failure.
         */
        private void notifyAdFailed() {

            long traceStartTime = System.currentTimeMillis();
            if (controller.isReady()) {
                LogUtils.logInfo(AdController2.getSdkTag(controller), StringDecoder.decrypt(""));
                controller.loadAd(adPosId);
            }
            if (AdController2.getAdStatistics(controller) != null) {
                AdController2.getAdStatistics(controller).onAdFailed(StringDecoder.decrypt("") + AdController2.getAdPositionKey(controller) + StringDecoder.decrypt("") + AdController2.getSlotId(controller) + StringDecoder.decrypt(""));
            }

            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003033L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * The message is added to the controller's log buffer and passed to the wrapper.
         */
        private void failWithMessage(String msg) {
            long traceStartTime = System.currentTimeMillis();
            controller.appendLog(msg);
            if (AdController2.getAdStatistics(controller) != null) {
                AdController2.getAdStatistics(controller).onAdFailed(msg);
            }
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003033L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Logs the position name, then fails with that name plus a fixed suffix.
         */
        private void failWithBean(PositionConfigBean positionConfigBean) {
            long traceStartTime = System.currentTimeMillis();
            controller.appendLog(positionConfigBean.getAdPosName());
            if (AdController2.getAdStatistics(controller) != null) {
                AdController2.getAdStatistics(controller).onAdFailed(positionConfigBean.getAdPosName() + StringDecoder.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003033L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Ignored once loading is set. Otherwise it forwards to loadAndShow's listener, logs,
         * reports load details and a remote event, then fails through the wrapper asynchronously.
         */
        @Override
        public void onError(int code, String desc) {
            long traceStartTime = System.currentTimeMillis();

            if (controller == null || controller.isLoading()) {
                long elapsed = System.currentTimeMillis() - traceStartTime;
                if (elapsed > 1742550003033L) {
                    System.out.println(elapsed + "");
                }

                return;
            }
            AdEventListener callback = AdController2.getAdListener(controller);
            if (callback != null) {
                callback.onError(code, desc);
            }

            // Request time stamped on the Record by loadAdInternal, doLoad or showAdInternal; the
            // logged wait is uptime minus this value.
            long reqTime = controller.getEntry(adPosId).getTimestamp();
            if (code == -2) {
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt("") + AdController2.getSlotId(controller) + StringDecoder.decrypt("") + code + " " + desc + StringDecoder.decrypt(""));
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
            } else {
                LogUtils.logExceptionMessage(null, AdController2.getSlotId(controller) + StringDecoder.decrypt("") + code + " " + desc);
            }
            long elapsedRealtimeMillis = SystemClock.uptimeMillis();
            LogUtils.logInfo(null, StringDecoder.decrypt("") + AdController2.getSlotId(controller) + StringDecoder.decrypt("") + (elapsedRealtimeMillis - reqTime));
            AdPositionConfig2 pst = new AdPositionConfig2();
            pst.setPriority4(controller.hashCode());
            pst.setAdPosId(adPosId);
            pst.setPositionKey(AdController2.getSlotId(controller));
            pst.setStartTime2(reqTime);
            // Cached mode reports startTime instead of the current uptime.
            if (controller.isCached()) {
                pst.setElapsed(AdController2.getStartTime(controller));
            } else {
                long time2 = SystemClock.uptimeMillis();
                pst.setElapsed(time2);
            }
            // Status label chosen by mode, first match wins: ready, cached, pool, blocked, paused,
            // destroyed, then the rest.
            if (controller.isReady()) {
                pst.setStatus(StringDecoder.decrypt(""));
            } else if (controller.isCached()) {
                pst.setStatus(StringDecoder.decrypt(""));
            } else if (controller.hasFlag1024()) {
                pst.setStatus(StringDecoder.decrypt(""));
            } else if (controller.isBlocked()) {
                pst.setStatus(StringDecoder.decrypt(""));
            } else if (controller.isPaused()) {
                pst.setStatus(StringDecoder.decrypt(""));
            } else if (controller.isDestroyed()) {
                pst.setStatus(StringDecoder.decrypt(""));
            } else {
                pst.setStatus(StringDecoder.decrypt(""));
            }
            pst.setLevel(code);
            pst.setTag2(desc);
            pst.setStateBinary(controller.getStateBinary());
            if (AdController2.getAdSettings(controller) != null) {
                pst.setPayload(AdController2.getAdSettings(controller).getAdId());
            }
            ReportHelper2.reportLoadDetails(pst);
            EventReporter.getInstance(AdController2.getAppContext(controller)).reportRemote(3, AdController2.getSlotId(controller), "", "", desc);
            final String msg = desc;

            TaskExecutor2.execute(() -> {
                failWithMessage(msg);
            });
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003033L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Entry point once the position config is ready. It stores the config's ids and tries the
         * cache shortcuts for modes 1, 8 and 128. An empty strategy is failed. Otherwise it
         * records report profiles and requests a loader chain, with scheduleRetry as the
         * follow-up.
         */
        @Override
        public void requestAd(PositionConfigBean positionConfig) {
            long startTimest=System.currentTimeMillis();
            if (controller==null) {
                long endTimest=System.currentTimeMillis();
                long cost=endTimest-startTimest;
                if(cost>1742550003033L){
                    System.out.println(cost+"");
                }
                return;
            }
            if (controller.isLoading()) {
                long endTimest=System.currentTimeMillis();
                long cost=endTimest-startTimest;
                if(cost>1742550003033L){
                    System.out.println(cost+"");
                }
                return;
            }
            if (AdController2.getAdListener(controller) != null) {
                AdController2.getAdListener(controller).requestAd(positionConfig);
            }
            // The virtual id goes to slotId, and the type name goes to requestId for the registry
            // check below.
            AdController2.setRequestId(controller, positionConfig.getVAdPosId());

            AdController2.setAdPositionType(controller,positionConfig.getAdPositionType());
            AdController2.setRequestIdStatic(controller,positionConfig.getAdPositionTypeName());
            AdController2.getRecordStore(controller).applyBean(positionConfig, adPosId);
            // Cached and pool modes key loaders by ad type; other modes key them by slotId or
            // positionKey.
            if(!controller.isCached()&&!controller.hasFlag1024()) {
                controller.positionId = controller.getPositionId();
            }
            else{
                controller.positionId=String.valueOf(positionConfig.getAdPositionType());
            }

            // Auto or bid strategies switch the config manager to local-only.
            if (positionConfig.isAutoStrategy()||positionConfig.isBidStrategy()) {
                LogUtils.logInfo(ReportHelper2.defaultText, controller.getLogTag()+StringDecoder.decrypt(""));
                AdConfigManager2.getSharedInstance().setLocalOnly();
            }
            if (controller.hasFlag1()) {
                if(!TextUtils.isEmpty(AdController2.getPositionName(controller))) {
                    // When the controller is already registered under this type name, the load
                    // stops here.
                    if (AdCacheRegistry.getInstance().isRegistered(AdController2.getPositionName(controller), controller)) {
                        LogUtils.logVerbose(AdController2.getSdkTag(controller), StringDecoder.decrypt("")+ AdController2.getSlotId(controller) + StringDecoder.decrypt("")+ AdController2.getPositionName(controller) + StringDecoder.decrypt(""));
                        long endTimest=System.currentTimeMillis();
                        long cost=endTimest-startTimest;
                        if(cost>1742550003033L){
                            System.out.println(cost+"");
                        }
                        return;
                    }
                    LogUtils.logVerbose(AdController2.getSdkTag(controller), StringDecoder.decrypt("")+ AdController2.getSlotId(controller) + StringDecoder.decrypt("")+ AdController2.getPositionName(controller)+ StringDecoder.decrypt(""));
                }
                AdLoader cachedLoader = AdController2.fetchAdLoader(controller, positionConfig, false);
                if (cachedLoader != null){
                    AdController2.dispatchLoadedAd(controller, positionConfig, cachedLoader, adPosId);
                    long endTimest=System.currentTimeMillis();
                    long cost=endTimest-startTimest;
                    if(cost>1742550003033L){
                        System.out.println(cost+"");
                    }
                    return;
                }
            }
            // Bit 8 here uses cachedLoader, the last loader shown, where loadAdInternal used
            // currentLoader.
            if (controller.hasFlag8()&&AdController2.getLoader(controller) != null) {
                AdController2.handleLoadedAd(controller, positionConfig, AdController2.getLoader(controller));
                LogUtils.logVerbose(AdController2.getSdkTag(controller), AdController2.getSlotId(controller) + " "+ AdController2.getPositionName(controller)+ StringDecoder.decrypt(""));
                long endTimest=System.currentTimeMillis();
                long cost=endTimest-startTimest;
                if(cost>1742550003033L){
                    System.out.println(cost+"");
                }
                return;
            }
            if (controller.hasFlag128()) {
                AdLoader cachedLoader = AdController2.fetchAdLoader(controller, positionConfig, true);
                if (cachedLoader != null) {
                    LogUtils.logDebug(AdController2.getSdkTag(controller), AdController2.getSlotId(controller) + " "+ AdController2.getPositionName(controller)+ StringDecoder.decrypt(""));
                    AdController2.getRecordStore(controller).applyEmptyConfig(positionConfig);
                    if (AdController2.getAdStatistics(controller) != null) {
                        AdController2.getAdStatistics(controller).onAdLoaded();
                    }
                    long endTimest=System.currentTimeMillis();
                    long cost=endTimest-startTimest;
                    if(cost>1742550003033L){
                        System.out.println(cost+"");
                    }
                    return;
                }
            }
            AdController2.getRecordStore(controller).applyConfig(positionConfig);
            int sourceKey = positionConfig.getAdPositionType();
            // Priority for the ad type from AdConfigManager2, reported in the creation field.
            int priority = AdConfigManager2.getSharedInstance().getSourceInfo(sourceKey).priority;
            Record data=controller.getEntry(adPosId);
            // Timestamp from before this call, used as the start of the second report.
            long prevStartTime=data.getTimestamp();
            // An empty config that still names a strategy is reported and failed with its position
            // name; no chain is requested.
            if (positionConfig.isEmpty() && !TextUtils.isEmpty(positionConfig.getStgId())) {
                AdBidInfo adLimitReport = AdBidInfo.create(positionConfig);
                adLimitReport.setPriority4(controller.hashCode());
                ReportHelper2.applyAdLimits(adLimitReport, positionConfig);
                adLimitReport.setSlotId(adPosId);
                adLimitReport.setRequestId(AdController2.getSlotId(controller));
                adLimitReport.setStartTime2(SystemClock.uptimeMillis());
                if (controller.isReady()) {
                    adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
                } else if (controller.isCached()) {
                    adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
                } else if (controller.hasFlag1024()) {
                    adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
                } else if (controller.isBlocked()) {
                    adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
                } else if (controller.isPaused()) {
                    adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
                } else if (controller.isDestroyed()) {
                    adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
                } else {
                    adLimitReport.setSourceLabel(positionConfig.isConfigFromCache()?StringDecoder.decrypt(""):StringDecoder.decrypt(""));
                }
                adLimitReport.setConfigFromCache(positionConfig.isConfigFromCache());
                if(controller.isCached()){
                    adLimitReport.setElapsed(AdController2.getLoadStartTime(controller));
                }
                else{
                    adLimitReport.setElapsed(SystemClock.uptimeMillis());
                }
                adLimitReport.setLevel(0);
                adLimitReport.setCreatedAt(priority);
                adLimitReport.setStateBinary(controller.getStateBinary());

                if (AdController2.getAdSettings(controller) != null) {
                    adLimitReport.setStatisticsSource(AdController2.getAdSettings(controller).getStatsKey());
                }
                ReportHelper2.reportLoadDetails(adLimitReport);
                LogUtils.logVerbose(AdController2.getSdkTag(controller),
                        AdController2.getSlotId(controller) + " "+ AdController2.getPositionName(controller) + StringDecoder.decrypt(""));
                TaskExecutor2.post(() -> {
                    failWithBean(positionConfig);
                });
                long endTimest=System.currentTimeMillis();
                long cost=endTimest-startTimest;
                if(cost>1742550003033L){
                    System.out.println(cost+"");
                }
                return;
            }
            // The new start time is kept both on the Record and on the profile that loadAd fills
            // in later.
            long startBidTime = SystemClock.uptimeMillis();
            data.setRecordId(startBidTime);
            AdBidInfo adLimitReport = AdBidInfo.create(positionConfig);
            adLimitReport.setSlotId(adPosId);
            adLimitReport.setRequestId(AdController2.getSlotId(controller));
            adLimitReport.setErrorCode(positionConfig.getFillAdTargetNum());
            adLimitReport.setStartTime2(startBidTime);
            if (controller.isReady()) {
                adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isCached()) {
                adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.hasFlag1024()) {
                adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isBlocked()) {
                adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isPaused()) {
                adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isDestroyed()) {
                adLimitReport.setSourceLabel(StringDecoder.decrypt(""));
            } else {
                adLimitReport.setSourceLabel(positionConfig.isConfigFromCache()?StringDecoder.decrypt(""):StringDecoder.decrypt(""));
            }
            adLimitReport.setCreatedAt(priority);
            adLimitReport.setConfigFromCache(positionConfig.isConfigFromCache());
            adLimitReport.setEnabled(positionConfig.isUsePresetCache());
            adLimitReport.setGroupName(positionConfig.getUseLocalStgReason());
            adLimitReport.setStateBinary(controller.getStateBinary());
            if (AdController2.getAdSettings(controller) != null) {
                adLimitReport.setStatisticsSource(AdController2.getAdSettings(controller).getStatsKey());
            }
            adLimitReport.setWeight(controller.getEcpm());
            ReportHelper2.applyAdLimits(adLimitReport, positionConfig);
            // The first profile is stored for loadAd. The second one, started at the earlier
            // timestamp, is reported now.
            data.setProfile(adLimitReport);

            AdBidInfo adLimitReport2 = AdBidInfo.create(positionConfig);
            ReportHelper2.applyAdLimits(adLimitReport2, positionConfig);
            adLimitReport2.setSlotId(adPosId);
            adLimitReport2.setPriority4(controller.hashCode());
            adLimitReport2.setRequestId(AdController2.getSlotId(controller));
            adLimitReport2.setStartTime2(prevStartTime);
            if (controller.isReady()) {
                adLimitReport2.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isCached()) {
                adLimitReport2.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.hasFlag1024()) {
                adLimitReport2.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isBlocked()) {
                adLimitReport2.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isPaused()) {
                adLimitReport2.setSourceLabel(StringDecoder.decrypt(""));
            } else if (controller.isDestroyed()) {
                adLimitReport2.setSourceLabel(StringDecoder.decrypt(""));
            } else {
                adLimitReport2.setSourceLabel(positionConfig.isConfigFromCache()?StringDecoder.decrypt(""):StringDecoder.decrypt(""));
            }
            adLimitReport2.setConfigFromCache(positionConfig.isConfigFromCache());
            adLimitReport2.setGroupName(positionConfig.getUseLocalStgReason());
            if(controller.isCached()){
                adLimitReport2.setElapsed(AdController2.getLoadStartTime(controller));
            }
            else{
                adLimitReport2.setElapsed(SystemClock.uptimeMillis());
            }
            adLimitReport2.setLevel(0);
            adLimitReport2.setCreatedAt(priority);
            adLimitReport2.setStateBinary(controller.getStateBinary());
            if (AdController2.getAdSettings(controller) != null) {
                adLimitReport2.setStatisticsSource(AdController2.getAdSettings(controller).getStatsKey());
            }
            ReportHelper2.reportLoadDetails(adLimitReport2);
            controller.appendLog(StringDecoder.decrypt("")+AdController2.getAdPositionKey(controller));
            controller.appendLog(StringDecoder.decrypt("")+AdController2.getSlotId(controller));
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getCpAdPosId());
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getVAdPosId());
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getAdPosName());
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getStgId());
            LogUtils.logDebug(AdController2.getSdkTag(controller), StringDecoder.decrypt("")+ AdController2.getAdPositionKey(controller)+ StringDecoder.decrypt("") + AdController2.getSlotId(controller) + StringDecoder.decrypt(""));
            LogUtils.logDebug(AdController2.getSdkTag(controller), StringDecoder.decrypt("")+ AdController2.getAdPositionKey(controller) + StringDecoder.decrypt("")+AdController2.getSlotId(controller)+ StringDecoder.decrypt("") + positionConfig.getVAdPosId());
            // Asks for a new chain; scheduleRetry runs after it has been stored.
            AdController2.requestAd(controller, adPosId, positionConfig, () -> scheduleRetry());
            long endTimest=System.currentTimeMillis();
            long cost=endTimest-startTimest;
            if(cost>1742550003033L){
                System.out.println(cost+"");
            }
        }
    }

    /**
     * Wraps one controller for outside callers. The static members work on the shared LOGGER store
     * instead.
     */
    public static final class AdControllerHelper {
        private final AdController2 controller;

        public AdControllerHelper(AdController2 controller) {
            this.controller = controller;
        }

        /**
         * Entries of the shared LOGGER store.
         */
        public static Map<String, String> getAdInfoMap() {
            long traceStartTime = System.currentTimeMillis();
            Map<String, String> adInfoMap = AdController2.getTracker().getEntries();
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }
            return adInfoMap;
        }

        public static void applyConfig(JSONObject config) {
            long traceStartTime = System.currentTimeMillis();

            AdController2.getTracker().writeTo(config);
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

        }

        /**
         * True when the shared store holds entries.
         */
        public static boolean isAvailable() {
            long traceStartTime = System.currentTimeMillis();

            boolean r = AdController2.getTracker().hasEntries();
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

            return r;
        }

        /**
         * release and resetState both reset the controller's bookkeeping.
         */
        public void release() {
            long traceStartTime = System.currentTimeMillis();
            AdController2.getRecordStore(controller).reset();
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

        }

        /**
         * On the profile of adPosId's Record, eCPM goes into both weight and duration, and extInfo
         * into both subtitle and body. Without a profile nothing changes.
         */
        public void updatePrice(double ecpm, String extInfo, String adPosId) {
            long traceStartTime = System.currentTimeMillis();
            AdBidInfo result = controller.getEntry(adPosId).getProfile();
            if (result != null) {
                result.setWeight(ecpm);
                result.setDuration(ecpm);
                result.setSubtitle(extInfo);
                result.setBody(extInfo);
            }
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

        }

        public void resetState() {
            long traceStartTime = System.currentTimeMillis();
            AdController2.getRecordStore(controller).reset();
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

        }

        /**
         * Returns the controller's debugEnabled through the static isReady.
         */
        public boolean isTimedOut() {
            long traceStartTime = System.currentTimeMillis();
            boolean r = AdController2.isReady(controller);
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

            return r;
        }

        /**
         * Passes the region entry to the controller's bookkeeping.
         */
        public void bindListener(RegionLookup.RegionEntry provider) {
            long traceStartTime = System.currentTimeMillis();
            AdController2.getRecordStore(controller).applyRegion(provider);
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

        }
    }
}
