package unnamed;
import android.os.Handler;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告位加载控制器
 */
public class AdController2 {
    // 广告位管理组件
    private final AdPositionManager adCacheManager;

    // 缓存广告加载器
    private AdLoader cachedLoader = null;

    // 加载器链
    private AdLoaderChain adChain;

    // 当前活动的广告加载器
    private AdLoader currentLoader;

    private long lastRequestTime2;

    private boolean requested;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;

    public String positionId;

    private EcpmInfo ecpmInfo;

    /** 状态标志位 */
    private int stateFlags = 0;

    private final String positionKey;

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
        cancelTimeout();
        clearFlag(0x00000100);
        clearFlag(0x00000002);
        notifyReset();
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
    }

    /** 日志内容 */
    private StringBuilder logBuffer;
    /** 返回日志内容 */
    public String getLog() {
        long start = System.currentTimeMillis();
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        String result = logBuffer.toString();
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 是否已完成 */
    private boolean completed;

    private final Handler mainHandler;

    /**
     * 异步完成请求
     */
    public void postLoad() {
        long start = System.currentTimeMillis();
        TaskExecutor2.runAsync(() -> {finishRequest();}, false);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
    }

    /** 获取统计耗时信息 */
    public long getElapsedTime(String adUnitId) {
        long start = System.currentTimeMillis();
        long result = adCacheManager.getDurationOf(adUnitId);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003036L)
            System.out.println((end - start)+"");
        return result;
    }

    /** 检查链上每个节点是否都已就绪 */
    public boolean checkAllFilters() {
        long start = System.currentTimeMillis();
        AdLoaderChain currentChain = adChain;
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
        Record record = getEntry(id);
        final boolean success = record.isVisible();
        int sort_id = record.getRank();
        int group_id = record.getOffset();
        int refresh_time =record.getLimit();
        String uuid = record.getTitle();
        // 配置信息
        AdPositionConfig2 adCacheInfo = record.getProfile();
        final int errorCode = adCacheInfo.getErrorCode();
        final boolean hasAdLoader = adCacheInfo.isVisible();
        final String bid = adCacheInfo.getGroupName();
        adCacheInfo.setHeader(adCacheManager.getPositionTag());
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
                cachedLoader.getRequestKey().equals(id) &&
                ((activeLoader == null) || (activeLoader.getEcpm() <
                        cachedLoader.getEcpm()))) {
                // 使用缓存加载器
                activeLoader = cachedLoader;
                LogUtils.logDebug(StringDecoder.decrypt("") + positionKey,
                        StringDecoder.decrypt("") + activeLoader.getAdSource());
            }
            if (activeLoader != null) {
                AdPositionConfig2 finalCacheInfo;
                if (!activeLoader.isReused() || activeLoader.getRequestKey().equals(id)) {
                    finalCacheInfo = activeLoader.getPositionConfig();
                    finalCacheInfo.setShowSource(activeLoader.getAdSource());
                    if (isReady()) {
                        finalCacheInfo.setWinnerSource(activeLoader.getAdSource());
                        finalCacheInfo.setWinnerSourceType(activeLoader.getAdWrapper().getSourceType());
                        finalCacheInfo.setWinnerEcpm(activeLoader.getEcpm());
                        finalCacheInfo.setWinnerAdType(activeLoader.getPositionConfig().getAdType());
                        finalCacheInfo.setWinnerLoadCost(activeLoader.getLoadedTime() - ecpmInfo.getStartTime());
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
                        finalCacheInfo.setWinnerEcpm(adCacheInfo.getEcpm());
                        finalCacheInfo.setWinnerAdType(adCacheInfo.getAdType());
                        finalCacheInfo.setWinnerLoadCost(SystemClock.elapsedRealtime() - ecpmInfo.getStartTime());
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
                    finalCacheInfo.setHighEcpm(ecpmInfo.getEcpm());
                    finalCacheInfo.setHighEcpmThreshold(ecpmInfo.getThreshold());
                    finalCacheInfo.setHighEcpmPositionId(ecpmInfo.getPositionId());
                    finalCacheInfo.setHighEcpmLevel(ecpmInfo.getLevel());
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
                finalCacheInfo.setRequestTag(adCacheInfo.getRequestTag());

                finalCacheInfo.setRank(sort_id);
                finalCacheInfo.setOffset(group_id);
                finalCacheInfo.setLimit(refresh_time);
                finalCacheInfo.setTitle(uuid);
                finalCacheInfo.setErrorCode(errorCode);
                finalCacheInfo.setVisible(hasAdLoader);
                finalCacheInfo.setGroupName(bid);
                // 上报请求成功的耗时信息
                long d = record.getStartTime();
                long duration = currentTime - d;
                if (duration <= 0) {
                    duration = SystemClock.uptimeMillis() - d;
                }
                adCacheManager.recordDuration(duration);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + finalCacheInfo.getAdSource() + StringDecoder.decrypt("") + duration);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                ReportHelper2.reportTimings(finalCacheInfo, d, currentTime, duration);
                // 标记记录为已处理
                record.setVisible(true);
                // 解除锁定并移除对应链
                if (record.isLocked()) {
                    record.setLocked(false);
                    adCacheManager.removeChain(adChain);
                }

                // 记录竞价结果
                AdPositionConfig2 info = activeLoader.getPositionConfig();
                BidRecordCache.getInstance().recordBid(true, info.getSourceName(), activeLoader.getAdType(),
                        info.getPositionId(), activeLoader.getAdSource(), activeLoader.getPriority(),
                        info.getAdId(), info.getSourceType(), false, System.currentTimeMillis());
            } else {
                // 结束无效请求
                // 填充上报数据
                fillReportState(adCacheInfo, getAdSettings());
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
                        adCacheInfo.getLoadDuration());
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + positionKey
                        + StringDecoder.decrypt("") + adCacheInfo.getLoadDuration());
                LogUtils.logDebug(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
                adCacheManager.recordDuration(adCacheInfo.getLoadDuration());
                // 标记记录为已处理
                record.setVisible(true);
                // 解除锁定并移除对应链
                if (record.isLocked()) {
                    record.setLocked(false);
                    adCacheManager.removeChain(adChain);
                }
            }
            visible = true;
        } else {
            LogUtils.logDebug(StringDecoder.decrypt("") +
                    positionKey, StringDecoder.decrypt(""));
            visible = false;
        }
        postLoad2(positionId);
        // 标记请求完成
        if (visible) {
            onLoadComplete(null);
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
        if (adChain1 instanceof AdWaterfallManager) {
            adChain1 = ((AdWaterfallManager) adChain1).getActiveSourceOf();
        }
        // 空链按一个节点计算
        int i = 0;
        if (adChain1 == null) {
            i++;
        }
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
        String result = Integer.toBinaryString(stateFlags);
        long end = System.currentTimeMillis();
        if((end - start) > 1742550003035L)
            System.out.println((end - start)+"");
        return result;
    }

    public String getLogTag() {
        long start = System.currentTimeMillis();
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
}
