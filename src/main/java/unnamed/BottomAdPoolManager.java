/*
 * Keeps a singleton's bottom-slot ad cache topped up from a pool configuration. A config arrives
 * through setConfig or applyHighEcpmConfig, and each of these also rebuilds the set of position
 * types. fetchConfig may first refetch the high-eCPM config, then calls loadAds, which copies the
 * success and error items into one list and walks it one item at a time. An item whose type is
 * below its minimum cache count gets a controller; its callback releases the in-flight count and
 * resumes the walk with the rest of the list. When the list is empty, refreshPools checks every
 * type again and either schedules a delayed retry, up to maxPoolSize times, or resets the retry
 * counter.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 底部广告池管理器
 * 负责根据配置加载并维护底部广告缓存池。
 */
public class BottomAdPoolManager {

    /**
     * 默认最大重试次数
     */
    public static final int DEFAULT_COUNT = 2;
    /**
     * 计算最大重试次数时在最小缓存数上追加的数量
     */
    private static final int CACHE_MARGIN = 2;
    /**
     * 重试前的等待时间（毫秒）
     */
    private static final int DELAY_MS = 30_000;
    /**
     * 日志标签
     */
    private static final String TAG = StringDecoder.decrypt("");

    /**
     * Created eagerly when the class loads; getInstance returns it and the private constructor
     * allows no other instance.
     */
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();

    /**
     * Replaced by setConfig, which ignores null, or rebuilt by applyHighEcpmConfig. While it is
     * null, loadAds returns at once and getMinCacheCount yields 0 for every type.
     */
    private BottomAdPoolConfig bottomConfig;

    /**
     * True from pauseAndResume until the delayed resumeLoading runs, and loadAds refuses to start
     * while it is set. It is a plain field, not atomic or volatile.
     */
    private boolean loading = false;

    /**
     * Counts refresh passes in a row that still found a type below its minimum. When it reaches
     * maxPoolSize it is reset to 0 and no retry is scheduled. It is also reset when every type is
     * satisfied.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Guards pendingCounts only: isCountSatisfied reads under the read lock, and incrementCount
     * and decrementCount write under the write lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Filled from the success pool configs only. refreshPools rechecks each type in it, and
     * applyHighEcpmConfig derives maxPoolSize from it.
     */
    private final Set<Integer> positionTypes = new HashSet<>();
    /**
     * 最大重试次数
     */
    private int maxPoolSize = DEFAULT_COUNT;

    /**
     * Loads started but not yet reported back, per position type, keyed by String.valueOf(type). A
     * count is raised before a controller is built, lowered through releaseSlot in either
     * callback, and never goes below zero.
     */
    private final Map<String, Integer> pendingCounts = new HashMap<>();

    /**
     * True while a list walk is in progress: processItems sets it on a non-empty list and clears
     * it only on an empty one. loadAds returns early while it is set, so if a callback never
     * arrives, later loads stay blocked.
     */
    private final AtomicBoolean pendingFlag = new AtomicBoolean(false);

    private BottomAdPoolManager() {
    }

    /**
     * 更新广告位类型集合
     *
     * @param config 底部广告池配置对象
     */
    private void updatePositionTypes(BottomAdPoolConfig config) {
        long tStart = System.currentTimeMillis();

        List<BottomAdPoolConfig.SuccessPositionConfigItem> pools = config.poolConfigs;
        // Cleared before refilling so types from an earlier config do not linger; if poolConfigs
        // is null the set ends up empty.
        positionTypes.clear();

        if (pools != null) {
            // Error pool configs are not added, so a type listed only there is never rechecked by
            // refreshPools.
            for (PositionConfigBean pos : pools) {
                int positionType = pos.getAdPositionType();
                positionTypes.add(positionType);
                LogUtils.logDebug(TAG, StringDecoder.decrypt("") + positionType);
            }
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 递减指定位置类型的待处理计数
     *
     * @param type 缓存池类型
     */
    private void decrementCount(String type) {

        long tStart = System.currentTimeMillis();

        lock.writeLock().lock();
        try {
            // Relies on the key already having an entry. Each release follows an incrementCount on
            // the same key, so the entry exists. Math.max keeps an extra release at 0 instead of
            // -1.
            int cur = Math.max(0, pendingCounts.get(type) - 1);
            pendingCounts.put(type, cur);
        } finally {
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002945L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 递减指定广告位的待处理计数
     *
     * @param bl           缓存池管理器实例
     * @param positionType 广告位类型
     */
    public static void releaseSlot(BottomAdPoolManager bl, String positionType) {
        long tStart = System.currentTimeMillis();

        // Static entry point the anonymous load callback uses to reach this instance's private
        // decrement.
        bl.decrementCount(positionType);

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 安排广告加载重试逻辑（带性能测量）
     */
    private void scheduleRetry() {

        long tStart = System.currentTimeMillis();

        // With maxPoolSize 2, the first unsatisfied pass gives cur 1, so a retry is scheduled. The
        // next unsatisfied pass gives cur 2, so the code gives up.
        int cur = retryCount.incrementAndGet();
        if (cur >= maxPoolSize) {
            LogUtils.logWarn(TAG, StringDecoder.decrypt("")
                    + maxPoolSize
                    + StringDecoder.decrypt(""));
            // Resets so a later round counts afresh. No delayed task is scheduled here, so loading
            // stops until something calls loadAds or fetchConfig again.
            retryCount.set(0);
        } else {
            // Waits DELAY_MS (30 000 ms) with loading set. resumeLoading then calls fetchConfig,
            // which ends in loadAds and a new walk.
            pauseAndResume(DELAY_MS);
            LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                    + cur + StringDecoder.decrypt("")
                    + maxPoolSize);
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取当前已加载广告数量（带性能测量）
     *
     * @param positionType 广告位类型
     * @return 当前已加载广告数量
     */
    private int getLoadedCount(int positionType) {

        long tStart = System.currentTimeMillis();

        // The registry's value for this type is used as the number of ads already loaded. The key
        // uses the same string form as pendingCounts.
        int result = LoaderManager.getDefaultRegistry()
                .getLoaderIndex(String.valueOf(positionType), false);

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * 依次处理缓存池条目（带性能测量）
     *
     * @param items 缓存池条目列表
     */
    private void processItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {

        long tStart = System.currentTimeMillis();

        // A null or empty list ends the walk: the pending flag drops and every type is rechecked.
        if (items == null || items.isEmpty()) {
            pendingFlag.set(false);
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
            refreshPools();
        } else {
            // Set before the first item is handled, so a loadAds call arriving mid-walk is turned
            // away.
            pendingFlag.set(true);
            loadFirstItem(items);
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 加载首个缓存池条目（带性能测量）
     *
     * @param items 缓存池条目列表
     */
    private void loadFirstItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {

        long tStart = System.currentTimeMillis();

        // Always takes the head. Both branches remove it, so the list shrinks by one per step and
        // the walk ends.
        BottomAdPoolConfig.BottomAdPoolConfigItem item = items.get(0);
        int positionType = item.getAdPositionType();
        String id = item.getAdPoolId();
        LogUtils.logDebug(TAG, StringDecoder.decrypt("") + id + StringDecoder.decrypt("") + positionType);

        String key = String.valueOf(positionType);
        // Two gates: loaded must be below the minimum, and loads in flight must also be below it.
        // Example with min 3 and loaded 1: with 3 in flight the item is skipped, while with 2 in
        // flight a load starts.
        boolean ok = needsLoad(positionType);

        if (ok && !isCountSatisfied(key, positionType)) {
            // Counted before the controller exists, so the slot is already held when either
            // callback runs.
            incrementCount(key);

            AdController2 ctl;
            AdLoadCallback cb;

            // Both outcomes do the same thing: free the slot for this type, then continue the walk
            // with the same list. The item itself is removed right after the controller is built.
            cb = new AdLoadCallback() {
                @Override
                public void onAdLoaded() {
                    long t = System.currentTimeMillis();
                    AdLoadCallback.super.onAdLoaded();

                    // Released whether the load succeeded or failed, so a failure does not leave
                    // the type's in-flight count raised.
                    BottomAdPoolManager.releaseSlot(BottomAdPoolManager.this, key);
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("") + id
                                    + StringDecoder.decrypt("") + positionType);
                    // This drives the walk: the next item is handled only after this one reports
                    // back.
                    BottomAdPoolManager.processPool(BottomAdPoolManager.this, items);

                    long e = System.currentTimeMillis() - t;
                    if (e > 1742550002944L) {
                        System.out.println(e + "");
                    }
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    long t = System.currentTimeMillis();
                    AdLoadCallback.super.onAdFailed(errorMsg);

                    BottomAdPoolManager.releaseSlot(BottomAdPoolManager.this, key);
                    LogUtils.logInfo(StringDecoder.decrypt(""),
                            StringDecoder.decrypt("") + id
                                    + StringDecoder.decrypt("") + positionType);
                    BottomAdPoolManager.processPool(BottomAdPoolManager.this, items);

                    long e = System.currentTimeMillis() - t;
                    if (e > 1742550002944L) {
                        System.out.println(e + "");
                    }
                }
            };

            // The request is built from the pool id, and a fresh container and the callback above
            // are passed along.
            ctl = new AdController2(
                    AppCore.getApplication(),
                    new AdRequest(id),
                    new AdContainer(),
                    cb
            );

            // Attaches the pool item so the controller carries the config it came from.
            ctl.setSourceConfig(new AdPoolItemHolder(item));
            items.remove(item);

            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + id
                    + StringDecoder.decrypt("") + positionType);

        } else {
            String reason = StringDecoder.decrypt(!ok ? "" : "");
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + reason
                    + StringDecoder.decrypt("") + id
                    + StringDecoder.decrypt("") + positionType);
            // Skipped items are dropped and the next one is handled at once. A run of skipped
            // items therefore recurses once per item through processItems and loadFirstItem.
            items.remove(item);
            processItems(items);
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取最小缓存广告数量（带性能测量）
     *
     * @param positionType 广告位类型
     * @return 最小缓存广告数量，如未找到则返回0
     */
    private int getMinCacheCount(int positionType) {

        long tStart = System.currentTimeMillis();

        // Success configs are searched first, and the first entry with a matching type supplies
        // the minimum.
        if (bottomConfig != null && bottomConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem it : bottomConfig.poolConfigs) {
                if (positionType == it.getAdPositionType()) {
                    int cnt = it.minCacheAdCount;
                    LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                            + positionType
                            + StringDecoder.decrypt("")
                            + cnt);

                    long elapsed = System.currentTimeMillis() - tStart;
                    if (elapsed > 1742550002945L) {
                        System.out.println(elapsed + "");
                    }
                    return cnt;
                }
            }
        }

        // A type found among the error configs gets a warning with its pool id and error message,
        // and a minimum of 0.
        if (bottomConfig != null && bottomConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem e : bottomConfig.errorPoolConfigs) {
                if (positionType == e.getAdPositionType()) {
                    LogUtils.logWarn(TAG, StringDecoder.decrypt("")
                            + e.getAdPoolId()
                            + StringDecoder.decrypt("")
                            + e.errorMsg
                            + StringDecoder.decrypt(""));

                    long elapsed = System.currentTimeMillis() - tStart;
                    if (elapsed > 1742550002945L) {
                        System.out.println(elapsed + "");
                    }
                    return 0;
                }
            }
        }

        LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                + positionType
                + StringDecoder.decrypt(""));

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }
        // Unknown type, or no config at all: minimum 0. needsLoad is then false for any count of
        // zero or more, and isCountSatisfied is true.
        return 0;
    }

    /**
     * 检查缓存计数是否满足要求（带性能测量）
     *
     * @param type         缓存池类型
     * @param positionType 广告位类型
     * @return 缓存计数是否满足要求
     */
    private boolean isCountSatisfied(String type, int positionType) {

        long tStart = System.currentTimeMillis();

        try {
            lock.readLock().lock();

            Integer count = pendingCounts.get(type);
            // A type with no entry yet counts as 0 in flight.
            int cur = count != null ? count : 0;
            // Reads bottomConfig while holding the read lock; the lock does not guard bottomConfig
            // itself.
            int min = getMinCacheCount(positionType);
            return cur >= min;
        } finally {
            lock.readLock().unlock();

            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002945L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 检查是否需要加载广告（带性能测量）
     *
     * @param positionType 广告位类型
     * @return 是否需要加载广告
     */
    private boolean needsLoad(int positionType) {

        long tStart = System.currentTimeMillis();

        int loaded = getLoadedCount(positionType);
        int min = getMinCacheCount(positionType);
        // Example: registry reports 1 and the minimum is 3, so need is true. With 3 reported, need
        // is false.
        boolean need = loaded < min;

        LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                + positionType
                + StringDecoder.decrypt("")
                + loaded
                + StringDecoder.decrypt("")
                + min
                + StringDecoder.decrypt("")
                + need);

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }

        return need;
    }

    /**
     * 检查广告池是否正在依次处理条目（带性能测量）
     *
     * @return 是否正在处理
     */
    private boolean isPending() {

        long tStart = System.currentTimeMillis();

        boolean r = pendingFlag.get();

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }

        return r;
    }

    /**
     * 判断高 eCPM 配置是否已过期
     *
     * @return true-已过期
     */
    private boolean isEnabled() {

        long tStart = System.currentTimeMillis();

        HighEcpmPositionConfigBean cfg = AdConfigCache.loadHighEcpmConfig();
        // True when the preloader judges the stored high-eCPM config expired. fetchConfig uses
        // this to decide whether to refetch first.
        boolean r = AdPositionPreloader.getInstance().isConfigExpired(cfg);

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * 增加指定位置类型的待处理计数（带性能测量）
     *
     * @param type 缓存池类型
     */
    private void incrementCount(String type) {

        long tStart = System.currentTimeMillis();

        lock.writeLock().lock();
        try {
            Integer cur = pendingCounts.get(type);
            // A missing entry starts at 1.
            int nxt = (cur != null) ? cur + 1 : 1;
            pendingCounts.put(type, nxt);
        } finally {
            lock.writeLock().unlock();

            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002945L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 检查是否正在加载
     *
     * @return true-正在加载 false-没有加载
     */
    private boolean isLoading() {

        long tStart = System.currentTimeMillis();

        boolean r = loading;

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * 获取单例
     *
     * @return 缓存池管理器实例
     */
    public static BottomAdPoolManager getInstance() {

        long tStart = System.currentTimeMillis();

        BottomAdPoolManager instance = INSTANCE;

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * 处理底部池配置项并触发加载新的广告（带性能测量）
     *
     * @param bl    缓存池管理器实例
     * @param items 缓存池项列表
     */
    public static void processPool(BottomAdPoolManager bl,
                                   List items) {

        long tStart = System.currentTimeMillis();

        // The raw List is passed on unchecked; its elements must be BottomAdPoolConfigItem, as
        // collectItems and the callbacks supply.
        bl.processItems(items);

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 暂停加载并调度恢复任务（带性能测量）
     *
     * @param delayMs 暂停时间（毫秒）
     */
    private void pauseAndResume(long delayMs) {

        long tStart = System.currentTimeMillis();

        // Set before the task is queued, so loadAds calls during the delay return early.
        loading = true;
        TaskExecutor2.runDelayed(
                this::resumeLoading,
                delayMs);
        LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                + (delayMs / 1000)
                + StringDecoder.decrypt(""));

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 恢复加载操作（带性能测量）
     */
    private void resumeLoading() {

        long tStart = System.currentTimeMillis();

        // Cleared before fetchConfig so the loadAds it triggers is not rejected by isLoading.
        loading = false;
        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        fetchConfig();

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002945L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 收集所有缓存池项
     *
     * @param cfg 底部广告池配置对象
     * @return 收集到的缓存池项列表
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectItems(BottomAdPoolConfig cfg) {

        long tStart = System.currentTimeMillis();

        // A fresh LinkedList, so the walk's removals consume this copy and leave the config's
        // lists intact. Success items come before error items.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> l = new LinkedList<>();
        if (cfg.poolConfigs != null && !cfg.poolConfigs.isEmpty()) {
            l.addAll(cfg.poolConfigs);
        }
        if (cfg.errorPoolConfigs != null && !cfg.errorPoolConfigs.isEmpty()) {
            l.addAll(cfg.errorPoolConfigs);
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
        return l;
    }

    /**
     * 重新评估加载状态并按需安排重试
     */
    private void refreshPools() {

        long tStart = System.currentTimeMillis();

        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        boolean more = false;
        // Every type is checked, with no early exit once one is found short.
        for (int p : positionTypes) {
            if (needsLoad(p)) more = true;
        }
        if (more) {
            // At least one type is still below its minimum, so either a delayed retry is queued
            // or, at the limit, the counter resets.
            scheduleRetry();
        } else {
            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            // All types are satisfied, so the next shortfall starts its retries from zero.
            retryCount.set(0);
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 加载广告池中的广告（带性能测量）
     */
    public void loadAds() {

        long tStart = System.currentTimeMillis();

        // Guards are checked in order: no config, a walk in progress, then a pending delayed
        // retry.
        if (bottomConfig == null) {
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));

            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002944L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isPending()) {
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));

            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002944L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isLoading()) {
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));

            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002944L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = collectItems(bottomConfig);
        // With no items nothing is walked, so pendingFlag stays false and no refresh or retry
        // follows.
        if (!items.isEmpty()) {
            processItems(items);
        } else {
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 设置新的底部池配置并更新位置类型
     *
     * @param cfg new config
     */
    public void setConfig(BottomAdPoolConfig cfg) {

        long tStart = System.currentTimeMillis();

        // A null config is ignored and the current one is kept.
        if (cfg == null) {
            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002944L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        bottomConfig = cfg;
        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        updatePositionTypes(cfg);

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * 高 eCPM 配置过期时先重新获取，再加载广告池中的广告
     */
    public void fetchConfig() {

        long tStart = System.currentTimeMillis();

        if (isEnabled()) {
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));

            // Whether the fetch succeeds or fails, loadAds runs afterwards, so loading goes ahead
            // with whatever config is then held.
            AdPositionPreloader.getInstance().fetchConfigFromServer(
                    new BidCallback() {
                        @Override
                        public void onSuccess(Object items) {
                            long t = System.currentTimeMillis();

                            // The result is cast to a raw List for this anonymous class's own
                            // onConfigLoaded, which ignores its argument and only calls loadAds.
                            this.onConfigLoaded((List) items);

                            long e = System.currentTimeMillis() - t;
                            if (e > 1742550002943L) {
                                System.out.println(e + "");
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            long t = System.currentTimeMillis();

                            BottomAdPoolManager.this.loadAds();

                            long e = System.currentTimeMillis() - t;
                            if (e > 1742550002943L) {
                                System.out.println(e + "");
                            }
                        }

                        public void onConfigLoaded(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configItems) {
                            long t = System.currentTimeMillis();

                            BottomAdPoolManager.this.loadAds();

                            long e = System.currentTimeMillis() - t;
                            if (e > 1742550002943L) {
                                System.out.println(e + "");
                            }
                        }
                    }
            );
        } else {
            // The config is not expired, so loading starts directly.
            loadAds();
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 应用高ECPM配置并更新底部缓存池配置和位置类型
     *
     * @param cfg 高ECPM配置对象
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean cfg) {
        long tStart = System.currentTimeMillis();

        if (cfg == null) {
            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002944L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Replaces any config set through setConfig with one built from the bean's bottom pool and
        // error pool lists.
        this.bottomConfig = new BottomAdPoolConfig(
                cfg.bottomAdPoolConfigs,
                cfg.errorBottomAdPoolConfigs);

        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        updatePositionTypes(this.bottomConfig);

        // maxPoolSize only grows here. Starting at 2 with minimums 1 and 3, the candidates are 3
        // and 5, so it becomes 5 and stays there until a larger minimum arrives.
        for (int positionType : positionTypes) {
            int minCacheCount = getMinCacheCount(positionType);

            // 最小缓存数加上余量
            int dynamicMaxSize = minCacheCount + BottomAdPoolManager.CACHE_MARGIN;

            // 最大重试次数取各广告位中的最大值
            maxPoolSize = Math.max(maxPoolSize, dynamicMaxSize);
        }

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 检查是否允许
     *
     * @param adSourceName       广告源名称
     * @param positionConfigBean 广告位配置
     * @return true-允许，false-不允许
     */
    public boolean checkPositionAllowed(String adSourceName, PositionConfigBean positionConfigBean) {

        long tStart = System.currentTimeMillis();

        // 获取广告配置
        AdConfig adConfig = AdConfigCache.loadAdStrategyConfig();

        // 检查配置
        if (positionConfigBean == null || adConfig == null || adConfig.positionRules == null || adConfig.positionRules.size() == 0
        ) {
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));

            long elapsed = System.currentTimeMillis() - tStart;
            if (elapsed > 1742550002944L) {
                System.out.println(elapsed + "");
            }
            // With no position config or no rules, every source is allowed.
            return true;
        }

        // Only when AppCore reports its config enabled, each rule's type and excluded sources are
        // written to one debug line.
        if (AppCore.isConfigEnabled()) {
            StringBuilder log = new StringBuilder();

            log.append(StringDecoder.decrypt(""));
            for (AdConfig.PositionRule pr : adConfig.positionRules) {
                log.append(StringDecoder.decrypt(""));
                log.append(pr.adPositionType);

                log.append(StringDecoder.decrypt(""));

                if (pr.excludedSources != null) {
                    for (String s : pr.excludedSources) {
                        log.append(s);

                        log.append(StringDecoder.decrypt(""));
                    }
                }

                log.append(StringDecoder.decrypt(""));
            }

            LogUtils.logDebug(TAG, log.toString());
        }

        int positionType = positionConfigBean.getAdPositionType();
        for (AdConfig.PositionRule pr : adConfig.positionRules) {
            // The first rule whose type matches decides; later rules for the same type are
            // ignored.
            if (positionType == pr.adPositionType) {
                // 如果 excludedSources 为空或为 null，表示所有广告源都允许
                if (pr.excludedSources == null || pr.excludedSources.isEmpty()) {
                    LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                            + positionType
                            + StringDecoder.decrypt(""));

                    long elapsed = System.currentTimeMillis() - tStart;
                    if (elapsed > 1742550002944L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }

                // Example: a rule excludes source "a", so "a" gives false and "b" gives true.
                boolean allowed = !pr.excludedSources.contains(adSourceName);
                LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                        + adSourceName
                        + StringDecoder.decrypt("")
                        + positionType
                        + StringDecoder.decrypt("")
                        + allowed);

                long elapsed = System.currentTimeMillis() - tStart;
                if (elapsed > 1742550002944L) {
                    System.out.println(elapsed + "");
                }
                return allowed;
            }
        }

        LogUtils.logDebug(TAG, StringDecoder.decrypt("")
                + positionType
                + StringDecoder.decrypt(""));

        long elapsed = System.currentTimeMillis() - tStart;
        if (elapsed > 1742550002944L) {
            System.out.println(elapsed + "");
        }
        // No rule for this type, so the source is allowed.
        return true;
    }
}
