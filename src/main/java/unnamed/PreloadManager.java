/*
 * Coordinates ad preloading through one shared instance: fetchPreloadConfig requests a preload
 * config, processPreloadBean stores its queue size and starts up to that many position loads, and
 * each load's callback pulls the next entry from the same list, so loads keep going one after
 * another. A set of unit ids with a load in flight, guarded by a read-write lock, is checked by
 * both loadAd and preloadAd to skip duplicates and is cleared in their callbacks. When loadedAds
 * empties and check is true, startPreload hands off to the position preloader with queueSize.
 * Atomic flags stop init, the config request and startPreload from starting twice while set; only
 * a failed config request clears its flag.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 预请求管理器
 * @noinspection unused
 */
public class PreloadManager {

    private static final String TAG = StringDecoder.decrypt("");

    /**
     * Unit ids whose load has started but not finished; a plain HashSet, so every read and write
     * goes through lock.
     */
    private final Set<String> loadingIds = new HashSet<>();

    /**
     * Configs handed to preloadAd whose load is still in flight; callbacks on other threads remove
     * and print entries, which the copy-on-write list tolerates while iterating.
     */
    private final List<PreLoadBean.AdConfigBean> loadedAds = new CopyOnWriteArrayList<>();

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set by startPreload and never cleared in this class.
     */
    private final AtomicBoolean preloading = new AtomicBoolean(false);
    /**
     * Set while a config fetch is outstanding; only onFail resets it.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Makes init run its body once per instance.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Default start count of 3, overwritten by each processed config; used both as the number of
     * parallel starts and as the size passed to AdPositionPreloader.
     */
    private int queueSize = 3;

    /**
     * The JVM initializes INSTANCE on first use of the holder class, which makes creation lazy and
     * thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final PreloadManager INSTANCE = new PreloadManager();

        private SingletonHolder() {
        }

        public static PreloadManager get() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例
     *
     * @return 预加载管理器实例
     */
    public static PreloadManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 从缓存中填充广告，缓存中有位置的配置信息才会执行
     *
     * @param contexts 广告上下文
     */
    public void fillFromCache(AdController2 contexts) {
        // A null context, a missing position config or a config without the auto-bidding flag all
        // end here with no change.
        if (contexts == null) {
            return;
        }
        String positionId = contexts.getLogTag();
        PositionConfigBean configBean = AdConfigCache.getPositionConfig(positionId);

        if (configBean != null) {
            if (configBean.isCacheNotEmptyAutoBidding()) {
                // Looks up a loader by flags, log tag and slot id first, then falls back to the
                // image manager's cached loader keyed by position id.
                AdLoader adLoader = LoaderManager.getDefaultLoaderManager().fetchLoader(contexts.getFlagsDump(), contexts.getLogTag(), contexts.getSlotId(), false);
                if (adLoader != null) {
                    LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                } else {
                    LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                    adLoader = LoaderManager.getDefaultImageManager().getCachedLoader(contexts.getPositionId());
                    if (adLoader != null) {
                        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                    } else {
                        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                    }
                }
                if (adLoader == null) {
                    return;
                }

                LogUtils.logInfo(StringDecoder.decrypt("") + positionId, StringDecoder.decrypt("") + adLoader.getAdWrapper().getSourceType() + StringDecoder.decrypt("") + adLoader.getSourceId() + StringDecoder.decrypt("") + adLoader.getEcpm());
                // The record with the loader's source id, source type, ecpm, session id and create
                // time is set as listener on the clone, not on contexts.
                AdController2 copy = AdController2.cloneManager(contexts);
                UserRecord record = new UserRecord();
                record.setName(adLoader.getSourceId());
                record.setLabel(adLoader.getAdWrapper().getSourceType());
                record.setRate(adLoader.getEcpm());
                record.setToken(adLoader.getSessionId());
                record.setCreatedAt(adLoader.getCreateTime());
                LogUtils.logDebug(TAG, StringDecoder.decrypt("") + adLoader.getEcpm());
                copy.setListener(record);
            } else {
                LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
            }
        }
    }

    /**
     * 加载广告
     *
     * @param chain 广告链
     * @param check 是否检查条件
     */
    public void loadAd(AdLoaderChain chain, boolean check) {
        // Null chain is logged as a warning and ignored.
        if (chain == null) {
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));
            return;
        }
        String platform = chain.getAdPlatform();
        String adUnitId = chain.unitId;
        // With check on, the config is looked up by platform, not unit id; no config lets the load
        // proceed, while a config needs the cache-empty push flag and a valid chain or the method
        // returns.
        if (check) {
            LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, chain.logPrefix + StringDecoder.decrypt(""));

            PositionConfigBean configBean = AdConfigCache.getPositionConfig(platform);
            if (configBean != null) {
                if (configBean.isCacheEmptyAutoPush()) {
                    LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, chain.logPrefix + StringDecoder.decrypt(""));
                    if (!chain.isChainValid()) {
                        LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, chain.logPrefix + StringDecoder.decrypt(""));
                        return;
                    }
                } else {
                    LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, chain.logPrefix + StringDecoder.decrypt(""));
                    return;
                }
            } else {
                LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, chain.logPrefix + StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, chain.logPrefix + StringDecoder.decrypt(""));
        }
        // An id marked by either loadAd or preloadAd is skipped here until its callback unmarks
        // it.
        if (isLoading(adUnitId)) {
            LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, chain.logPrefix + StringDecoder.decrypt(""));
            return;
        }

        markLoading(adUnitId);

        LogUtils.logInfo(StringDecoder.decrypt("") + adUnitId, StringDecoder.decrypt("") + chain.logPrefix + StringDecoder.decrypt(""));
        AdController2 contexts1 = chain.getAdContext();
        AdController2 contexts2 = AdController2.cloneManager(contexts1);
        // Both outcomes unmark the id so it can be loaded again; if neither callback fires the id
        // stays marked and later calls are skipped.
        contexts2.startLoad(new AdLoadCallback() {
            @Override
            public void onAdFailed(String reason) {
                AdLoadCallback.super.onAdFailed(reason);
                unmarkLoading(adUnitId);
            }

            @Override
            public void onAdLoaded() {
                AdLoadCallback.super.onAdLoaded();
                unmarkLoading(adUnitId);
            }
        });

        // The request call is picked by flag8 of the original context and by check: flag set gives
        // resetRequestState or clearRequest, unset gives resetAll2 or resetState3, all after the
        // callback is registered.
        if (contexts1.hasFlag8()) {
            if (check) {
                contexts2.resetRequestState();
            } else {
                contexts2.clearRequest();
            }
        } else {
            if (check) {
                contexts2.resetAll2();
            } else {
                contexts2.resetState3();
            }
        }
    }

    /**
     * 初始化，仅首次调用生效
     */
    public void init() {
        // Only the first caller to flip the flag triggers the bottom pool load.
        if (initialized.compareAndSet(false, true)) {
            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            BottomAdPoolManager.getInstance().loadAds();
        }
    }

    /**
     * 获取预拉配置
     * @param checkCache 是否检查缓存
     */
    public void fetchPreloadConfig(boolean checkCache) {
        // 获取配置
       if (requesting.compareAndSet(false, true)) {
            EventReporter4.logStartup();
            AdConfigLoader configLoader = AdConfigLoader.getInstance(AppCore.getApplication());
            configLoader.fetchPreLoad(new BidCallback() {
                @Override
                public void onFail(String reason) {
                    requesting.set(false);
                }

                @Override
                public void onSuccess(Object data) {
                    // The data is cast to PreLoadBean; any other type throws ClassCastException
                    // here.
                    processBean((PreLoadBean) data);
                }

                public void processBean(PreLoadBean bean) {
                    processPreloadBean(bean, checkCache);
                }
            });
        } else {
            // A fetch is already outstanding or an earlier one succeeded, so this call does
            // nothing.
            LogUtils.logWarn(TAG, StringDecoder.decrypt(""));
        }
    }

    /**
     * 开始预加载
     */
    public void preloadNow() {
        // Skips the config fetch; still a no-op once preloading is set.
        startPreload();
    }

    public void preload() {
        fetchPreloadConfig(true);
    }

    /**
     * True from the start of a fetch until it fails, and after any success.
     */
    public boolean isRequesting() {
        return requesting.get();
    }

    public boolean isPreloading() {
        return preloading.get();
    }

    /**
     * Runs loadAd with the config checks on.
     */
    public void addListener(AdLoaderChain chain) {
        loadAd(chain, true);
    }

    private void unmarkLoading(String adUnitId) {
        lock.writeLock().lock();
        try {
            loadingIds.remove(adUnitId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void checkAndStartPreload(boolean check) {
        // Starts the global preload only when check is on and no position load is in flight; e.g.
        // with three loads started, the first two callbacks see size 1 and 0... only the last one,
        // seeing an empty list, calls startPreload.
        if (check && loadedAds.isEmpty()) {
            // 全局唯一控制
            startPreload();
        } else if (!check) {
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        } else {
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        }
    }

    private void startPreload() {
        // compareAndSet lets just one caller through, so the preloader is started at most once
        // from this class.
        if (preloading.compareAndSet(false, true)) {
            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            AdPositionPreloader.getInstance().startPreload(queueSize);
        }
    }

    /**
     * 处理预加载Bean
     */
    private void processPreloadBean(PreLoadBean bean, boolean check) {
        // AppCore 未初始化时直接返回
        if (!AppCore.isInitReady()) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            return;
        }
        // A queue size of 0 or below makes the loop below run zero times and return without
        // calling checkAndStartPreload.
        queueSize = bean.adLoadQueueSize;
        LogUtils.logInfo(TAG, StringDecoder.decrypt("") + queueSize);
        List<PreLoadBean.AdConfigBean> positionList = bean.positionList;
        LogUtils.logInfo(TAG, StringDecoder.decrypt("") + positionList.toString());
        if (positionList.isEmpty()) {
            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            checkAndStartPreload(check);
            return;
        }
        int max = queueSize;
        max = Math.min(max, positionList.size());
        // Each pass takes the head, and preloadAd always removes it; skipped entries recurse onto
        // the next head, so one pass can consume several entries and the emptiness check ends the
        // loop early. E.g. queueSize 3 with five positions starts three loads and leaves two for
        // the callbacks.
        for (int i = 0; i < max; i++) {
            if (positionList.isEmpty()) {
                return;
            }
            preloadAd(positionList, positionList.get(0), check);
        }
    }

    /**
     * 预加载头部
     */
    private void preloadHead(List<PreLoadBean.AdConfigBean> positionList, boolean check) {
        // Called after a skip and from each callback, so each finished load starts at most one new
        // one.
        if (!positionList.isEmpty()) {
            preloadAd(positionList, positionList.get(0), check);
        }
    }

    private void preloadAd(List<PreLoadBean.AdConfigBean> positionList, PreLoadBean.AdConfigBean adConfig, boolean check) {
        String adPosId = adConfig.adPosId;
        String vAdPosId = adConfig.vAdPosId;
        // vAdPosId wins when present: adPosId "p1", vAdPosId "v1" gives "v1"; a null or empty
        // vAdPosId gives "p1".
        String adUnitId = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // An already cached unit is dropped and the next head is tried, so it does not use up a
        // start slot.
        if(LoaderManager.getDefaultImageManager().contains(adUnitId)) {
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + adPosId + StringDecoder.decrypt("") + vAdPosId);
            positionList.remove(adConfig);
            preloadHead(positionList, check);
            return;
        }
        //检查是否正在加载
        if (isLoading(adUnitId)) {
            // Same as the cached case: dropped and replaced by the next head.
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + adPosId + StringDecoder.decrypt("") + vAdPosId);
            positionList.remove(adConfig);
            preloadHead(positionList, check);
            return;
        }
        // 标记加载
        markLoading(adUnitId);
        // 构造请求
        AdRequest request = new AdRequest(adPosId);
        // The request is built from adPosId even when vAdPosId is the key used for the loading
        // mark.
        AdContainer container = new AdContainer();
        // 加载广告
        AdController2 manager = new AdController2(AppCore.getApplication(), request, container, new AdLoadCallback() {
            @Override
            public void onAdFailed(String reason) {
                // Failure and success are handled alike: unmark, drop from loadedAds, start the
                // next head, then try the global preload.
                AdLoadCallback.super.onAdFailed(reason);
                unmarkLoading(adUnitId);
                loadedAds.remove(adConfig);
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adPosId + StringDecoder.decrypt("") + vAdPosId);
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loadedAds.size() + StringDecoder.decrypt("") + loadedAds.toString());
                preloadHead(positionList, check);
                checkAndStartPreload(check);
            }

            @Override
            public void onAdLoaded() {
                AdLoadCallback.super.onAdLoaded();
                unmarkLoading(adUnitId);
                loadedAds.remove(adConfig);
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adPosId + StringDecoder.decrypt("") + vAdPosId);
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loadedAds.size() + StringDecoder.decrypt("") + loadedAds.toString());
                preloadHead(positionList, check);
                checkAndStartPreload(check);
            }
        });
        // Done before clearStatus or clearRequest, so a callback fired from those calls finds
        // adConfig in loadedAds and the list already advanced.
        positionList.remove(adConfig);
        loadedAds.add(adConfig);
        // Entries with a vAdPosId use clearStatus; the rest use clearRequest.
        if (!TextUtils.isEmpty(vAdPosId)) {
            manager.clearStatus();
        } else {
            manager.clearRequest();
        }
        LogUtils.logInfo(TAG, StringDecoder.decrypt("") + adPosId + StringDecoder.decrypt("") + vAdPosId);
        LogUtils.logInfo(TAG, StringDecoder.decrypt("") + loadedAds.size() + StringDecoder.decrypt("") + loadedAds.toString());
    }

    /**
     * The read lock lets checks run side by side while markLoading and unmarkLoading take the
     * write lock.
     */
    private boolean isLoading(String adUnitId) {
        try {
            lock.readLock().lock();
            return loadingIds.contains(adUnitId);
        } finally {
            lock.readLock().unlock();

        }
    }

    /**
     * Adding an id that is already present leaves the set unchanged.
     */
    private void markLoading(String adUnitId) {
        lock.writeLock().lock();
        try {
            loadingIds.add(adUnitId);
        } finally {
            lock.writeLock().unlock();
        }
    }

}
