package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 控制广告位的加载请求、缓存加载器的复用以及加载过程的上报。
 *
 * <p>该类使用一组状态标志位来记录当前的加载状态。
 */
public class AdController2 {

    private static final PreferenceStore LOGGER = new PreferenceStore();

    public static long timeoutMillis = 5 * 1000;

    private static final int FLAG_REQUESTED = 1;

    private static final int FLAG_LOADING = 1 << 2;

    private static final int FLAG_TIMEOUT = 1 << 6;

    private static final int FLAG_ERROR = 1 << 3;

    private static final int FLAG_EXPIRED = 1 << 5;

    private static final int FLAG_DESTROYED = 1 << 9;

    private static final int FLAG_BIDDING = 1 << 1;

    private static final int FLAG_BID_FAILED = 1 << 8;

    private static final int FLAG_CACHED = 1 << 10;

    private static final int FLAG_CLOSED = 1 << 11;

    private static final int MAX_RETRY_COUNT = 16;

    private final AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /**
     * 保证加载请求只提交一次的标志位。
     */
    private final AtomicBoolean cancelled;

    private final AdPositionManager adCacheManager;

    private static final int CACHE_LIMIT = 1 << 7;

    @Deprecated
    public static final String EMPTY_TEXT = StringDecoder.decrypt("");

    public String positionId;

    /**
     * 上下文信息。
     */
    private Context appContext;

    private final String adPositionKey;

    private final String positionKey;

    /**
     * 本次加载的事件ID。
     */
    private String adPlacementId;

    private AdContainer adConfig;

    private AdRequest adConfig2;

    /**
     * 日志标签。
     */
    private String logTag;

    /**
     * 广告位类型。
     */
    private int adPositionType;

    /**
     * 广告位类型名称。
     */
    private String adPositionTypeName;

    private long startTime;

    /**
     * 广告位ID。
     */
    private String slotId;

    /**
     * 回调监听器。
     */
    private AdCloseListener adCallback;

    /**
     * 加载开始时的系统运行时间（uptime）。
     */
    private long loadStartTime;

    private boolean completed;

    private AdPoolItemHolder adShowManager;

    private AdLoader currentLoader;

    private long lastRequestTime2;

    private AdChain adChain;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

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
        if (hasFlag1()) { // 如果标志位1被设置
            AdPositionConfig2 report = new AdPositionConfig2(); // 创建一个新的 AdPositionConfig2 对象
            report.setPositionKey(positionKey); // 设置广告位KEY
            report.setSource(eventId); // 设置来源ID
            ReportHelper2.reportWithTime(report); //上报
            if (bean != null) { // 如果bean不为空
                slotId = bean.getVAdPosId(); // 获取并设置广告位ID
                adPositionType = bean.getAdPositionType(); // 设置广告类型
                adPositionTypeName = bean.getAdPositionTypeName(); // 获取并设置广告类型名
                adCacheManager.recordPosition(bean, eventId); // 记录加载请求
                positionId = getPositionId(); // 设置位置信息
                if (!TextUtils.isEmpty(slotId)) { // 如果广告位ID不为空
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
            if (!cancelled.compareAndSet(false, true)) { // 如果已经提交过加载请求
                LogUtils.logExceptionMessage(logTag, StringDecoder.decrypt("")); // 记录异常日志
                long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
                if (l > 1742550003035L) {
                    System.out.println(l + "");  // 输出执行时间
                }
                return; // 返回
            }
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
            String containerSlotId = getAdContainer() != null ? getAdContainer().getSlotId() : null; // 获取广告容器中的ID
            adCacheManager.bindSlot(containerSlotId); // 绑定该ID
            if (bean != null) { // 如果bean不为空
                slotId = bean.getVAdPosId(); // 获取并设置广告位ID
                adPositionType = bean.getAdPositionType(); // 设置广告类型
                adPositionTypeName = bean.getAdPositionTypeName(); // 获取并设置广告类型名
                AdLoader loader = findCachedLoader(bean, false); // 尝试从缓存中获取广告加载器
                if (loader != null && !shouldReplace(bean, loader)) { // 如果广告加载器不为空且不需要替换
                    showLoadedAd(bean, loader, eventId); // 使用已加载的广告
                    if (!AdConfig3.isCodeOne(bidStrategyType)) { // 如果广告加载模式不为1
                        AdConfig3 config = AdConfig3.builder()
                                .setTitle(adPositionKey)
                                .setAppKey(positionKey)
                                .setTimeout(adPositionType)
                                .setAppName(eventId)
                                .setRatio(getEcpm())
                                .setPriority(getStatusCode())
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
        if (hasFlag8() && bean != null) { // 如果标志位8被设置
            slotId = bean.getVAdPosId(); // 获取并设置广告位ID
            adPositionType = bean.getAdPositionType(); // 设置广告类型
            adPositionTypeName = bean.getAdPositionTypeName(); // 获取并设置广告类型名
            positionId = getPositionId(); // 设置位置信息
            if (currentLoader != null) { // 如果广告加载器不为空
                reportLoadResult(bean, currentLoader); // 上报加载结果
                LogUtils.logVerbose(logTag, positionKey + " " + slotId + StringDecoder.decrypt("")); // 记录日志
            }
            long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
            if (l > 1742550003035L) {
                System.out.println(l + ""); // 输出执行时间
            }
            return; // 返回
        }
        if (hasFlag128() && bean != null) { // 如果标志位128被设置
            slotId = bean.getVAdPosId(); // 获取并设置广告位ID
            AdLoader loader = findCachedLoader(bean, true); // 尝试从缓存中获取广告加载器
            if (loader != null && !shouldReplace(bean, loader)) { // 如果广告加载器不为空且不需要替换
                LogUtils.logDebug(logTag, positionKey + " " + slotId + StringDecoder.decrypt("")); // 记录从缓存获取广告日志
                adCacheManager.attachBean(bean); // 绑定广告位置配置项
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
        obtainRecord(eventId).setTimestamp(SystemClock.uptimeMillis()); // 记录请求时间
        adPositionType = bean != null ? bean.getAdPositionType() : 0; // 获取并设置广告类型
        AdConfig3 config = AdConfig3.builder()
                .setTitle(adPositionKey)
                .setAppKey(positionKey)
                .setTimeout(adPositionType)
                .setAppName(eventId)
                .setRatio(getEcpm())
                .setPriority(getStatusCode())
                .setRetryCount(bidStrategyType)
                .setPayload(new AdLoadCallback(this, eventId)) // 设置加载回调
                .setEnabled(adConfig != null && adConfig.isEnabled()) // 设置是否启用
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
        CacheRecord record = new CacheRecord();
        record.setInfo(this); // 设置广告控制对象
        record.setTitle(positionKey);
        record.setListener(adCallback); // 设置回调
        record.setContext(appContext); // 设置上下文信息
        record.setConfig(adConfig); // 设置广告容器
        record.setUrl(bean.getStgId());
        record.setVersion(bean.getAdPositionType()); // 设置广告类型
        record.setLabel(eventId);
        record.setSize(loader.getSourceType() == 0 ? 0 : 1);
        // 处理加载器原来所属的控制对象
        AdController2 previous = loader.getController(); // 获取旧的广告控制对象
        if (previous != null) {
            previous.completed = true; // 标记旧的广告控制对象为已完成
            if (previous.isInCooldown() || previous.isCached()) {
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
        adChain = AdWaterfallLoader.create(record, loader);
        completed = true; // 标记为已完成
        // 添加日志
        appendLog(StringDecoder.decrypt("") + loader.getSource().getCode());
        appendLog(StringDecoder.decrypt("") + loader.getSourceType());
        appendLog(StringDecoder.decrypt("") + loader.getSourceAdId());
        appendLog(StringDecoder.decrypt(""));
        appendLog(StringDecoder.decrypt("") + loader.getSourceName());
        adCacheManager.attachBean(bean); // 绑定广告位置配置项
        adChain.onRelease();
        long l = System.currentTimeMillis() - transitionTime; // 计算执行时间
        if (l > 1742550003036L) {
            System.out.println(l + ""); // 输出执行时间
        }
    }

    /**
     * 填充状态信息。
     */
    private void fillReportState(AdPositionConfig2 report, AdStatusInfo info) {
        long transitionTime = System.currentTimeMillis(); // 记录开始时间
        report.setHeader(info.getStatusText()); // 设置报告头部信息
        if (isInCooldown()) {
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

}
