package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// The nested callback starts an ad request and decides how that request is handled.
public class AdController2 {
    private static final int MAX_RETRY_COUNT = 0x10;
    private static final int FLAG_LOADING = 0x4;
    private static final int FLAG_TIMEOUT = 0x40;
    private static final int FLAG_CLOSED = 0x800;

    private static final int FLAG_BID_FAILED = 0x100;
    private static final int FLAG_CACHED = 0x400;
    private static final int FLAG_BIDDING = 0x2;
    private static final int CACHE_LIMIT = 0x80;
    private static final int FLAG_EXPIRED = 0x20;
    private static final int FLAG_REQUESTED = 0x1;
    private static final int  FLAG_ERROR = 0x8;
    private static final int FLAG_DESTROYED = 0x200;
    @Deprecated
    public static final String EMPTY_TEXT = StringDecoder.decrypt("");
    public static long timeoutMillis = 5000L;
    private static final PreferenceStore LOGGER;

    static {
        LOGGER = new PreferenceStore();
    }

    private List<AdListener6> adListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private final String positionKey;
    public volatile boolean isLoadFailed;
    private int adPositionType;
    private long loadStartTime;
    private Context appContext;
    private AdLoaderChain adChain;
    private long lastRequestTime;
    public String positionId;
    private long startTime;

    public static class AdLoadCallback implements AdEventListener{

        private final String adPosId;
        private final AdController2 controller;

        public AdLoadCallback(AdController2 controller, String adPosId) {
            this.controller = controller;
            this.adPosId = adPosId;
        }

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
            AdController2.setRequestId(controller, positionConfig.getVAdPosId());

            AdController2.setAdPositionType(controller,positionConfig.getAdPositionType());
            AdController2.setRequestIdStatic(controller,positionConfig.getAdPositionTypeName());
            AdController2.getRecordStore(controller).reportRequest(positionConfig, adPosId);
            if(!controller.isCached()&&!controller.hasFlag1024()) {
                controller.positionId = controller.getPositionId();
            }
            else{
                controller.positionId=String.valueOf(positionConfig.getAdPositionType());
            }

            if (positionConfig.isAutoStrategy()||positionConfig.isBidStrategy()) {
                LogUtils.logInfo(ReportHelper2.defaultText, controller.getLogTag()+StringDecoder.decrypt(""));
                ConfigManager.getSharedInstance().setLocalOnly();
            }
            if (controller.hasFlag1()) {
                if(!TextUtils.isEmpty(AdController2.getPositionName(controller))) {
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
                    AdController2.onAdLoaded3(controller, positionConfig, cachedLoader, adPosId);
                    long endTimest=System.currentTimeMillis();
                    long cost=endTimest-startTimest;
                    if(cost>1742550003033L){
                        System.out.println(cost+"");
                    }
                    return;
                }
            }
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
                    AdController2.getRecordStore(controller).reportCached(positionConfig);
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
            AdController2.getRecordStore(controller).reportLoaded(positionConfig);
            int sourceKey = positionConfig.getAdPositionType();
            int priority = ConfigManager.getSharedInstance().getSourceInfo(sourceKey).priority;
            Record data=controller.getEntry(adPosId);
            long prevStartTime=data.getTimestamp();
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
                    adLimitReport.setStatisticsSource(AdController2.getAdSettings(controller).getStatistics());
                }
                ReportHelper2.reportDetailed(adLimitReport);
                LogUtils.logVerbose(AdController2.getSdkTag(controller),
                        AdController2.getSlotId(controller) + " "+ AdController2.getPositionName(controller) + StringDecoder.decrypt(""));
                TaskExecutor2.post(() -> {
                    controller.failWithBean(positionConfig);
                });
                long endTimest=System.currentTimeMillis();
                long cost=endTimest-startTimest;
                if(cost>1742550003033L){
                    System.out.println(cost+"");
                }
                return;
            }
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
                adLimitReport.setStatisticsSource(AdController2.getAdSettings(controller).getStatistics());
            }
            adLimitReport.setWeight(controller.getEcpm());
            ReportHelper2.applyAdLimits(adLimitReport, positionConfig);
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
                adLimitReport2.setStatisticsSource(AdController2.getAdSettings(controller).getStatistics());
            }
            ReportHelper2.reportDetailed(adLimitReport2);
            controller.appendLog(StringDecoder.decrypt("")+AdController2.getAdPositionKey(controller));
            controller.appendLog(StringDecoder.decrypt("")+AdController2.getSlotId(controller));
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getCpAdPosId());
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getVAdPosId());
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getAdPosName());
            controller.appendLog(StringDecoder.decrypt("")+positionConfig.getStgId());
            LogUtils.logDebug(AdController2.getSdkTag(controller), StringDecoder.decrypt("")+ AdController2.getAdPositionKey(controller)+ StringDecoder.decrypt("") + AdController2.getSlotId(controller) + StringDecoder.decrypt(""));
            LogUtils.logDebug(AdController2.getSdkTag(controller), StringDecoder.decrypt("")+ AdController2.getAdPositionKey(controller) + StringDecoder.decrypt("")+AdController2.getSlotId(controller)+ StringDecoder.decrypt("") + positionConfig.getVAdPosId());
            AdController2.loadAdInternal(controller, adPosId, positionConfig, () -> controller.scheduleRetry());
            long endTimest=System.currentTimeMillis();
            long cost=endTimest-startTimest;
            if(cost>1742550003033L){
                System.out.println(cost+"");
            }
        }
    }
}
