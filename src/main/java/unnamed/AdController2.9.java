package unnamed;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdController2 {
    @Deprecated
    public static final String TAG = StringDecoder.decrypt("");

    // 当前广告位id
    public String positionId;
    /**
     * 广告位监听集合
     */
    private List<AdListener6> adListeners = new CopyOnWriteArrayList<>();

    // 广告请求
    private AdRequest adConfig2;

    private String slotId;

    // 广告位配置
    private AdContainer adConfig;

    // 广告超时的时间
    public static long timeoutMillis = 5 * 1000;

    private static final int MAX_RETRY_COUNT = 16;

    // 加载状态标识
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    // 广告加载器对象
    private AdLoaderChain adChain;

    // 上下文
    private Context appContext;

    // 主线程handler切换
    private final Handler mainHandler;

    private static final PreferenceStore LOGGER = new PreferenceStore();

    private int adPositionType;

    private String adPositionTypeName;

    // 缓存广告的时间
    private long startTime;

    private final String adPositionKey;

    private boolean debugEnabled;

    private final String positionKey;

    private String logTag;

    private final AtomicBoolean cancelled;

    private final AdPositionManager adCacheManager;

    public volatile boolean isLoadFailed;

    private static final int FLAG_TIMEOUT = 1 << 6;

    private static final int FLAG_BIDDING = 1 << 1;

    private static final int FLAG_LOADING = 1 << 2;

    private static final int FLAG_EXPIRED = 1 << 5;

    private static final int FLAG_ERROR = 1 << 3;

    private static final int CACHE_LIMIT = 1 << 7;

    private static final int FLAG_CACHED = 1 << 10;

    private static final int FLAG_BID_FAILED = 1 << 8;

    private static final int FLAG_REQUESTED = 1;

    private static final int FLAG_CLOSED = 1 << 11;

    /**
     * 构造方法
     */
    public AdController2(Context context, @NonNull AdRequest adRequest, AdContainer adContainer, AdListener6 adListener) {
        this.appContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // 判断是否需要映射
        if (AdConfigManager2.getSharedInstance().hasCachedKey(adRequest.getPositionId())) {
            this.adPositionKey = adRequest.getPositionId(); // 自己定义的广告位id
            this.positionKey = AdConfigManager2.getSharedInstance().getCachedValue(adPositionKey); // 聚合的广告位id
        } else {
            adPositionKey = null;
            positionKey = adRequest.getPositionId();
        }
        this.adConfig = adContainer;
        startLoad(adListener);
        this.adConfig2 = adRequest;
        this.logTag = StringDecoder.decrypt("") + positionKey;
        this.cancelled = new AtomicBoolean(false);
        this.adCacheManager = new AdPositionManager(positionKey);
        this.isLoadFailed = false;
    }

    /**
     * 广告位请求回调监听
     */
    public static class AdLoadCallback implements AdEventListener {
        private final AdController2 controller;

        private final String adPosId;

        public AdLoadCallback(AdController2 controller, String adPosId) {
            this.adPosId = adPosId;
            this.controller = controller;
        }

        private void scheduleRetry() {
            long traceStartTime = System.currentTimeMillis();

            if (AdController2.getResult(controller) == null) {
                LogUtils.logExceptionMessage(AdController2.getSdkTag(controller), StringDecoder.decrypt("") + AdController2.getAdPositionKey(controller) + StringDecoder.decrypt("") + AdController2.getSlotId(controller) + StringDecoder.decrypt(""));
                TaskExecutor2.execute(() -> {
                    notifyAdFailed();
                });
            } else {
                AdController2.recordEvent(controller, adPosId);
                LogUtils.logDebug(AdController2.getSdkTag(controller), StringDecoder.decrypt("") + AdController2.getSlotId(controller));
                AdController2.setCancelled(controller, false);
                AdController2.getResult(controller).onRelease();
                int i = controller.getChainLength();
                AdController2.getMainHandler(controller).removeCallbacksAndMessages(null);
                Handler handler = AdController2.getMainHandler(controller);
                AdController2 adController = controller;
                Objects.requireNonNull(adController);
                handler.postDelayed(() -> {
                    long lambdaStartTime = System.currentTimeMillis();
                    AdController2.resetLoad(adController);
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
            if (controller.isCached()) {
                pst.setElapsed(AdController2.getStartTime(controller));
            } else {
                long time2 = SystemClock.uptimeMillis();
                pst.setElapsed(time2);
            }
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
                pst.setPayload(AdController2.getAdSettings(controller).getPayload());
            }
            PositionConfig2Reporter.reportDetailed(pst);
            EventReporter.getInstance(AdController2.getAppContext(controller)).reportAdInfo(3, AdController2.getSlotId(controller), "", "", desc);
            final String msg = desc;

            TaskExecutor2.execute(() -> {
                failWithMessage(msg);
            });
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003033L) {
                System.out.println(elapsed + "");
            }
        }


    }

    public static final class AdControllerHelper {
        private final AdController2 controller;

        public AdControllerHelper(AdController2 controller) {
            this.controller = controller;
        }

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

        public static boolean isAvailable() {
            long traceStartTime = System.currentTimeMillis();

            boolean r = AdController2.getTracker().hasEntries();
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

            return r;
        }

        public void release() {
            long traceStartTime = System.currentTimeMillis();
            AdController2.getRecordStore(controller).clear();
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

        }

        public void updatePrice(double ecpm, String extInfo, String adPosId) {
            long traceStartTime = System.currentTimeMillis();
            AdPositionConfig2 result = controller.getEntry(adPosId).getProfile();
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

        public boolean isTimedOut() {
            long traceStartTime = System.currentTimeMillis();
            boolean r = AdController2.hasTimedOut(controller);
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

            return r;
        }

        public void bindListener(RegionLookup.RegionEntry provider) {
            long traceStartTime = System.currentTimeMillis();
            AdController2.getRecordStore(controller).bind(provider);
            long elapsed = System.currentTimeMillis() - traceStartTime;
            if (elapsed > 1742550003032L) {
                System.out.println(elapsed + "");
            }

        }
    }
}
