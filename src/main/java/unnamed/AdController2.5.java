package unnamed;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController2 {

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

    private static final PreferenceStore STORE = new PreferenceStore();

    private long 上次请求时间;

    private AdLoaderChain adChain;

    private boolean isDebug;

    /** 高 eCPM 配置项。 */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private AdLoader adLoaderRef;

    private long 请求开始时间;

    public String positionId;

    private String adPlacementId;

    private AdSession adSession;

    private long loadTimestamp;

    private AdCloseListener adCallback;

    private boolean isClose;

    private String slotId;

    private List<AdListener6> adListeners = new CopyOnWriteArrayList<>();

    private final Map<String, HitRecord> cacheHitCounterMap = new ConcurrentHashMap<>();

    private AdLoader adLoader = null;

    private Context appContext;

    private final Handler mainThreadHandler;

    private final String positionKey;

    private PositionConfig adConfig;

    /** 扩展标签（由 {@link #setExtraInfo(String)} 设置）。 */
    private String logTag;

    private final AtomicBoolean isCancelled;

    private final AdPositionManager adCacheManager;

    public volatile boolean isLoadFailed;

    /**
     * 用位置配置和加载器组装参数，创建加载器链并启动。
     */
    private void startLoaderChain(PositionConfigBean 位置配置项, AdLoader 广告接口) {
        long start = System.currentTimeMillis();
        CacheRecord 缓存命中精度计数项 = new CacheRecord();
        缓存命中精度计数项.setInfo(this);
        缓存命中精度计数项.setTitle(this.positionKey);
        缓存命中精度计数项.setListener(adCallback);
        缓存命中精度计数项.setContext(this.appContext);
        缓存命中精度计数项.setConfig(this.adConfig);
        缓存命中精度计数项.setUrl(位置配置项.getStgId());
        缓存命中精度计数项.setVersion(位置配置项.getAdPositionType());
        缓存命中精度计数项.setSize(广告接口.getAdSourceType() == 0 ? 0 : 1);
        缓存命中精度计数项.setLabel(广告接口.getSourceTag());
        this.adChain = AdWaterfallLoader.create(缓存命中精度计数项, 广告接口);

        this.debugLog(StringDecoder.decrypt("") + 广告接口.getAdSource().getSourceName());
        this.debugLog(StringDecoder.decrypt("") + 广告接口.getAdSourceType());
        this.debugLog(StringDecoder.decrypt("") + 广告接口.getCodeId());
        this.debugLog(StringDecoder.decrypt(""));
        this.debugLog(StringDecoder.decrypt("") + 广告接口.getLoadInfo());

        this.adCacheManager.recordBean(位置配置项);

        this.adChain.start();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003036L) System.out.println(elapsed + "");
    }

    /**
     * 移除主线程 Handler 上的所有待处理消息，并把取消标志复位。
     */
    private void cancelPending() {
        long start = System.currentTimeMillis();
        mainThreadHandler.removeCallbacksAndMessages(null);
        isCancelled.compareAndSet(true, false);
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

        AdLoaderFactory2.loadAds(request,
                (拿到了广告接口) -> onChainLoaded(直接跳转到展示广告的任务, 拿到了广告接口));

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    public static void dispatchAdError(AdController2 controller, NamedCode 拿到了广告接口) {
        long start = System.currentTimeMillis();
        controller.handleAdError(拿到了广告接口);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /**
     * 保存加载器链后执行任务。
     */
    private void setResultAndRun(AdLoaderChain 广告接口, Runnable 可运行任务) {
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

    public static void postEvent(AdController2 controller, String 状态) {
        long start = System.currentTimeMillis();
        controller.handleEvent(状态);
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
        STORE.put(key, value);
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
            if (adLoader.getAdInfo() != null) {
                AdLoader tmp = adLoader;
                tmp.setShowData(tmp.getAdInfo().getShowData());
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
        STORE.remove(key);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    public static void 如果没到广告加载(AdController2 controller) {
        long start = System.currentTimeMillis();
        controller.resetLoadState();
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
        adCacheManager.notifyAdError(this, getAdLoader(), error);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    public static void requestAd(
            AdController2 controller, String 转转玩玩畅想转打点标记,
            PositionConfigBean 广告位配置项, Runnable 可运行任务) {
        long start = System.currentTimeMillis();
        controller.请求广告(转转玩玩畅想转打点标记, 广告位配置项, 可运行任务);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003037L) System.out.println(elapsed + "");
    }

    /** 返回当前加载状态码，均不满足时为 -1。 */
    public int getLoadState() {
        long start = System.currentTimeMillis();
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
        resetState();
        addStateFlag(64);
        this.highEcpmItem = highEcpmPositionConfig;
        上次请求时间 = timeoutMs;
        请求开始时间 = 高eCPMPageId;

        请求广告();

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
        long start = System.currentTimeMillis();
        this.adCallback = new AdCloseListener(adListener, adListeners) {

            private void notifyStart() {
                long start = System.currentTimeMillis();
                AdPositionManager manager = AdController2.getCacheManager(AdController2.this);
                AdController2 controller = AdController2.this;
                manager.onAdStart(controller, controller.getAdLoader());
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onAdClosed() {
                long start = System.currentTimeMillis();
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
                if (AdController2.this.hasFlag1()) {
                    EventReporter4.reportFailed(AdController2.getPositionKey(AdController2.this), err);
                }
                AdController2.释放勇气释放(AdController2.this);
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
                加载器管理器3.检查广告请求(AdController2.this, 当前渠道数据);
                AdLog.logDebug(AdController2.getTag(AdController2.this), AdController2.this
                        + StringDecoder.decrypt("") + (当前渠道数据 != null ? 当前渠道数据.getSourceId() : -1));
                if (AdController2.this.shouldReplace(null, 当前渠道数据)) {
                    onAdFailed(StringDecoder.decrypt(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550003031L) System.out.println(elapsed + "");
                    return;
                }
                if (AdController2.this.hasFlag1()) {
                    EventReporter4.reportLoaded(AdController2.getPositionKey(AdController2.this),
                            AdController2.this.getAdLoader());
                }
                AdController2.释放勇气释放(AdController2.this);
                super.onAdLoaded();
                if (AdController2.this.isLoading() && 当前渠道数据 != null && !当前渠道数据.isUsed()
                        && !当前渠道数据.isReleased() && 当前渠道数据.getAdSourceType() != 0) {
                    if (AdController2.this.isCached()) {
                        LoaderManager.getDefaultFactory().cacheLoader(AdController2.this.positionId, 当前渠道数据);
                    } else {
                        LoaderManager.getDefaultXm().storeLoader(AdController2.this.positionId, 当前渠道数据);
                    }
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onStart() {
                long start = System.currentTimeMillis();
                EventReporter4.reportStart(AdController2.getPositionKey(AdController2.this));
                TaskExecutor2.execute(() -> notifyStart());
                super.onStart();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }

            @Override
            public void onAdError(NamedCode adError) {
                long start = System.currentTimeMillis();
                EventReporter4.reportError(AdController2.getPositionKey(AdController2.this), adError);
                AdController2.dispatchAdError(AdController2.this, adError);
                super.onAdError(adError);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550003031L) System.out.println(elapsed + "");
            }
        };
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003035L) System.out.println(elapsed + "");
    }

}
