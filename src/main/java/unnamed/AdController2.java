package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController2 {

    // ==================== 常量定义 ====================
    private static final int FLAG_REQUESTED = 1 << 0;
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

    private static final PreferenceStore LOGGER = new PreferenceStore();

    // ==================== 成员变量 ====================
    private Context appContext;
    private AdContainer adConfig;
    private AdRequest adConfig2;
    private final AdPositionManager adCacheManager;
    private final Map<String, Record> entryCache = new ConcurrentHashMap<>();

    private final AtomicBoolean cancelled;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private int stateFlags = 0;
    private long startTime;
    private boolean completed;
    public volatile boolean ready;
    private AdLoaderChain currentSession;

    private AdLoader currentLoader;
    private long loadStartTime;
    private final Handler mainHandler;
    private String adPlacementId;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private boolean hasLoadedAd = false;
    private AdLoader cachedLoader = null;

    private List<AdListener6> adListeners = new CopyOnWriteArrayList<>();
    private AdCloseListener adCallback;
    private AdEventListener adListener;

    public String positionId;
    private final String positionKey;
    private String slotId;
    private final String adPlacementId1;
    private String requestId;

    private StringBuilder logBuffer;
    private String logTag;

    private long lastRequestTime;
    private boolean debugEnabled;
    private long lastRequestTime2;
    private UserRecord ecpmInfo;

    private boolean hasRequested;
    private AdLoaderSource loaderSource;
    private int adPositionType;
    private AdPoolItemHolder adShowManager;

    // ==================== 构造函数 ====================
    public AdController2(Context context, @NonNull AdRequest config) {
        this(context, config, null, null);
    }

    public static void timedShowAd(AdController2 controller, Activity activity, int inSertCount, PositionConfigBean adPositionConfig){
        long s = System.currentTimeMillis();
        controller.showAd(activity,inSertCount,adPositionConfig);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }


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

    private void postShowTask(){
        long s = System.currentTimeMillis();
        TaskExecutor2.execute(this::showAdInternal);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003036L){
            System.out.println(all +"");
        }
    }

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
        controller.reportLoadResult(adPositionConfig, item);
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003037L){
            System.out.println(all +"");
        }
    }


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
        long s = System.currentTimeMillis();
        stateFlags = 0;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003035L){
            System.out.println(all +"");
        }
    }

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

    public static void triggerProcessNext(AdController2 controller) {
        long s = System.currentTimeMillis();
        controller.processNext();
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

        ReportHelper2.reportFull(reportBean, getStatusInfo(), 701, StringDecoder.decrypt(""));
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003036L){
            System.out.println(all +"");
        }
    }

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
        boolean callName = (stateFlags & flag) == flag;
        long e = System.currentTimeMillis();
        long all = e - s;
        if (all > 1742550003035L){
            System.out.println(all +"");
        }
        return callName;
    }
}
