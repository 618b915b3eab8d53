/*
 * Holds the process-wide ad configuration: a product-ID-to-position-ID table, the current ad
 * strategy, and the timing state used to refetch both. The product table comes from persisted
 * extra params or a bundled assets JSON file (localMap) and from a remote fetch (remoteMap).
 * Lookups use remoteMap whenever it is non-empty, under a read-write lock. Strategy configs arrive
 * through requestConfig, or from the persisted cache in reloadConfig; applyConfig copies them into
 * fields and posts a ResponseHolder event. A separate sync through fetchConfig is guarded by the
 * fetching flag and stamped in lastSyncTime, and init must run first to load the table and choose
 * between a delayed fetchRemoteConfig and one deferred to scheduleRefresh.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

public class AdConfigManager2 {

    /**
     * The write paths in loadAssetCache and handleProductIds take the write lock, and
     * getCachedValue and hasCachedKey take the read lock, so a lookup never sees a half-merged
     * table.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * Product ID to position ID from the remote fetch. Entries are added and overwritten but never
     * removed, and once any exist this map replaces localMap in every lookup.
     */
    private final Map<String, String> remoteMap = new HashMap<>();
    /**
     * Fallback product table, filled from persisted extra params or the assets file. It is cleared
     * as soon as a remote fetch merges entries into remoteMap.
     */
    private final Map<String, String> localMap = new HashMap<>();
    /**
     * Strategy items keyed by their key field, filled by applyConfig. A repeated key overwrites
     * the earlier item, and entries missing from a newer config stay in place.
     */
    private final Map<Integer, AdConfig.AdStrategyItem> sourceMap = new HashMap<>();

    // 配置
    private java.util.List<String> whiteList;
    /**
     * Copied from sourceConfig.trackingFlag by applyConfig, but only when sourceConfig is present.
     * isEnabled returns it, and isAllowedSource falls back to it when no allowed-source list is
     * cached.
     */
    @Deprecated
    private boolean trackingEnabled;
    /**
     * Parsed from config text in applyConfig. A parse failure keeps the previous value, and the
     * getters turn a still-null value into 1.
     */
    private BigDecimal rateScale;
    private BigDecimal priceScale;
    /**
     * Overwritten by every non-null config applied, including with null when the config carries
     * none.
     */
    private String requestId;
    /**
     * Boxed so that null means not loaded yet; getBidType loads it lazily and reports 1 while it
     * stays null.
     */
    private Integer bidType;
    /// 以上是配置部分

    // 缓存
    private static final long cacheTtlMillis = 12 * 60 * 60 * 1000L; // 12小时
    private static final long retryIntervalMillis = 5 * 60 * 1000L;   // 5分钟

    /**
     * -1 means no strategy fetch has happened yet, and shouldDisplay then skips its 12-hour check.
     * The requestConfig failure path sets 0, so the check measures time since boot: after 12 hours
     * of uptime, the next shouldDisplay calls requestConfig again.
     */
    private long lastFetchTime = -1;
    /**
     * -1 means never synced, and refreshIfExpired then does nothing. 0 is set by onSyncError and
     * forces a fetch on the next check. Positive values are elapsedRealtime stamps compared
     * against the 12-hour TTL.
     */
    private long lastSyncTime = -1;
    // 以上是缓存部分

    private boolean localOnly;//是否使用本地缓存
    /**
     * Claimed by compareAndSet in fetchConfig, so at most one sync runs at a time. onSyncSuccess
     * and onSyncError release it, and markReported ignores calls while it is set.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false); //是否正在获取配置
    /**
     * True only while reloadConfig checks the cached config; it is cleared on both of that
     * method's paths.
     */
    private final AtomicBoolean configLoading = new AtomicBoolean(false); //是否正在获取配置

    /**
     * Set by init when the delayed first-launch fetch is not scheduled; scheduleRefresh consumes
     * it once.
     */
    private boolean needsRefresh = false;
    /**
     * Static and never cleared, so each product ID can trigger at most one sync from markReported
     * for the life of the process.
     */
    private static final Set<String> reportedKeys = new HashSet<>();

    /**
     * Compared against a random draw in shouldDisplay. applyConfig resets it to 100 when the
     * config is null or has no threshold.
     */
    public int randomThreshold = 100; // 展示概率阈值
    /**
     * PIDs that shouldDisplay accepts without the random draw; null until applyConfig first runs.
     */
    public List<String> pidList; // PID列表

    /**
     * Taken unchecked from the config; getRetryCount replaces values below 1 with 3.
     */
    public int retryCount = 3;

    /// 单例模式
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialised, and the JVM's class initialisation
         * makes that happen exactly once, even with concurrent callers.
         */
        private static final AdConfigManager2 instance = new AdConfigManager2();

        private SingletonHolder() {
        }

        public static AdConfigManager2 getInstance() {
            long start = System.currentTimeMillis();
            AdConfigManager2 result = instance;
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002978L) {
                System.out.println((end - start) + "");
            }
            return result;
        }
    }

    /**
     * Private, so the holder's instance is the only one. Nothing is loaded here; the maps stay
     * empty until init runs.
     */
    private AdConfigManager2() {
    }

    /**
     * The holder class is only loaded on the first call here, so the manager is created lazily on
     * first use.
     */
    public static AdConfigManager2 getSharedInstance() {
        long start = System.currentTimeMillis();
        AdConfigManager2 result = SingletonHolder.getInstance();
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;
    }
    /// 单例模式

    private void loadCachedMap() {
        long start = System.currentTimeMillis();
        // When the persisted map is null or empty, reading the assets file is handed to
        // TaskExecutor rather than done inline. Otherwise the persisted entries are copied into
        // localMap and the assets file is not read at all.
        Map<String, String> map = AdConfigCache.loadExtraParams();
        // 从存储中加载缓存的映射数据
        // 如果缓存的数据存在且不为空，则将其添加到本地映射中

        if (map == null || map.isEmpty()) {
            // 如果缓存的数据不存在，则从资产中加载缓存的数据
            TaskExecutor.execute(this::loadAssetCache);
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return;
        }

        localMap.putAll(map); // 将缓存的数据添加到本地映射中
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Parses the assets file as a JSON array of product/position pairs. A null read or a parse
     * error (printed and swallowed) leaves localMap unchanged. Entries are written in array order,
     * so a repeated productID keeps its last positionId.
     */
    private void loadAssetCache() {
        long start = System.currentTimeMillis();
        // 从资产中加载缓存的数据
        String jsonString = ResourceUtils.readAssets2String(StringDecoder.decrypt(""));
        if (jsonString != null) {
            java.util.List<AdProdID2PosAdIDBean> cacheData = null;
            try {
                cacheData = JSON.parseArray(jsonString, AdProdID2PosAdIDBean.class); // 解析JSON数据为缓存映射
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cacheData != null) {
                try {
                    cacheLock.writeLock().lock(); // 获取写锁


                    for (int i = 0; i < cacheData.size(); i++) {
                        AdProdID2PosAdIDBean cachedItem = cacheData.get(i);
                        localMap.put(cachedItem.productID, cachedItem.positionId); // 将缓存的数据添加到本地映射中
                    }
                } finally {
                    cacheLock.writeLock().unlock(); // 释放写锁
                }
            }
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reloads the ad source config and the product table, then decides how the remote table fetch
     * starts. With ads enabled, on a first launch where the config is not sticky,
     * fetchRemoteConfig runs after 3000 ms. Otherwise needsRefresh is set so that the next
     * scheduleRefresh starts the fetch. With ads disabled, neither happens.
     */
    public void init() {
        long start = System.currentTimeMillis();
        AdSourceConfigManager.reload(); // 重新加载广告源配置
        loadCachedMap(); // 加载缓存的映射数据
        if (AppCore.getConfig().isEnabled()) {
            // 如果广告开关打开
            // 判断初次进入 配置为禁止展示闪屏则3秒后正常加载
            if (AppCore.isFirstLaunch() && !AppCore.getConfig().isSticky()) {
                TaskExecutor2.postDelayed(this::fetchRemoteConfig, 3000L); // 延迟加载配置
                // 退出
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002979L) {
                    System.out.println((end - start) + "");
                }
                return;
            }
            needsRefresh = true; // 设置需要刷新的标志
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * A missing key returns AdStrategyItem.getInstance() instead of null, so callers always get an
     * item.
     */
    public AdConfig.AdStrategyItem getSourceInfo(int i) {
        long start = System.currentTimeMillis();
        if (sourceMap.containsKey(i)) {
            // 如果广告源映射包含给定键
            AdConfig.AdStrategyItem adStrategyItem = sourceMap.get(i);
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return adStrategyItem;
            // 返回对应的广告信息
        }
        AdConfig.AdStrategyItem adStrategyItem = AdConfig.AdStrategyItem.getInstance();
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return adStrategyItem;
    }

    public String getRequestId() {
        long start = System.currentTimeMillis();
        String result = requestId;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * Fetches when the last sync failed (0), or when a stamp exists and is more than 12 hours old.
     * Example: synced at 1,000,000 ms; at 44,300,000 ms the gap of 43,300,000 exceeds 43,200,000,
     * so fetchConfig runs. At -1 nothing happens.
     */
    private void refreshIfExpired() {
        long start = System.currentTimeMillis();
        // 检查是否已经过期需要更新配置
        if (lastSyncTime == 0 || (lastSyncTime > 0 && SystemClock.elapsedRealtime() - lastSyncTime > cacheTtlMillis)) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("")); // 记录信息
            fetchConfig(); // 请求广告配置
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Leaves bidType as it was when the source config entry is missing, so getBidType keeps its
     * fallback of 1 until an entry appears.
     */
    private void loadBidType() {
        long start = System.currentTimeMillis();
        AdSourceIDConfig adSourceIDConfig = AdSourceConfigManager.getInstance().getConfig(StringDecoder.decrypt("")); // 获取广告源配置
        if (adSourceIDConfig != null) {
            bidType = adSourceIDConfig.bidType;
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * A non-null config is spread into the fields, the persisted source config, sourceMap and the
     * ad cache. A null config only resets pidList to empty and the threshold to 100, leaving the
     * other fields as they were. In both cases a ResponseHolder event is posted.
     */
    private void applyConfig(AdConfig config) {
        long start = System.currentTimeMillis();
        if (config != null) {
            pidList = config.pidList; // 获取广告位ID列表
            randomThreshold = config.randomThreshold != null ? config.randomThreshold : 100; // 获取随机阈值
            AdConfig.AdSourceConfigInfo adSourceConfigInfo = config.sourceConfig;
            // Without sourceConfig, whiteList and trackingEnabled keep the values from an earlier
            // config.
            if (adSourceConfigInfo != null) {
                whiteList = adSourceConfigInfo.whiteList; // 获取白名单
                trackingEnabled = adSourceConfigInfo.trackingFlag; // 获取跟踪标志
            }
            // Both values are parsed in one try block: if rateScaleText is missing or invalid,
            // priceScale is not parsed either, and both keep their old values.
            try {
                rateScale = new BigDecimal(config.rateScaleText); // 获取比率比例
                priceScale = new BigDecimal(config.priceScaleText); // 获取价格比例
            } catch (Exception ex) {
                // 数值无效时保留原值
            }
            String encryptedConfig = config.encryptedConfig; // 获取加密配置
            requestId = config.requestId; // 设置请求ID
            // A new encrypted source config is persisted first, then the in-memory configs are
            // cleared, reloaded through AdLoaderManager2, and bidType is re-read from them. A
            // failure in the reload is swallowed, so the strategy items and the cache refresh
            // below still run.
            if (!TextUtils.isEmpty(encryptedConfig)) {
                AdConfigCache.saveSourceIdConfigUpdate(encryptedConfig); // 保存加密配置
                AdSourceConfigManager.clearConfigs();
                try {
                    AdLoaderManager2.getInstance().loadAdConfigs();
                    loadBidType(); // 加载广告类型
                } catch (Exception e) {
                    // 忽略异常
                }
            }
            // Items are merged in list order, so a repeated key keeps its last item; a null or
            // empty list leaves sourceMap as it was.
            if (config.strategyItems != null && !config.strategyItems.isEmpty()) {
                for (AdConfig.AdStrategyItem strategyItem : config.strategyItems) {
                    sourceMap.put(strategyItem.key, strategyItem); // 将广告项添加到广告映射中
                }
            }
            AdCacheManager2.refreshCache(config); // 刷新广告缓存
            retryCount = config.retryCount; // 获取重试次数
        } else {
            pidList = new ArrayList<>(); // 创建空列表
            randomThreshold = 100; // 设置随机阈值为100
        }

        // Subscribers receive the event even for a null config, after the defaults above have been
        // applied.
        EventBus.getDefault().post(new ResponseHolder(config)); // 发布AdConfig事件
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Success callback of the sync that fetchConfig starts; it records the result and stamps the
     * sync time.
     */
    private void onSyncSuccess(Catalog config) {
        long start = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + AdStrategyParser.serialize(config)); // 记录信息
        }

        // Releasing the flag here lets the next fetchConfig or markReported start a new sync.
        fetching.set(false);
        AdConfigCache.recordAdEvent(config); // 记录广告配置事件
        // elapsedRealtime is a monotonic clock, so the 12-hour check in refreshIfExpired is
        // unaffected by changes to the wall clock.
        lastSyncTime = SystemClock.elapsedRealtime(); // 更新最后同步时间
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reads the persisted config on every call, not the in-memory trackingEnabled field that
     * isEnabled returns. It is false when nothing is cached.
     */
    public static boolean isTrackingEnabled() {
        long start = System.currentTimeMillis();
        AdConfig adConfig = AdConfigCache.loadAdStrategyConfig();
        // 检查是否启用了广告跟踪
        if (adConfig != null && adConfig.sourceConfig != null) {
            boolean result = adConfig.sourceConfig.trackingEnabled;
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return result;
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return false; // 如果没有启用广告跟踪，则返回false
    }


    /**
     * Static entry point that runs the private fetchRemoteConfig on the given manager;
     * scheduleRefresh posts it.
     */
    public static void refresh(AdConfigManager2 manager) {
        long start = System.currentTimeMillis();
        manager.fetchRemoteConfig(); // 加载广告配置
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Outside debug builds, a cached config persisted less than 30 minutes ago is applied without
     * a network call. Example: updated 10 minutes ago gives 600,000 < 1,800,000, so the cache is
     * used and lastFetchTime is stamped. A missing cache, an update time of 0 or less, or an older
     * one goes through requestConfig.
     */
    public void reloadConfig() {
        long start = System.currentTimeMillis();
        configLoading.set(true);
        // 重新加载广告配置
        AdConfig cachedConfig = AdConfigCache.loadAdStrategyConfig(); // 加载缓存的广告配置
        if (cachedConfig != null && !AppCore.isDebug()) {
            long updateTime = AdConfigCache.getLastUpdateTime(); // 获取最后更新时间
            if (updateTime > 0 && (System.currentTimeMillis() - updateTime < 30 * 60 * 1000L)) {
                configLoading.set(false);
                applyConfig(cachedConfig); // 应用缓存的广告配置
                lastFetchTime = SystemClock.elapsedRealtime(); // 更新最后获取时间
                LogUtils.logDebug(null, StringDecoder.decrypt("")); // 记录信息
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002979L) {
                    System.out.println((end - start) + "");
                }
                return;
            }

        }
        // 如果缓存的广告配置不存在或需要更新，则重新获取广告配置
        configLoading.set(false);
        requestConfig(); // 请求广告配置
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * setLocalOnly forces true here without reading the cache. Otherwise the cached
     * sourceConfig.enabled decides, and a missing cache or sourceConfig gives false.
     */
    public boolean shouldUseLocal() {
        long start = System.currentTimeMillis();
        // 是否应该使用本地缓存的广告配置
        if (localOnly) {
            LogUtils.logInfo(ReportHelper2.defaultText, StringDecoder.decrypt(""));
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return true;
        }
        AdConfig config = AdConfigCache.loadAdStrategyConfig(); // 加载缓存的广告配置
        if (config != null && config.sourceConfig != null) {
            boolean result = config.sourceConfig.enabled;
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return result;

        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return false;

    }

    /**
     * Synchronized, so concurrent reports of the same ID cannot both pass the contains check. An
     * ID is recorded only just before fetchConfig. A call skipped because a sync is running or the
     * network is down is not recorded, so the same ID can trigger a sync later.
     */
    public synchronized void markReported(String productId) {
        long start = System.currentTimeMillis();
        // 标记广告已经上报
        if (StringDecoder.decrypt("").equals(productId)) {
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return; // 特定广告ID直接返回
        }
        if (reportedKeys.contains(productId)) {
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return; // 如果广告ID已经上报过，则直接返回
        }
        if (fetching.get()) {
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return; // 如果正在获取配置，则直接返回
        }
        if (!DeviceInfo2.isNetworkConnected(AppCore.getApplication())) {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + productId + StringDecoder.decrypt(""));
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + productId + StringDecoder.decrypt(""));
        reportedKeys.add(productId); // 将广告ID添加到已上报的广告集合中
        fetchConfig(); // 请求广告配置
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * The first call may load the source config; an ID with no entry reports 1 and is looked up
     * again on the next call.
     */
    public int getBidType() {
        long start = System.currentTimeMillis();
        if (bidType == null) {
            loadBidType();
        }
        if (bidType == null) {
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return 1;
        }
        int result = bidType;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;

    }

    /**
     * Null when no strategy config has been persisted.
     */
    public AdConfig.AdGlobalConfig getSettings() {
        long start = System.currentTimeMillis();
        // 获取缓存的广告配置
        AdConfig config = AdConfigCache.loadAdStrategyConfig(); // 加载缓存的广告配置
        AdConfig.AdGlobalConfig result = config != null ? config.globalConfig : null;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;

    }

    /**
     * The flag is cleared before posting, so after one init, repeated calls post at most one
     * fetchRemoteConfig.
     */
    public void scheduleRefresh() {
        long start = System.currentTimeMillis();
        // 安排下次广告配置刷新
        if (needsRefresh) {
            needsRefresh = false; // 将需要刷新标志设置为false
            TaskExecutor2.post(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    refresh(AdConfigManager2.this); // 刷新广告配置
                    long end = System.currentTimeMillis();
                    if ((end - start) > 1742550002977L) {
                        System.out.println((end - start) + "");
                    }
                }
            });
        }

        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Reads the cached sourceConfig.featureEnabled; false when nothing is cached.
     */
    public boolean isFeatureEnabled() {
        long start = System.currentTimeMillis();
        AdConfig config = AdConfigCache.loadAdStrategyConfig(); // 加载缓存的广告配置
        // 检查广告功能是否启用
        if (config != null && config.sourceConfig != null) {
            boolean result = config.sourceConfig.featureEnabled;
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return result;
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return false;

    }

    /**
     * Empty string when no config is cached.
     */
    public String getConfigVersion() {
        long start = System.currentTimeMillis();
        // 获取缓存的广告配置
        AdConfig config = AdConfigCache.loadAdStrategyConfig(); // 加载缓存的广告配置
        String result = config != null ? config.configVersion : "";
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;

    }

    /**
     * Example: a config with retryCount 0 or -2 yields 3, and one with 5 yields 5.
     */
    public int getRetryCount() {
        long start = System.currentTimeMillis();
        // 获取广告配置的重试次数
        if (retryCount < 1) {
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return 3; // 如果重试次数无效，则使用默认值
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return retryCount;

    }

    /**
     * Outside debug builds with ads enabled, a sync is skipped in two cases: on a matching
     * manufacturer during local 00:00–00:10, or when the persisted last request time is under 2
     * hours old. Example: 5,400,000 ms since the last request is below 7,200,000, so it skips. A
     * skip still stamps lastSyncTime, which postpones refreshIfExpired's sync by 12 hours. In any
     * other case fetchConfig runs.
     */
    public void checkSchedule() {
        long start = System.currentTimeMillis();
        // 检查广告配置请求的计划
        if (AdConfigCache.isAdEnabled() && !AppCore.isDebug()) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            boolean manufacturerMatched = DeviceInfo2.isManufacturerMatch();
            // minute >= 0 always holds, so the window is hour 0 with minutes 0 through 10
            // inclusive.
            boolean shouldRequest = manufacturerMatched && (hour == 0 && minute >= 0 && minute <= 10);

            if (shouldRequest) {
                LogUtils.logDebug(null, StringDecoder.decrypt("")); // 记录信息
                lastSyncTime = SystemClock.elapsedRealtime(); // 更新最后同步时间
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002979L) {
                    System.out.println((end - start) + "");
                }
                return;
            }

            String dateKey = StringDecoder.decrypt("");
            // This method only reads the stored time; a value of 0 or less counts as no earlier
            // request.
            long lastRequestTime = MmkvProvider.getStore(StringDecoder.decrypt("")).decodeLong(dateKey);

            if ((lastRequestTime > 0) && (System.currentTimeMillis() - lastRequestTime < 2 * 60 * 60 * 1000L)) {
                LogUtils.logDebug(null, StringDecoder.decrypt(""));
                lastSyncTime = SystemClock.elapsedRealtime();
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002979L) {
                    System.out.println((end - start) + "");
                }
                return;
            }
        }

        fetchConfig(); // 发起广告配置请求

        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * A null scale becomes 1 and is stored, so later calls return the same object.
     */
    public BigDecimal getRateScale() {
        long start = System.currentTimeMillis();
        if (rateScale == null) {
            rateScale = BigDecimal.valueOf(1L);
        }
        BigDecimal result = rateScale;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;

    }

    public BigDecimal getPriceScale() {
        long start = System.currentTimeMillis();
        // 获取价格比例
        if (priceScale == null) {
            priceScale = BigDecimal.valueOf(1L);
        }
        BigDecimal result = priceScale;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;

    }

    /**
     * compareAndSet makes a call while a sync is in flight do nothing. The flag is released in
     * onSyncSuccess or onSyncError.
     */
    public void fetchConfig() {
        long start = System.currentTimeMillis();
        if (fetching.compareAndSet(false, true)) { // 如果获取广告配置的标志为false，则进行获取
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("")); // 记录信息
            AdExecutorProvider.getExecutor().load(this::onSyncSuccess, this::onSyncError);
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    public void resetState() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns the live map rather than a copy, so writes by the caller affect lookups here.
     */
    public static Map AdConfigManager2_remoteMap(AdConfigManager2 manager) {
        long start = System.currentTimeMillis();
        Map result = manager.remoteMap;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    public static Map AdConfigManager2_localMap(AdConfigManager2 manager) {
        long start = System.currentTimeMillis();
        Map result = manager.localMap;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * Exposes the same lock that guards both maps, so outside code can lock in step with the
     * methods here.
     */
    public static ReadWriteLock AdConfigManager2_cacheLock(AdConfigManager2 manager) {
        long start = System.currentTimeMillis();
        ReadWriteLock result = manager.cacheLock;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * Fetches the product table and reports a position log stamped with the start uptime. A
     * failure reports level -1. A non-empty result reports level 0 and is merged into remoteMap.
     * An empty list reports nothing and changes nothing.
     */
    private void fetchRemoteConfig() {
        long start = System.currentTimeMillis();
        AdPositionConfig2 positionLogInfo = new AdPositionConfig2();

        positionLogInfo.setStartTime2(SystemClock.uptimeMillis());
        // 加载广告产品ID与广告位 ID的对应关系
        AdConfigLoader.getInstance(AppCore.getApplication()).fetchProdIdMappings(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                long start = System.currentTimeMillis();
                // The callback delivers an untyped Object, cast unchecked to the bean list.
                handleProductIds((List<AdProdID2PosAdIDBean>) data);
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002978L) {
                    System.out.println((end - start) + "");
                }
            }

            @Override
            public void onFail(String cause) {
                long start = System.currentTimeMillis();
                positionLogInfo.setLevel(-1);

                positionLogInfo.setElapsed(SystemClock.uptimeMillis());
                ReportHelper2.reportNoop(positionLogInfo);
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002978L) {
                    System.out.println((end - start) + "");
                }
            }

            public void handleProductIds(List<AdProdID2PosAdIDBean> productIds) {
                long start = System.currentTimeMillis();
                if (productIds.isEmpty()) {
                    long end = System.currentTimeMillis();
                    if ((end - start) > 1742550002978L) {
                        System.out.println((end - start) + "");
                    }
                    return;
                }

                positionLogInfo.setElapsed(SystemClock.uptimeMillis());
                positionLogInfo.setLevel(0);
                ReportHelper2.reportNoop(positionLogInfo);
                try {
                    cacheLock.writeLock().lock(); // 获取写锁

                    for (int i = 0; i < productIds.size(); i++) {

                        AdProdID2PosAdIDBean productIdItem = productIds.get(i);
                        remoteMap.put(productIdItem.productID, productIdItem.positionId);
                    }
                    // productIds is non-empty here, so remoteMap has at least one entry. localMap
                    // is therefore always cleared, and the merged map is persisted for
                    // loadCachedMap on the next start.
                    if (!remoteMap.isEmpty()) {
                        localMap.clear();
                        AdConfigCache.saveExtraParams(remoteMap); // 保存缓存的扩展参数
                    }


                } finally {
                    cacheLock.writeLock().unlock(); // 释放写锁
                    long end = System.currentTimeMillis();
                    if ((end - start) > 1742550002978L) {
                        System.out.println((end - start) + "");
                    }
                }
            }
        });
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Static bridge that the anonymous callback in requestConfig uses to run the private
     * applyConfig.
     */
    public static void applyConfigFrom(AdConfigManager2 manager, AdConfig config) {
        long start = System.currentTimeMillis();
        manager.applyConfig(config);
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Releasing the flag and setting lastSyncTime to 0 makes the next refreshIfExpired, reached
     * from shouldDisplay, retry at once rather than wait 12 hours.
     */
    private void onSyncError(VolleyError error) {
        long start = System.currentTimeMillis();
        LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage()); // 记录信息
        fetching.set(false); // 重置获取标志
        lastSyncTime = 0; // 重置同步时间
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Empty string when no config is cached.
     */
    public String getConfigKey() {
        long start = System.currentTimeMillis();
        // 从缓存中获取广告配置的键
        AdConfig config = AdConfigCache.loadAdStrategyConfig();
        // 加载缓存的广告配置
        String result = config != null ? config.configKey : "";
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;

    }

    /**
     * Returns the in-memory trackingEnabled set by applyConfig, which can differ from the
     * persisted value that isTrackingEnabled reads.
     */
    public boolean isEnabled() {
        long start = System.currentTimeMillis();
        boolean result = trackingEnabled;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return result;

    }

    /**
     * One-way switch: nothing in this class sets localOnly back to false.
     */
    public void setLocalOnly() {
        long start = System.currentTimeMillis();
        localOnly = true;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Each call may first trigger a strategy refetch (lastFetchTime older than 12 hours) and a
     * sync (refreshIfExpired). A PID listed in pidList is then accepted outright. Any other PID is
     * accepted when a random draw falls below randomThreshold.
     */
    public boolean shouldDisplay(String pid) {
        long start = System.currentTimeMillis();
        if ((lastFetchTime >= 0) && (SystemClock.elapsedRealtime() - lastFetchTime > cacheTtlMillis)) {
            requestConfig();
        }
        refreshIfExpired();

        if (pidList != null && pidList.contains(pid)) {
            LogUtils.logDebug(ReportHelper2.defaultText, pid + StringDecoder.decrypt(""));
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return true;
        }
        Random random = new Random();
        // nextInt(99) yields 0 to 98. A threshold of 100 accepts every call, 50 accepts draws 0 to
        // 49, and 0 accepts none.
        int randomNum = random.nextInt(99);
        System.out.println(randomNum);
        LogUtils.logDebug(ReportHelper2.defaultText, pid + StringDecoder.decrypt("")  + randomThreshold);
        if (randomNum < randomThreshold) {
            LogUtils.logDebug(ReportHelper2.defaultText, pid + StringDecoder.decrypt(""));
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return true;
        }
        LogUtils.logDebug(ReportHelper2.defaultText, pid + StringDecoder.decrypt(""));
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return false;
    }

    /**
     * Reads the cached sourceConfig.cacheEnabled; false when nothing is cached.
     */
    public boolean isCacheEnabled() {
        long start = System.currentTimeMillis();
        AdConfig config = AdConfigCache.loadAdStrategyConfig();
        if (config != null && config.sourceConfig != null) {
            boolean result = config.sourceConfig.cacheEnabled;
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return result;
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return false;
    }

    /**
     * On success the config is applied, persisted, stamped in lastFetchTime, and its sourceConfig
     * limits are passed to ApiDispatcher. On failure the persisted config is applied instead
     * (defaults if none), and lastFetchTime becomes 0.
     */
    public void requestConfig() {
        long start = System.currentTimeMillis();
        RemoteConfigLoader.getInstance(AppCore.getApplication()).refreshConfig(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                long start = System.currentTimeMillis();
                handleConfig((AdConfig) data);
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002977L) {
                    System.out.println((end - start) + "");
                }
            }

            @Override
            public void onFail(String cause) {
                long start = System.currentTimeMillis();
                AdConfig cachedConfig = AdConfigCache.loadAdStrategyConfig();
                applyConfigFrom(AdConfigManager2.this, cachedConfig);
                // With 0, shouldDisplay's 12-hour check compares against boot time, so on devices
                // up for over 12 hours the next shouldDisplay retries the request.
                setLastFetchTime(AdConfigManager2.this, 0);
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002977L) {
                    System.out.println((end - start) + "");
                }
            }

            public void handleConfig(AdConfig config) {
                long start = System.currentTimeMillis();
                applyConfigFrom(AdConfigManager2.this, config);
                // Applied before it is persisted, so getters that read the cache still see the
                // previous config until this line runs.
                AdConfigCache.saveAdStrategyConfig(config);
                lastFetchTime = SystemClock.elapsedRealtime();
                // 更新最后拉取配置的时间
                AdConfig.AdSourceConfigInfo sourceConfig = config.sourceConfig;
                if (sourceConfig != null) {
                    ApiDispatcher.submitBatch(sourceConfig.windowSeconds, sourceConfig.maxCalls, sourceConfig.samplePercentage, sourceConfig.exclusionList);
                    // 如果存在广告源信息，则上报广告源信息
                }
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002977L) {
                    System.out.println((end - start) + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns the value it stored, allowing the call to be used as an expression.
     */
    public static long setLastFetchTime(AdConfigManager2 manager, long time) {
        long start = System.currentTimeMillis();
        manager.lastFetchTime = time;
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return time;
    }

    /**
     * An empty PID, or a whitelist that is null or empty, gives false; otherwise membership is an
     * exact, case-sensitive match.
     */
    public boolean isInWhiteList(String pid) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(pid)) {
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        if (whiteList != null && whiteList.size() > 0) {
            boolean exist = whiteList.contains(pid);
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + pid + StringDecoder.decrypt("") + exist);


            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return exist;
        }

        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return false;
    }

    /**
     * Matching ignores case. Without a cached allowed-source list the in-memory trackingEnabled
     * decides; an empty list rejects every source.
     */
    public boolean isAllowedSource(String sourceID) {
        long start = System.currentTimeMillis();
        AdConfig adConfig = AdConfigCache.loadAdStrategyConfig();
        List<String> allowedSourceList = adConfig != null && adConfig.sourceConfig != null ? adConfig.sourceConfig.allowedSources : null;
        if (allowedSourceList == null) {
            boolean result = trackingEnabled;
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return result;
        }

        for (String item : allowedSourceList) {
            if (item.equalsIgnoreCase(sourceID)) {
                long end = System.currentTimeMillis();
                if ((end - start) > 1742550002979L) {
                    System.out.println((end - start) + "");
                }
                return true;
            }
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return false;
    }

    /**
     * Null when no sourceConfig is cached; the boxed minPrice may itself be null.
     */
    public static Double getMinPrice() {
        long start = System.currentTimeMillis();
        AdConfig config = AdConfigCache.loadAdStrategyConfig(); // 加载缓存的广告配置
        if (config != null && config.sourceConfig != null) {
            Double result = config.sourceConfig.minPrice;
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
            return result;
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return null;
    }


    /**
     * Looks only in remoteMap once it is non-empty, otherwise in localMap. A missing key or an
     * empty value returns the key itself. Example: with remoteMap {A→B}, "A" gives "B" and "C"
     * gives "C", even if localMap maps "C".
     */
    public String getCachedValue(String key) {
        long start = System.currentTimeMillis();
        try {

            cacheLock.readLock().lock(); // 获取读锁

            Map<String, String> cacheMap = localMap;
            if (remoteMap != null && !remoteMap.isEmpty()) {
                cacheMap = remoteMap; // 如果远程映射存在且不为空，则使用远程映射
            }

            if (cacheMap != null && cacheMap.containsKey(key)) {

                String value = cacheMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    long end = System.currentTimeMillis();
                    if ((end - start) > 1742550002979L) {
                        System.out.println((end - start) + "");
                    }
                    return value;
                }
            }
        } finally {
            cacheLock.readLock().unlock(); // 释放读锁
        }
        long end = System.currentTimeMillis();
        if ((end - start) > 1742550002979L) {
            System.out.println((end - start) + "");
        }
        return key;

    }

    /**
     * Uses the same choice of map as getCachedValue, but reports true for a key whose value is
     * empty, which getCachedValue treats as absent.
     */
    public boolean hasCachedKey(String key) {
        long start = System.currentTimeMillis();
        try {
            cacheLock.readLock().lock(); // 获取读锁
            Map<String, String> cacheMap = localMap;
            if (remoteMap != null && !remoteMap.isEmpty()) {
                cacheMap = remoteMap; // 如果远程映射存在且不为空，则使用远程映射
            }
            return cacheMap != null && cacheMap.containsKey(key);
        } finally {
            cacheLock.readLock().unlock(); // 释放读锁
            long end = System.currentTimeMillis();
            if ((end - start) > 1742550002979L) {
                System.out.println((end - start) + "");
            }
        }
    }
}
