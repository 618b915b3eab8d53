/*
 * Keeps each ad position's cache topped up to the minimum count set in a high-eCPM configuration,
 * loading ads in the background and retrying on a growing delay. startPreload raises the
 * preloading flag and asks requestConfig for the position list. That list becomes the configItems
 * queue, and loadBatch drops positions already at their minimum before starting up to loadCount
 * load chains through preloadItem, each finished load pulling the next item through processQueue.
 * After every load, loadPosition checks the cache again and may schedule one delayed retryLoad per
 * key, using activeKeys and attemptCounts. Preloading ends, with PreloadManager.init(), once the
 * queue and the lock-guarded pendingPoolIds set are both empty.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <p>广告预加载管理器（单例），按高eCPM配置在后台补充各广告位的缓存</p>
 * <p>
 * 核心流程：
 * 1. 获取高eCPM配置信息
 * 2. 逐个广告位加载广告，缓存不足时按配置的时长延迟重试
 * 3. 通过监听器将加载结果分发出去
 */
public final class AdPositionPreloader {

    /**
     * Tag for most log calls in this class; several load callbacks pass their own decoded tag
     * instead.
     */
    private static final String LOG_TAG = StringDecoder.decrypt("");

    // ========== 核心属性 ==========

    /** 高eCPM配置列表 */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configItems = new ArrayList<>();

    /** 正在加载中的广告位集合（用于检测重复加载） */
    private final Set<String> pendingPoolIds = new HashSet<>();

    /** 各位置的加载尝试次数 */
    private final Map<String, Integer> attemptCounts = new HashMap<>();

    /** 已安排延迟重试的广告位集合 */
    private final Set<String> activeKeys = Collections.synchronizedSet(new HashSet<>());

    /** 读写锁（保护 pendingPoolIds） */
    private final ReadWriteLock poolLock = new ReentrantReadWriteLock();

    /** 广告加载监听器列表 */
    private final List<AdListenerHolder<AdItem>> listeners = new ArrayList<>();

    /** 是否正在执行预加载任务 */
    private final AtomicBoolean preloading = new AtomicBoolean(false);

    /** 最后配置拉取时间戳 */
    private long lastFetchTime;

    /** 请求开始时间戳 */
    private long requestStartTime;

    /** 最后广告加载时间戳 */
    private long lastLoadTime;

    /**
     * 【单例持有者】：静态内部类实现线程安全单例
     */
    public static class SingletonHolder {
        /**
         * The instance is built when the holder class is first initialized, which the JVM does
         * once, on the first call that reaches getInstance.
         */
        private static final AdPositionPreloader INSTANCE = new AdPositionPreloader();

        public static AdPositionPreloader getInstance() {
            AdPositionPreloader instance = INSTANCE;
            return instance;
        }
    }

    /**
     * 获取预加载管理器单例实例
     *
     * @return 预加载管理器实例
     */
    public static AdPositionPreloader getInstance() {
        // Goes through the holder, so the preloader is only constructed on the first call.
        AdPositionPreloader instance = SingletonHolder.getInstance();
        return instance;
    }

    /**
     * Lets the fetch callbacks record when a fresh config arrived; isConfigExpired measures its
     * 12-hour window from this value, and returns the time it was given.
     */
    public static long setLastFetchTime(AdPositionPreloader preloader, long time) {
        preloader.lastFetchTime = time;
        return time;
    }

    /**
     * 查询位置是否正在加载
     *
     * @param positionKey 位置标识符
     * @return true=已在加载中，false=未在加载中
     */
    private boolean isPending(String positionKey) {
        try {
            // The read lock lets several threads test pending keys at once, while addPending and
            // removePending take the write lock and wait for them.
            poolLock.readLock().lock();
            return pendingPoolIds.contains(positionKey);
        } finally {
            poolLock.readLock().unlock();
        }
    }

    /**
     * 【批量预加载】：去掉缓存已达标的广告位后，按指定数量启动广告加载
     *
     * @param loadCount 一次加载的广告位数量
     */
    private void loadBatch(int loadCount) {
        // Only the null and empty test uses this local copy; everything below reads and mutates
        // the field, which setConfigItems has just replaced with a fresh list.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = configItems;
        if (items != null && !items.isEmpty()) {
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> satisfied = new ArrayList<>();
            // Positions already at their minimum are gathered first and removed afterwards,
            // because removing from an ArrayList inside its for-each loop would throw
            // ConcurrentModificationException.
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : configItems) {
                if (hasEnoughCache(item)) {
                    satisfied.add(item);
                }
            }
            configItems.removeAll(satisfied);
            // When every position already meets its minimum, preloading ends here: the flag is
            // cleared and PreloadManager re-initialized, the same ending processQueue uses.
            if (configItems.isEmpty()) {
                LogUtils.logInfo(LOG_TAG, StringDecoder.decrypt(""));
                PreloadManager.getInstance().init();
                preloading.compareAndSet(true, false);
                return;
            }
            // Clamps the number of chains to the queue length, e.g. loadCount 3 with 2 queued
            // items starts only 2.
            if (configItems.size() < loadCount) {
                loadCount = configItems.size();
            }
            // Each preloadItem call removes the head item, so get(0) moves forward; the pending
            // branch also recurses through processQueue and can use up further items, which is why
            // emptiness is checked on every pass.
            for (int i = 0; i < loadCount; i++) {
                if (configItems.isEmpty()) {
                    return;
                }
                // Each load started here calls processQueue when it finishes, so loadCount bounds
                // how many load chains begin from this loop.
                preloadItem(configItems.get(0));
            }
            return;
        }
        // A null or empty position list also ends preloading at once, so the flag never stays set
        // without work.
        LogUtils.logInfo(LOG_TAG, StringDecoder.decrypt(""));
        preloading.compareAndSet(true, false);
        PreloadManager.getInstance().init();
    }

    /**
     * 【请求配置】：记录请求时间并在后台线程读取配置
     *
     * @param callback 配置加载完成回调
     */
    private void requestConfig(BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // This timestamp is later handed to every controller through setHighEcpmConfig, together
        // with lastLoadTime.
        requestStartTime = System.currentTimeMillis();
        // The cache read happens on BackgroundExecutor; loadConfigAsync then queues loadConfig on
        // TaskExecutor2.
        BackgroundExecutor.execute(() -> loadConfigAsync(callback));
    }

    /**
     * 加载配置并处理回调
     * <p>
     * 【分支】：
     * - 缓存过期或为空：向服务器拉取最新配置，失败时有缓存则用缓存
     * - 缓存有效：直接使用缓存配置
     *
     * @param cachedConfig 本地缓存配置（可能为空）
     * @param callback     配置处理回调
     */
    private void loadConfig(HighEcpmPositionConfigBean cachedConfig, BidCallback callback) {
        // Counts as expired when the cached bean is null or more than 12 hours have passed since
        // lastFetchTime; since lastFetchTime starts at 0, the first call in a process always goes
        // to the server.
        if (isConfigExpired(cachedConfig)) {
            AdConfigLoader.getInstance(AppCore.getApplication()).fetchHighEcpmConfig(new BidCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleConfig((HighEcpmPositionConfigBean) result);
                }

                public void handleConfig(HighEcpmPositionConfigBean bean) {
                    // Setting lastFetchTime here restarts the 12-hour window, so later calls
                    // within it reuse the cached bean without a request.
                    AdPositionPreloader.setLastFetchTime(AdPositionPreloader.this, System.currentTimeMillis());
                    AdPositionPreloader.setLastLoadTime(AdPositionPreloader.this, System.currentTimeMillis());
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                    // The caller's callback runs, and may start loads, before the new bean is
                    // saved to the cache.
                    callback.onSuccess(AdPositionPreloader.getConfigItems(AdPositionPreloader.this, bean));
                    AdConfigCache.saveHighEcpmConfig(bean);
                }

                @Override
                public void onFail(String message) {
                    // On failure only lastLoadTime moves; lastFetchTime stays old, so the next
                    // request tries the server again.
                    AdPositionPreloader.setLastLoadTime(AdPositionPreloader.this, System.currentTimeMillis());
                    ErrorReport report = new ErrorReport();
                    report.source = StringDecoder.decrypt("");
                    report.message = message;
                    ReportHelper2.reportRecord(report);
                    // An expired cached bean is still used rather than failing, as long as one
                    // exists.
                    if (cachedConfig != null) {
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
                        callback.onSuccess(AdPositionPreloader.getConfigItems(AdPositionPreloader.this, cachedConfig));
                    } else {
                        callback.onFail(message);
                    }
                }
            });
        } else {
            // Fresh cache: no network request, and lastFetchTime is left unchanged.
            lastLoadTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
            callback.onSuccess(collectItems(cachedConfig));
        }
    }

    /**
     * 【预加载单个广告】：加载队列中的单个广告位并处理结果
     * <p>
     * 【分支】：
     * - 位置已在加载中：移出队列并处理下一项
     * - 否则创建新的AdController2加载广告
     * <p>
     * 【回调处理】：
     * - 加载成功：移除加载标记、处理下一项、通知监听器、检查缓存
     * - 加载失败：移除加载标记、处理下一项，有广告配置时检查缓存并安排重试
     *
     * @param item 广告位配置项
     */
    private void preloadItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // The position type as a string is the key in pendingPoolIds, attemptCounts and
        // activeKeys, so two items with the same type share one key; poolId only feeds the request
        // and the logs.
        String positionKey = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        // A load for this position type is already in flight, started by another item or by
        // loadAd, so this item is dropped without a load of its own.
        if (isPending(positionKey)) {
            LogUtils.logInfo(LOG_TAG,
                    StringDecoder.decrypt("")
                    + positionKey + StringDecoder.decrypt("")
                    + poolId);
            configItems.remove(item);
            // Keeps the chain moving right away, since no load callback will come for the dropped
            // item.
            processQueue();
        } else {
            AdRequest request = new AdRequest(poolId);
            // Queue loads get a new AdContainer, while loadAd passes null.
            AdController2 controller = new AdController2(AppCore.getApplication(), request, new AdContainer());
            controller.startLoad(new AdLoadCallback() {
                @Override
                public void onAdLoaded() {
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                            + positionKey + StringDecoder.decrypt("")
                            + poolId);
                    // Clearing the pending key before processQueue lets its hasPendingPools check
                    // see this load as finished; listeners are told only after the next item is
                    // under way, and loadPosition then decides on a retry.
                    AdPositionPreloader.removePendingOf(AdPositionPreloader.this, positionKey);
                    AdPositionPreloader.triggerProcessQueue(AdPositionPreloader.this);
                    AdPositionPreloader.notifyListenersOf(AdPositionPreloader.this, controller.getResult(),
                            item.getAdPositionType());
                    AdPositionPreloader.loadPositionOf(AdPositionPreloader.this, true, positionKey, item);
                }

                @Override
                public void onAdFailed(String message) {
                    LogUtils.logWarn(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                            + positionKey + StringDecoder.decrypt("")
                            + poolId);
                    AdPositionPreloader.removePendingOf(AdPositionPreloader.this, positionKey);
                    AdPositionPreloader.triggerProcessQueue(AdPositionPreloader.this);
                    ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    // Since && binds tighter than ||, a retry is checked whenever either the ad
                    // config or the bid config list is non-empty; with both empty or null, a
                    // failure ends this position for the batch.
                    if (adConfig != null && !adConfig.isEmpty() || bidConfigs != null && !bidConfigs.isEmpty()) {
                        AdPositionPreloader.loadPositionOf(AdPositionPreloader.this, false, positionKey, item);
                    }
                }
            });
            LogUtils.logInfo(LOG_TAG,
                    StringDecoder.decrypt("")
                    + positionKey + StringDecoder.decrypt("")
                    + poolId);
            controller.setExtraInfo(StringDecoder.decrypt("") + poolId);
            // The config and timestamps are passed to the controller only after startLoad has been
            // called.
            controller.setHighEcpmConfig(item, requestStartTime, lastLoadTime);
            // Taking the item off the queue makes the next get(0) in loadBatch or processQueue
            // reach a different position.
            configItems.remove(item);
            addPending(positionKey);
        }
    }

    /**
     * 【预加载标志】：获取预加载运行状态标志
     *
     * @return 预加载标志
     */
    public static AtomicBoolean getPreloadingFlag(AdPositionPreloader preloader) {
        // Returns the shared flag object itself, so a caller's compareAndSet changes the
        // preloader's own state.
        AtomicBoolean flag = preloader.preloading;
        return flag;
    }

    /**
     * 【是否已达标】：判断当前缓存数量是否达到最小配置
     * <p>
     * 【逻辑】：比较实际缓存数 vs 最小缓存数配置
     *
     * @param item 配置项（包含最小缓存数）
     * @return true=缓存达标，false=缓存不足
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String positionKey = String.valueOf(item.getAdPositionType());
        AdCache adCache = LoaderManager.getDefaultFactory();
        boolean enough = true;
        // Counts ads the default AdCache holds under this position key; the cache is enough once
        // count reaches minCacheCount, e.g. count 2 against a minimum of 2 passes, count 1 does
        // not.
        int count = adCache.getCount(positionKey, true);
        if (count < item.minCacheCount) {
            enough = false;
        }
        LogUtils.logDebug(LOG_TAG,
                StringDecoder.decrypt("") + positionKey
                + StringDecoder.decrypt("") + count
                + StringDecoder.decrypt("")
                + item.minCacheCount);
        return enough;
    }

    /**
     * 【初始化】：设置尝试次数默认值
     * <p>
     * 【逻辑】：
     * - 已存在：如果值为null则设为0
     * - 不存在：直接设为0
     *
     * @param positionKey 位置标识符
     */
    private void initAttemptCount(String positionKey) {
        // Covers both an absent key and a key mapped to null, so the unboxing in getAttemptCount
        // never meets null.
        boolean containsKey = attemptCounts.containsKey(positionKey);
        Integer zero = 0;
        if (containsKey) {
            if (attemptCounts.get(positionKey) == null) {
                attemptCounts.put(positionKey, zero);
            }
        } else {
            attemptCounts.put(positionKey, zero);
        }
    }

    /**
     * 【获取配置】：从配置bean中收集所有广告位
     *
     * @param config 配置数据Bean
     * @return 广告位配置列表
     */
    public static List getConfigItems(AdPositionPreloader preloader, HighEcpmPositionConfigBean config) {
        // The raw List return lets the result go straight into a BidCallback's onSuccess.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = preloader.collectItems(config);
        return items;
    }

    /**
     * 【触发队列处理】：处理队列中的下一项
     */
    public static void triggerProcessQueue(AdPositionPreloader preloader) {
        preloader.processQueue();
    }

    /**
     * 【通知监听器】：通知所有监听器广告加载完成
     *
     * @param source   广告数据源
     * @param position 位置标识
     */
    private void notifyListeners(AdSourceConfig source, int position) {
        // Every registered listener gets its own new AdItem holding the source, the constant 2 and
        // the position type, in registration order.
        for (AdListenerHolder<AdItem> holder : listeners) {
            holder.dispatch(new AdItem(source, 2, position));
        }
    }

    public static void loadPositionOf(AdPositionPreloader preloader, boolean loaded, String positionKey,
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        preloader.loadPosition(loaded, positionKey, item);
    }

    public static void loadAdOf(AdPositionPreloader preloader, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        preloader.loadAd(item);
    }

    /**
     * 【检查位置】：加载结束后检查缓存，不足时安排延迟重试
     * <p>
     * 【分支】：
     * - 加载成功：先重置尝试次数
     * - 缓存已达标：结束
     * - 已安排重试：跳过
     * - 否则：尝试次数加1，计算延迟时间，启动延迟重试
     *
     * @param loaded      是否加载成功
     * @param positionKey 位置标识符
     * @param item        配置项
     */
    private void loadPosition(boolean loaded, String positionKey, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // A success resets the count, so the next retry delay starts again at minDuration; a
        // failure keeps it, so delays keep growing.
        if (loaded) {
            resetAttempt(positionKey);
        }
        if (hasEnoughCache(item)) {
            LogUtils.logDebug(LOG_TAG,
                    StringDecoder.decrypt("") + item.getAdPositionType()
                    + StringDecoder.decrypt(""));
            return;
        }
        // At most one delayed retry per key at a time; the key leaves activeKeys only in
        // retryLoad.
        if (activeKeys.contains(positionKey)) {
            LogUtils.logWarn(LOG_TAG,
                    StringDecoder.decrypt("") + positionKey
                    + StringDecoder.decrypt(""));
            return;
        }
        // The stored count only rises when retryLoad runs and the cache is still short, e.g.
        // stored 0 gives attempt 1 and a delay of minDuration; if that retry still finds too few
        // ads, 1 is stored and the next failure schedules attempt 2.
        int attempt = getAttemptCount(positionKey) + 1;
        int delayMillis = computeDelayMillis(attempt, item);
        LogUtils.logInfo(LOG_TAG,
                StringDecoder.decrypt("")
                + positionKey + StringDecoder.decrypt("") + delayMillis
                + StringDecoder.decrypt("") + attempt);
        // The lambda captures this attempt number, and retryLoad stores it when it runs.
        TaskExecutor2.executeDelayed(() -> retryLoad(item, positionKey, attempt), delayMillis);
        activeKeys.add(positionKey);
    }

    /**
     * 【重试加载】：延迟后重试单个广告位
     * <p>
     * 【分支】：
     * - 缓存已达标：重置尝试次数，移除重试标记
     * - 否则：记录尝试次数，移除重试标记，刷新位置
     *
     * @param item        配置项
     * @param positionKey 位置标识符
     * @param attempt     当前尝试次数
     */
    private void retryLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String positionKey, int attempt) {
        String tag = LOG_TAG;
        LogUtils.logDebug(tag,
                StringDecoder.decrypt("") + item.getAdPositionType()
                + StringDecoder.decrypt(""));
        // The cache may have been filled meanwhile, for instance by another load, so the retry
        // stops without loading and the escalation resets.
        if (hasEnoughCache(item)) {
            LogUtils.logDebug(tag,
                    StringDecoder.decrypt("") + item.getAdPositionType()
                    + StringDecoder.decrypt(""));
            resetAttempt(positionKey);
            activeKeys.remove(positionKey);
            return;
        }
        // The attempt is stored and the key freed before refreshing, so a failure of that load can
        // schedule the next, longer retry through loadPosition.
        putAttemptCount(positionKey, attempt);
        activeKeys.remove(positionKey);
        // refreshPosition only loads while PreloadManager reports preloading, so outside a preload
        // run the retry chain stops here.
        refreshPosition(positionKey);
    }

    /**
     * Lets the fetch callbacks record when config handling last finished; controllers receive this
     * value through setHighEcpmConfig.
     */
    public static long setLastLoadTime(AdPositionPreloader preloader, long time) {
        preloader.lastLoadTime = time;
        return time;
    }

    /**
     * 【加载广告】：按配置加载单个广告位（不经过队列）
     * <p>
     * 【回调处理】：
     * - 加载成功：移除加载标记，通知监听器，检查缓存
     * - 加载失败：移除加载标记，检查缓存并安排重试
     *
     * @param item 配置项
     */
    private void loadAd(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // Loads one position without touching the configItems queue or processQueue;
        // loadByPosition and refreshPosition use it.
        String positionKey = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        AdRequest request = new AdRequest(poolId);
        // With a load already pending for this type, nothing is scheduled; that load's own
        // callbacks will check the cache again.
        if (isPending(positionKey)) {
            LogUtils.logInfo(LOG_TAG,
                    StringDecoder.decrypt("")
                    + positionKey + StringDecoder.decrypt("")
                    + poolId);
            return;
        }
        AdController2 controller = new AdController2(AppCore.getApplication(), request, null);
        controller.startLoad(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                        + poolId);
                AdPositionPreloader.removePendingOf(AdPositionPreloader.this, positionKey);
                AdPositionPreloader.notifyListenersOf(AdPositionPreloader.this, controller.getResult(),
                        item.getAdPositionType());
                AdPositionPreloader.loadPositionOf(AdPositionPreloader.this, true, positionKey, item);
            }

            @Override
            public void onAdFailed(String message) {
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                        + poolId);
                // Unlike preloadItem, a failure here always goes on to loadPosition, whether or
                // not the item has ad or bid configs.
                AdPositionPreloader.removePendingOf(AdPositionPreloader.this, positionKey);
                AdPositionPreloader.loadPositionOf(AdPositionPreloader.this, false, positionKey, item);
            }
        });
        LogUtils.logInfo(LOG_TAG,
                StringDecoder.decrypt("")
                + poolId);
        controller.setHighEcpmConfig(item, requestStartTime, lastLoadTime);
        addPending(positionKey);
    }

    /**
     * 【获取尝试次数】：没有记录时先初始化为0
     *
     * @param positionKey 位置标识符
     * @return 尝试次数
     */
    private int getAttemptCount(String positionKey) {
        // Initializing first ensures the map holds a non-null Integer before intValue() runs.
        initAttemptCount(positionKey);
        int count = attemptCounts.get(positionKey).intValue();
        return count;
    }

    public static void notifyListenersOf(AdPositionPreloader preloader, AdSourceConfig source, int position) {
        preloader.notifyListeners(source, position);
    }

    /**
     * 【是否存在加载中】：读锁查询是否有广告位正在加载
     *
     * @return true=有加载中的广告位，false=没有
     */
    private boolean hasPendingPools() {
        try {
            poolLock.readLock().lock();
            // True while any load started by preloadItem or loadAd has not yet reported back.
            return pendingPoolIds.size() > 0;
        } finally {
            poolLock.readLock().unlock();
        }
    }

    public static void removePendingOf(AdPositionPreloader preloader, String positionKey) {
        preloader.removePending(positionKey);
    }

    /**
     * Replaces the queue with the callback's list; items from collectItems sit in a fresh
     * ArrayList, which loadBatch and preloadItem can remove from.
     */
    public static List setConfigItems(AdPositionPreloader preloader, List items) {
        preloader.configItems = items;
        return items;
    }

    /**
     * 【加载配置】：读取本地缓存配置，再交给 loadConfig 处理
     *
     * @param callback 配置加载回调
     */
    private void loadConfigAsync(BidCallback callback) {
        // The cached bean may be null; loadConfig treats that as expired and goes to the server.
        HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        TaskExecutor2.execute(() -> loadConfig(cachedConfig, callback));
    }

    /**
     * 【收集配置】：合并成功和失败的配置项
     *
     * @param config 高eCPM配置
     * @return 所有位置配置项集合
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean config) {
        // A raw list so that both the success and error item types fit; success items come first,
        // so loadBatch tries them first, and with both lists missing it returns an empty list,
        // which ends preloading.
        List items = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs = config.poolConfigs;
        if (poolConfigs != null && !poolConfigs.isEmpty()) {
            items.addAll(poolConfigs);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs = config.errorPoolConfigs;
        if (errorPoolConfigs != null && !errorPoolConfigs.isEmpty()) {
            items.addAll(errorPoolConfigs);
        }
        return items;
    }

    /**
     * 【处理队列】：从待加载队列中处理下一个广告位
     * <p>
     * 【逻辑】：
     * 1. 队列非空：取第一项调用 preloadItem()
     * 2. 队列为空且没有加载中的广告位：结束预加载
     */
    private void processQueue() {
        // Called after each queue load finishes and after a pending item is skipped, so each call
        // advances one chain by a single item.
        if (!configItems.isEmpty()) {
            preloadItem(configItems.get(0));
        } else if (!hasPendingPools()) {
            LogUtils.logDebug(LOG_TAG,
                    StringDecoder.decrypt(""));
            preloading.compareAndSet(true, false);
            PreloadManager.getInstance().init();
        }
    }

    /**
     * 【延迟时间计算】：计算本次重试的延迟时间（毫秒）
     * <p>
     * 【算法】：
     * - 步长 = (最大时长 - 最小时长) / max(1, 阶段数 - 1)
     * - 延迟 = min(最小时长 + (尝试次数 - 1) * 步长, 最大时长)
     * - 结果按秒转换为毫秒
     *
     * @param attempt 尝试次数（从1开始）
     * @param item    配置项
     * @return 延迟时间（毫秒）
     */
    public static int computeDelayMillis(int attempt, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // A stepCount of 0, 1 or 2 gives a divisor of 1, so the second attempt already waits the
        // full span up to maxDuration.
        int steps = Math.max(1, item.stepCount - 1);
        int maxDuration = item.maxDuration;
        int minDuration = item.minDuration;
        // Integer division truncates, e.g. minDuration 5, maxDuration 60, stepCount 4 gives a
        // divisor of 3 and a step of 55 / 3 = 18 seconds.
        int step = (maxDuration - minDuration) / steps;
        // With those numbers, attempt 1 waits 5 s, attempt 3 waits 5 + 2 × 18 = 41 s, and attempt
        // 5 gives 77, capped to 60.
        int delaySeconds = Math.min(minDuration + (attempt - 1) * step, maxDuration);
        LogUtils.logDebug(LOG_TAG,
                StringDecoder.decrypt("")
                + item.minDuration + StringDecoder.decrypt("")
                + item.maxDuration + StringDecoder.decrypt("") + item.stepCount
                + StringDecoder.decrypt("") + step
                + StringDecoder.decrypt("") + delaySeconds
                + StringDecoder.decrypt(""));
        // Durations are configured in seconds, so 60 becomes 60000 ms for the delayed task.
        int delayMillis = delaySeconds * 1000;
        return delayMillis;
    }

    /**
     * 【重置尝试次数】：将位置的尝试次数置为0
     *
     * @param positionKey 广告位置标识
     */
    private void resetAttempt(String positionKey) {
        attemptCounts.put(positionKey, 0);
        LogUtils.logDebug(LOG_TAG,
                StringDecoder.decrypt("") + positionKey
                + StringDecoder.decrypt(""));
    }

    /**
     * 【设置尝试次数】
     *
     * @param positionKey 位置标识符
     * @param attempt     尝试次数
     */
    private void putAttemptCount(String positionKey, int attempt) {
        attemptCounts.put(positionKey, attempt);
    }

    public static void loadBatchOf(AdPositionPreloader preloader, int count) {
        preloader.loadBatch(count);
    }

    /**
     * 【移除加载标记】：写锁保护下移除位置标识
     *
     * @param positionKey 广告位置标识
     */
    private void removePending(String positionKey) {
        // The write lock waits for readers in isPending and hasPendingPools, so none of them sees
        // the set mid-change.
        poolLock.writeLock().lock();
        try {
            pendingPoolIds.remove(positionKey);
        } finally {
            poolLock.writeLock().unlock();
        }
    }

    /**
     * 【查找配置项】：从未过期的缓存配置中查找指定位置的配置项
     *
     * @param positionKey 位置标识符
     * @return 位置配置项，如果未找到返回null
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItem(String positionKey) {
        // Uses the cached bean only while it is not expired; before any successful fetch in this
        // process lastFetchTime is 0, so this returns null.
        HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        if (!isConfigExpired(config)) {
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : collectItems(config)) {
                // The first item whose position type matches wins; later items of the same type
                // are never returned.
                if (String.valueOf(item.getAdPositionType()).equals(positionKey)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 【添加加载标记】：写锁保护下添加位置标识
     *
     * @param positionKey 广告位置标识
     */
    private void addPending(String positionKey) {
        poolLock.writeLock().lock();
        try {
            pendingPoolIds.add(positionKey);
        } finally {
            poolLock.writeLock().unlock();
        }
    }

    public static boolean hasEnoughCacheOf(AdPositionPreloader preloader, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        boolean enough = preloader.hasEnoughCache(item);
        return enough;
    }

    /**
     * 【配置是否过期】：判断本地缓存配置是否过期
     * <p>
     * 【逻辑】：
     * - null：认为过期
     * - 距离最后拉取 > 12小时：认为过期
     *
     * @param config 配置数据Bean（可能为null）
     * @return true=已过期，false=未过期
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean config) {
        // 43200000 ms is 12 × 60 × 60 × 1000, twelve hours; with lastFetchTime still 0 the first
        // test is always true.
        boolean expired = System.currentTimeMillis() - lastFetchTime > 43200000L || config == null;
        return expired;
    }

    /**
     * 【添加监听器】：添加广告加载监听器
     *
     * @param listener 广告监听器
     */
    public void addListener(AdListenerHolder<AdItem> listener) {
        // The list keeps duplicates, so a listener added twice is dispatched twice per load.
        listeners.add(listener);
    }

    /**
     * 【移除监听器】：移除广告加载监听器
     *
     * @param listener 要移除的监听器
     * @return true=移除成功，false=监听器不存在
     */
    public boolean removeListener(AdListenerHolder<AdItem> listener) {
        // List.remove drops only the first matching entry, so a listener added twice needs two
        // calls.
        boolean removed = listeners.remove(listener);
        return removed;
    }

    /**
     * 【请求预加载】：为指定位置请求预加载（缓存达标则跳过）
     * <p>
     * 【分支逻辑】：
     * 1. 预加载中 → 跳过
     * 2. 位置已安排重试 → 跳过
     * 3. 缓存已达标 → 跳过
     * 4. 其他情况 → 启动加载
     *
     * @param positionKey 位置标识符
     * @param source      请求来源（用于日志）
     */
    public void requestPreload(String positionKey, String source) {
        // While a batch preload runs, single-position requests are ignored; the batch covers every
        // configured position.
        if (preloading.get()) {
            LogUtils.logWarn(LOG_TAG,
                    StringDecoder.decrypt(""));
            return;
        }
        if (activeKeys.contains(positionKey)) {
            LogUtils.logWarn(LOG_TAG,
                    StringDecoder.decrypt("") + positionKey
                    + StringDecoder.decrypt(""));
            return;
        }
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItem(positionKey);
        // A null item, meaning no fresh cached config or no matching type, still triggers a load,
        // because loadByPosition fetches the config from the server.
        if (item == null || !hasEnoughCache(item)) {
            LogUtils.logDebug(LOG_TAG,
                    StringDecoder.decrypt("") + source
                    + StringDecoder.decrypt("") + positionKey
                    + StringDecoder.decrypt(""));
            getInstance().loadByPosition(positionKey);
        }
    }

    /**
     * 【启动预加载】：外部启动预加载的入口方法
     * <p>
     * 【流程】：
     * 1. 设置预加载标志
     * 2. 拉取或加载配置
     * 3. 批量预加载；失败时清除预加载标志
     *
     * @param preloadCount 一次预加载的广告位数量
     */
    public void startPreload(int preloadCount) {
        LogUtils.logInfo(LOG_TAG,
                StringDecoder.decrypt(""));
        // compareAndSet leaves an already-set flag as it is, and the config request below is
        // started either way.
        preloading.compareAndSet(false, true);
        requestConfig(new BidCallback() {
            @Override
            public void onFail(String message) {
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + message);
                // A failed config request clears the flag but does not call PreloadManager.init(),
                // unlike the endings in loadBatch and processQueue.
                AdPositionPreloader.getPreloadingFlag(AdPositionPreloader.this).compareAndSet(true, false);
            }

            @Override
            public void onSuccess(Object result) {
                handleItems((List) result);
            }

            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                // The queue is replaced before the batch starts, since loadBatch reads the
                // configItems field.
                AdPositionPreloader.setConfigItems(AdPositionPreloader.this, items);
                AdPositionPreloader.loadBatchOf(AdPositionPreloader.this, preloadCount);
            }
        });
    }

    /**
     * 【位置规则检查】：检查位置标识是否被广告策略排除
     * <p>
     * 【逻辑】：
     * 1. 配置或规则为空 → 允许
     * 2. 找到对应广告位类型的规则且key列表非空 → 不在列表中才允许
     * 3. 其他情况 → 允许
     *
     * @param positionKey 位置标识符
     * @param position    位置配置
     * @return true=允许展示，false=不允许展示
     */
    public boolean isPositionAllowed(String positionKey, PositionConfigBean position) {
        // Every path where the position, strategy config or rules are missing ends in the warning
        // at the bottom and allows the position.
        AdConfig adConfig = AdConfigCache.loadAdStrategyConfig();
        if (position != null && adConfig != null) {
            List<AdConfig.PositionRule> rules = adConfig.rules;
            if (rules != null && rules.size() != 0) {
                // The rule dump is only built and logged when AppCore reports config enabled, so
                // the string building is skipped otherwise.
                if (AppCore.isConfigEnabled()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decrypt(""));
                    for (AdConfig.PositionRule rule : adConfig.rules) {
                        builder.append(StringDecoder.decrypt(""));
                        builder.append(rule.positionType);
                        builder.append(StringDecoder.decrypt(""));
                        List<String> keys = rule.keys;
                        if (keys != null) {
                            for (String key : keys) {
                                builder.append(key);
                                builder.append(StringDecoder.decrypt(""));
                            }
                        }
                        builder.append(StringDecoder.decrypt(""));
                    }
                    LogUtils.logDebug(LOG_TAG, builder.toString());
                }
                int adPositionType = position.getAdPositionType();
                // Only the first rule whose positionType matches decides, e.g. a rule for type 3
                // with keys a and b blocks key a and allows key c; a matching rule with no keys
                // allows every key.
                for (AdConfig.PositionRule rule : adConfig.rules) {
                    if (adPositionType == rule.positionType) {
                        List<String> keys = rule.keys;
                        if (keys != null && !keys.isEmpty()) {
                            boolean allowed = !rule.keys.contains(positionKey);
                            LogUtils.logDebug(LOG_TAG,
                                    StringDecoder.decrypt("") + positionKey
                                    + StringDecoder.decrypt("") + adPositionType
                                    + StringDecoder.decrypt("") + allowed);
                            return allowed;
                        }
                        LogUtils.logDebug(LOG_TAG,
                                StringDecoder.decrypt("") + adPositionType
                                + StringDecoder.decrypt(""));
                        return true;
                    }
                }
                LogUtils.logDebug(LOG_TAG,
                        StringDecoder.decrypt("") + adPositionType
                        + StringDecoder.decrypt(""));
                return true;
            }
        }
        LogUtils.logWarn(LOG_TAG,
                StringDecoder.decrypt(""));
        return true;
    }

    /**
     * 【精确加载】：拉取配置后为指定位置加载广告
     * <p>
     * 【逻辑】：
     * 1. 从配置中查找对应位置项
     * 2. 检查缓存是否达标
     * 3. 不达标则调用loadAd加载
     *
     * @param positionKey 位置标识符
     */
    public void loadByPosition(String positionKey) {
        LogUtils.logInfo(LOG_TAG,
                StringDecoder.decrypt("")
                + positionKey);
        // Always goes to the server, ignoring the 12-hour cache, and on failure still falls back
        // to the cached bean if one exists.
        fetchConfigFromServer(new BidCallback() {
            @Override
            public void onFail(String message) {
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                        + message);
            }

            @Override
            public void onSuccess(Object result) {
                handleItems((List) result);
            }

            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items != null && !items.isEmpty()) {
                    for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                        // Only the first item with this position type is considered, and the
                        // handler returns after it whether or not a load started.
                        if (positionKey.equals(String.valueOf(item.getAdPositionType()))) {
                            if (!AdPositionPreloader.hasEnoughCacheOf(AdPositionPreloader.this, item)) {
                                AdPositionPreloader.loadAdOf(AdPositionPreloader.this, item);
                            } else {
                                LogUtils.logDebug(StringDecoder.decrypt(""),
                                        StringDecoder.decrypt("")
                                        + positionKey
                                        + StringDecoder.decrypt(""));
                            }
                            return;
                        }
                    }
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                            + positionKey
                            + StringDecoder.decrypt(""));
                    return;
                }
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                        + positionKey
                        + StringDecoder.decrypt(""));
            }
        });
    }

    /**
     * 【刷新位置】：预加载进行中时为指定位置刷新广告缓存
     * <p>
     * 【逻辑】：
     * 1. 未在预加载 → 跳过
     * 2. 从配置中查找对应位置项
     * 3. 缓存不达标则调用loadAd加载
     *
     * @param positionKey 位置标识符
     */
    public void refreshPosition(String positionKey) {
        // Refreshes only run during PreloadManager's preload phase; this is also where a retry
        // chain started by retryLoad stops.
        if (!PreloadManager.getInstance().isPreloading()) {
            LogUtils.logWarn(LOG_TAG,
                    StringDecoder.decrypt("")
                    + positionKey
                    + StringDecoder.decrypt(""));
            return;
        }
        LogUtils.logInfo(LOG_TAG,
                StringDecoder.decrypt("")
                + positionKey);
        // Unlike loadByPosition, this goes through requestConfig, so a cached bean under 12 hours
        // old is used without a network request.
        requestConfig(new BidCallback() {
            @Override
            public void onFail(String message) {
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                        + message);
            }

            @Override
            public void onSuccess(Object result) {
                handleItems((List) result);
            }

            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                if (items != null && !items.isEmpty()) {
                    for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                        if (positionKey.equals(String.valueOf(item.getAdPositionType()))) {
                            if (!AdPositionPreloader.hasEnoughCacheOf(AdPositionPreloader.this, item)) {
                                AdPositionPreloader.loadAdOf(AdPositionPreloader.this, item);
                            } else {
                                LogUtils.logDebug(StringDecoder.decrypt(""),
                                        StringDecoder.decrypt("")
                                        + item.getAdPositionType()
                                        + StringDecoder.decrypt(""));
                            }
                            return;
                        }
                    }
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                            + positionKey
                            + StringDecoder.decrypt(""));
                    return;
                }
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                        + positionKey
                        + StringDecoder.decrypt(""));
            }
        });
    }

    /**
     * 【从服务器拉取配置】：拉取最新的高eCPM广告配置
     * <p>
     * 【流程】：
     * 1. 保存请求时间戳
     * 2. 获取本地缓存配置
     * 3. 从服务器拉取最新配置
     * 4. 成功时更新缓存并回调
     * 5. 失败时有缓存则用缓存兜底，否则回调失败
     *
     * @param callback 配置加载完成回调
     */
    public void fetchConfigFromServer(BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // Unlike requestConfig, the cache is read on the calling thread and the fetch starts
        // directly from here.
        requestStartTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        AdConfigLoader.getInstance(AppCore.getApplication()).fetchHighEcpmConfig(new BidCallback() {
            @Override
            public void onSuccess(Object result) {
                handleConfig((HighEcpmPositionConfigBean) result);
            }

            public void handleConfig(HighEcpmPositionConfigBean bean) {
                AdPositionPreloader.setLastFetchTime(AdPositionPreloader.this, System.currentTimeMillis());
                AdPositionPreloader.setLastLoadTime(AdPositionPreloader.this, System.currentTimeMillis());
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                callback.onSuccess(AdPositionPreloader.getConfigItems(AdPositionPreloader.this, bean));
                // The new bean is saved only after the callback returns, so the callback's own
                // loads see the old cached bean if they read the cache.
                AdConfigCache.saveHighEcpmConfig(bean);
            }

            @Override
            public void onFail(String message) {
                AdPositionPreloader.setLastLoadTime(AdPositionPreloader.this, System.currentTimeMillis());
                ErrorReport report = new ErrorReport();
                report.source = StringDecoder.decrypt("");
                report.message = message;
                ReportHelper2.reportRecord(report);
                // The cached bean was read before the fetch, so any stored bean, however old, is
                // used as the fallback.
                if (cachedConfig != null) {
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""));
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
                    callback.onSuccess(AdPositionPreloader.getConfigItems(AdPositionPreloader.this, cachedConfig));
                } else {
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""));
                    callback.onFail(message);
                }
            }
        });
    }
}
