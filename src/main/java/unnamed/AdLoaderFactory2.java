/*
 * Builds ad loaders for one ad position and links them into a loading chain. createLoader looks up
 * a platform wrapper through AdLoaderManager2 and asks tryPlatformLoaders for a concrete loader. A
 * placeholder PositionAdLoader2 result, or a missing wrapper, is reported and turned into null.
 * loadWithStrategy runs one config item through filtering, an eCPM comparison, creation, a
 * serial-mode check, the PlatformFilter checks and a show-count cap, and returns a LoadResult.
 * loadAds runs on a worker thread. It first puts bidding loaders into a lazily created waterfall,
 * then groups normal items by priority into AdLoaderChain nodes linked through setParent, and
 * passes either the manager or the root node to the callback.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广告加载器工厂类
 * 
 * 该类主要用于：
 * 1. 创建广告加载器
 * 2. 检测广告源是否可以加载
 * 3. 按竞价配置和优先级组建广告加载链
 */
public class AdLoaderFactory2 {

    /**
     * Outcome of loadWithStrategy. loader is set only on the path that passes every check, and
     * errorMessage is set on the rejection paths. bidFiltered is true only when the ItemFilter
     * rejected the item, and loadAds ORs it into its toast flag.
     */
    public static final class LoadResult {
        @Nullable public AdLoader loader;
        @Nullable public String errorMessage;
        public boolean bidFiltered;
    }

    /**
     * Holds no state and is created anew for each item checked. Callers run its three checks in
     * the order platform, ad, eCPM, report codes 1, 2 and 3 for a true result, and drop the item.
     * The private constructor is still reachable because only the enclosing class creates it.
     */
    public static final class PlatformFilter {
        private PlatformFilter() {
        }

        /**
         * Both branches return false; the match branch only adds a log entry. getAdPlatform must
         * not return null, because equals is called on its result.
         */
        public boolean isPlatformBlocked(PositionConfigBean.PositionConfigItem adItem) {
            long startTime = java.lang.System.currentTimeMillis();
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            if (adItem.getAdPlatform().equals(StringDecoder.decode(""))) {
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                long loadTime = java.lang.System.currentTimeMillis() - startTime;
                if (loadTime > 1742550002927L) {
                    System.out.println(loadTime + "");
                }
                return false;
            }
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002928L) {
                System.out.println(loadTime + "");
            }
            return false;
        }

        /**
         * The result of getAdPositionType is read and discarded. Both branches return false, and a
         * null platform throws a NullPointerException at equals.
         */
        public boolean isAdBlocked(PositionConfigBean.PositionConfigItem adItem) {
            long startTime = java.lang.System.currentTimeMillis();
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            String platform = adItem.getAdPlatform();
            adItem.getAdPositionType();
            if (platform.equals(StringDecoder.decode(""))) {
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                long loadTime = java.lang.System.currentTimeMillis() - startTime;
                if (loadTime > 1742550002928L) {
                    System.out.println(loadTime + "");
                }
                return false;
            }
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002928L) {
                System.out.println(loadTime + "");
            }
            return false;
        }

        /**
         * adItem is not read here; the method logs and returns false.
         */
        public boolean isEcpmBlocked(PositionConfigBean.PositionConfigItem adItem) {
            long startTime = java.lang.System.currentTimeMillis();
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002928L) {
                System.out.println(loadTime + "");
            }
            return false;
        }
    }

    /**
     * Parameter bundle shared by loadAds and loadWithStrategy. isSerial is read as the
     * serial/bid-mode flag, and adRequest is the AdController2 that supplies the log tag, event
     * listener and container. sceneId is used as the log tag and scene id, and timeoutMillis goes
     * to every loader's setLoadTimeout and to the session timestamp.
     */
    public static final class LoadRequest {
        public Context context;
        public boolean isSerial;
        public PositionConfigBean positionConfig;
        public AdController2 adRequest;
        public String pageName;
        public String sceneId;
        public AdRequest listener;
        public long timeoutMillis;
    }

    /**
     * 依次尝试各平台的工厂创建广告加载器，都失败时返回占位加载器
     * 
     * @param context 应用上下文
     * @param adItem 广告配置项
     * @return 广告加载器
     */
    public static AdLoader tryPlatformLoaders(Context context,
                                              AdWrapper loader,
                                              PositionConfigBean.PositionConfigItem adItem,
                                              AdListener6 callback,
                                              AdContainer adConfig,
                                              String logTag) {
        // Asks three factories in a fixed order: AdLoaderFactory4, AdLoaderDispatcher, then
        // AdLoaderFactory. The first non-null loader wins, so an item that several factories
        // accept gets the earliest one. Because the last step builds a PositionAdLoader2, this
        // method does not return null.
        long startTime = java.lang.System.currentTimeMillis();
        AdLoader platformLoader = AdLoaderFactory4.create(context, loader, adItem, callback, adConfig, logTag);
        if (platformLoader != null) {
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002928L) {
                System.out.println(loadTime + "");
            }
            return platformLoader;
        }
        platformLoader = AdLoaderDispatcher.createAdLoader(context, loader, adItem, callback, adConfig, logTag);
        if (platformLoader != null) {
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002928L) {
                System.out.println(loadTime + "");
            }
            return platformLoader;
        }
        platformLoader = AdLoaderFactory.createAdLoader(context, loader, adItem, callback, adConfig, logTag);
        if (platformLoader != null) {
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002928L) {
                System.out.println(loadTime + "");
            }
            return platformLoader;
        }
        //默认加载器，占位用
        platformLoader = new PositionAdLoader2(context, loader, adItem, callback, adConfig, logTag);
        long loadTime = java.lang.System.currentTimeMillis() - startTime;
        if (loadTime > 1742550002928L) {
            System.out.println(loadTime + "");
        }
        return platformLoader;
    }

    /**
     * 创建广告加载器
     * 
     * @param logTag 场景ID
     * @param context 应用上下文
     * @param adItem 广告配置项
     * @param callback 广告事件回调
     * @param adConfig 广告配置
     * @param adRequest 广告请求监听器
     * @param loadTimeout 加载超时时间
     * @param requestId 请求ID
     * @param adController 广告控制器
     * @param adScene 广告场景
     * @return 广告加载器，如果创建失败则返回null
     */
    public static AdLoader createLoader(String logTag,
                                        Context context,
                                        PositionConfigBean.PositionConfigItem adItem,
                                        AdEventListener2 callback,
                                        AdContainer adConfig,
                                        AdRequest adRequest,
                                        long loadTimeout,
                                        String requestId,
                                        AdController2 adController,
                                        int adScene) {
        // Returns null in two cases: no wrapper is registered for the item's platform (report
        // 501), or the factories only produced the placeholder (report 502). Callers treat null as
        // "skip this item". The requestId argument is passed on as the logTag of
        // tryPlatformLoaders, while the logTag parameter becomes the scene id.
        long startTime = java.lang.System.currentTimeMillis();
        String platform = adItem.getAdPlatform();
        AdWrapper loader = AdLoaderManager2.getInstance().getLoader(platform);
        // A platform with no registered wrapper cannot be loaded, so it is reported and rejected
        // before any factory is asked.
        if (loader == null) {
            LogUtils.logExceptionMessage(null, StringDecoder.decode("") + platform);
            loader = new FallbackLoader(platform);
            // Built over a FallbackLoader only so that report 501 has a statistics object to
            // attach to. The instance is not returned and is not used after the report.
            PositionAdLoader2 positionLoader = new PositionAdLoader2(context, loader, adItem, callback, adConfig, requestId);
            ReportHelper2.reportConditional(positionLoader.getStatistics(), 501, StringDecoder.decode(""));
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return null;
        }

        // tryPlatformLoaders returns a non-null loader, so the setters below are called without a
        // null check, even on the placeholder.
        AdLoader adLoader = tryPlatformLoaders(context, loader, adItem, callback, adConfig, requestId);

        // 初始化各种配置
        adLoader.setAdRequest(adRequest); // 设置请求监听器
        adLoader.setLoadTimeout(loadTimeout); // 设置加载超时
        adLoader.setAdController(adController, logTag); // 设置广告控制器
        adLoader.setSceneId(logTag); // 设置场景ID
        adLoader.setAdScene(adScene); // 设置广告场景

        // The statistics object gets the scene id too, and this happens before the instanceof
        // check. That way the 502 report for a placeholder also carries the scene id.
        adLoader.getStatistics().setSceneId(logTag);
        // 占位加载器表示平台无法创建，上报后不返回
        if (adLoader instanceof PositionAdLoader2) {
            // Reported and dropped here, so a PositionAdLoader2 created by the factory chain never
            // reaches a caller of createLoader.
            ReportHelper2.reportConditional(adLoader.getStatistics(), 502, StringDecoder.decode(""));
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return null;
        } else {
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return adLoader;
        }
    }

    /**
     * 处理单个广告源，判断是否可以加载该广告源
     * 
     * @param loadRequest 加载请求
     * @param adItem 广告配置项
     * @param adAutoStrategyItem 广告源策略信息
     * @param adFilter 广告过滤器，可为null
     * @return 处理结果
     */
    public static LoadResult loadWithStrategy(LoadRequest loadRequest,
                                              PositionConfigBean.PositionConfigItem adItem,
                                              AdConfig.AdStrategyItem adAutoStrategyItem,
                                              @Nullable ItemFilter adFilter) {
        // Checks run from cheapest to costliest. The ItemFilter and eCPM checks run before
        // createLoader, so no loader is built for items they reject. The PlatformFilter and
        // show-count checks come after creation because their reports need the loader's
        // statistics. Each rejection returns early with result.loader left null.
        long startTime = java.lang.System.currentTimeMillis();
        LoadResult result = new LoadResult();
        String adScene = loadRequest.sceneId;
        // LoadRequest.isSerial is read here as the serial/bid-mode switch used further down.
        boolean isBidMode = loadRequest.isSerial;
        Context context = loadRequest.context;
        PositionConfigBean positionConfig = loadRequest.positionConfig;
        AdController2 adController = loadRequest.adRequest;
        String adCenterRequestId = adController.getLogTag();
        AdEventListener2 callback = adController.getEventListener();
        AdContainer adConfig = adController.getCallback();
        AdRequest listener = loadRequest.listener;
        long loadTimeout = loadRequest.timeoutMillis;
        // sortType comes from the strategy item's adScene field and is passed to createLoader as
        // the adScene; timeout is applied to the loader's statistics only on success.
        int sortType = adAutoStrategyItem.adScene;
        int timeout = adAutoStrategyItem.timeout;

        // 判断广告是否被过滤
        if (adFilter != null && adFilter.isFiltered(adItem)) {
            // Only this rejection sets bidFiltered, which is how loadAds decides to show its
            // toast.
            result.bidFiltered = true;
            result.errorMessage = StringDecoder.decode("");
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return result;
        }

        // 检查当前广告和第三方广告的eCPM价格
        Double itemEcpm = adItem.getThirdEcpm();
        // Skips the item when the controller is already ready with an eCPM at least as high as the
        // item's third-party eCPM. For example, a controller at 12.0 against an item at 10.0
        // rejects the item, while an item at 15.0 goes on. If either eCPM is null, the check is
        // passed.
        if (adController.isReady()
                && adController.getEcpm() != null
                && itemEcpm != null
                && adController.getEcpm() >= itemEcpm) {
            // The item's id and both eCPM values are concatenated into the message.
            result.errorMessage = StringDecoder.decode("") + adItem.getAdId() + StringDecoder.decode("") + itemEcpm
                    + StringDecoder.decode("") + adController.getEcpm() + StringDecoder.decode("");
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return result;
        }

        // 创建广告源
        AdLoader loader = createLoader(
                adScene,
                context,
                adItem,
                callback,
                adConfig,
                listener,
                loadTimeout,
                adCenterRequestId,
                adController,
                sortType);

        // errorMessage is assigned inside the log call, so the same text is logged and returned.
        if (loader == null) {
            LogUtils.logExceptionMessage(null, result.errorMessage = StringDecoder.decode("") + adItem.getAdPlatform());
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return result;
        }

        // 初始化广告源数据
        loader.setPositionConfig(positionConfig);

        // 处理串行模式
        if (isBidMode) {
            // In serial mode a loader that reports bidding is marked unavailable, reported with
            // 508 and rejected; non-bidding loaders continue.
            if (loader.isBidding()) {
                loader.setAvailable(false);
                ReportHelper2.reportConditional(loader.getStatistics(), 508, StringDecoder.decode(""));
                LogUtils.logExceptionMessage(null, result.errorMessage = StringDecoder.decode("") + adItem.getAdPlatform());
                long loadTime = java.lang.System.currentTimeMillis() - startTime;
                if (loadTime > 1742550002929L) {
                    System.out.println(loadTime + "");
                }
                return result;
            }
        }

        // 检测广告源屏蔽情况
        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logInfo(StringDecoder.decode(""), adItem.getAdId());

        // A fresh filter per call; it keeps nothing between items.
        PlatformFilter filter = new PlatformFilter();

        // 检测平台过滤情况
        if (filter.isPlatformBlocked(adItem)) {
            // Report code 1 pairs with the platform check, 2 with the ad check and 3 with the eCPM
            // check, in the same order as in loadAds.
            ReportHelper2.reportWithCode(loader.getStatistics(), 1);
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            result.errorMessage = StringDecoder.decode("");
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return result;
        }

        // 检测广告过滤情况
        if (filter.isAdBlocked(adItem)) {
            ReportHelper2.reportWithCode(loader.getStatistics(), 2);
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            result.errorMessage = StringDecoder.decode("");
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return result;
        }

        // 检测eCPM阈值过滤
        if (filter.isEcpmBlocked(adItem)) {
            ReportHelper2.reportWithCode(loader.getStatistics(), 3);
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            result.errorMessage = StringDecoder.decode("");
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return result;
        }

        // 默认不记录展示次数
        loader.setNeedRecordShowCount(false);

        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // 获取并处理缓存的展示次数上限key
        String showCountKey = adItem.getRecordShowCountKey();
        // The show-count cap applies only when all of these hold: the item has a record key, the
        // position's eCPM limit is not Integer.MAX_VALUE, and the item's eCPM is non-null and at
        // least that limit. For example, with limit 50, item eCPM 60, max 3 and count 3, report 4
        // rejects the item. With count 2 it is accepted with show-count recording on. With item
        // eCPM 40 the cap is skipped and recording stays off.
        if (showCountKey == null) {
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + showCountKey);

            // 获取eCPM阈值
            int ecpmThreshold = positionConfig.getEcpmLimit();
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + ecpmThreshold);

            // Integer.MAX_VALUE is treated as "no eCPM limit", which leaves show-count recording
            // off.
            if (ecpmThreshold == Integer.MAX_VALUE) {
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + itemEcpm);
                if (itemEcpm != null) {
                    if (itemEcpm >= ecpmThreshold) {
                        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

                        // 获取展示次数上限和已展示次数
                        int maxShowCount = adItem.getMaxShowCount();
                        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);

                        // The current count is read from AdStatsManager under the item's record
                        // key.
                        int currentShowCount = AdStatsManager.getInstance().getStringCountA(showCountKey);
                        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + currentShowCount);

                        // Recording is switched on before the cap comparison. A loader rejected
                        // below also has it on, but that loader is not returned.
                        loader.setNeedRecordShowCount(true);

                        // 检查是否超过展示次数上限
                        if (currentShowCount >= maxShowCount) {
                            ReportHelper2.reportWithCode(loader.getStatistics(), 4);
                            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

                            result.errorMessage = StringDecoder.decode("");
                            long loadTime = java.lang.System.currentTimeMillis() - startTime;
                            if (loadTime > 1742550002929L) {
                                System.out.println(loadTime + "");
                            }
                            return result;
                        }
                    } else {
                        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }

        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // 设置超时并返回结果
        loader.getStatistics().setTimeout(timeout);
        // The only place result.loader is set, which is what marks the item as accepted.
        result.loader = loader;
        long loadTime = java.lang.System.currentTimeMillis() - startTime;
        if (loadTime > 1742550002929L) {
            System.out.println(loadTime + "");
        }
        return result;
    }

    /**
     * 处理广告加载的主方法
     * 
     * @param loadRequest 加载请求
     * @param resultCallback 结果回调
     */
    @WorkerThread
    public static void loadAds(
            LoadRequest loadRequest,
            ResultCallback3<AdLoaderChain> resultCallback) {
        // Runs in two passes. Bid configs build individual loaders that go into a waterfall
        // manager. Normal configs build chain nodes, one per run of equal priority. resultCallback
        // is invoked once, with either the manager or the root chain node, which may be null.
        long startTime = java.lang.System.currentTimeMillis();
        String logTag = loadRequest.sceneId;
        boolean isBidMode = loadRequest.isSerial;
        Context context = loadRequest.context;
        PositionConfigBean positionConfig = loadRequest.positionConfig;
        AdController2 adController = loadRequest.adRequest;
        String adCenterRequestId = adController.getLogTag();
        String pageName = loadRequest.pageName;
        AdEventListener2 callback = adController.getEventListener();
        AdContainer adConfig = adController.getCallback();
        AdRequest listener = loadRequest.listener;
        long loadTimeout = loadRequest.timeoutMillis;

        // 解析广告配置策略参数
        int sortType = positionConfig.getAutoStrategyType();
        boolean autoStrategy = positionConfig.isAutoStrategy();
        boolean isAuction = positionConfig.isBidStrategy();
        // The auction branch needs a bid strategy and a non-empty bid list; the next line also
        // excludes configs served from cache.
        boolean isAuctionConfig = isAuction && positionConfig.getBidConfigs() != null && positionConfig.getBidConfigs().size() > 0;
        // 缓存的配置不走竞价策略
        isAuctionConfig = isAuctionConfig && !positionConfig.isConfigFromCache();

        // Warns, when logging is on, that a configured bid strategy is not in effect. There are
        // separate messages for the cached case and the empty-bid-list case.
        if (LogUtils.isEnabled() && isAuction && !isAuctionConfig) {
            if (positionConfig.isConfigFromCache()) {
                LogUtils.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + adCenterRequestId + StringDecoder.decode(""));
            } else {
                LogUtils.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + adCenterRequestId + StringDecoder.decode(""));
            }
        }

        String externalAdId = positionConfig.getAutoStrategyId();
        AdLoadTracker builder = new AdLoadTracker(adCenterRequestId);
        int adType = positionConfig.getAdPositionType();
        // The strategy item is chosen by position type. Its adScene and timeout drive loader
        // creation and tier timeouts, while the position's own auto strategy type is stored on
        // each CacheRecord via setCount.
        AdConfig.AdStrategyItem adAutoStrategyItem = AdConfigManager2.getSharedInstance().getSourceInfo(adType);
        int sortType2 = adAutoStrategyItem.adScene;
        int timeout = adAutoStrategyItem.timeout;
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = positionConfig.getAdConfig();
        // With auction in effect, the normal configs are replaced by one empty item. The second
        // loop then builds exactly one chain node at level 1, with no loaders of its own.
        if (isAuctionConfig) {
            // 竞价配置生效时，普通配置只保留一个占位项
            adConfigs = new ArrayList<>();
            adConfigs.add(new PositionConfigBean.PositionConfigItem());
        }

        // 初始化广告过滤器
        ItemFilter platform = null;
        // The ItemFilter exists only when the app config is enabled; a null filter disables that
        // check in both loops and in loadWithStrategy.
        if (AppCore.isConfigEnabled()) {
            platform = new PlatformBlockChecker();
        }

        // 初始化会话
        CacheRecord.Slot session = new CacheRecord.Slot();
        // One session is shared by every CacheRecord built in this call, for the bidding tier and
        // for each chain level; its timestamp holds loadTimeout.
        session.setOwner(listener);
        session.setTimestamp(loadTimeout);

        // Both managers are created lazily, on the first qualifying bidding loader, and stay null
        // if none qualifies.
        AdWaterfall adWaterfall = null;
        AdBiddingLoader adBidding = null;
        boolean hasBeenFiltered = false;

        // 处理竞价广告源配置
        for (Iterator<PositionConfigBean.PositionConfigItem> it = bidConfigs.iterator(); it.hasNext(); ) {
            // bidConfigs is iterated even when isAuctionConfig is false, for example for cached
            // configs, so getBidConfigs must not return null.
            PositionConfigBean.PositionConfigItem adItem = it.next();

            // 检查广告是否被过滤
            if (platform != null && platform.isFiltered(adItem)) {
                // Filtered items are only remembered for the toast shown after both loops.
                hasBeenFiltered = true;
                continue;
            }

            // 创建指定平台的广告源
            AdLoader loader = createLoader(
                    logTag,
                    context,
                    adItem,
                    callback,
                    adConfig,
                    listener,
                    loadTimeout,
                    adCenterRequestId,
                    adController,
                    sortType2);

            // A null loader means createLoader already reported 501 or 502; the item is logged and
            // skipped.
            if (loader == null) {
                String platformName = adItem.getAdPlatform();
                LogUtils.logExceptionMessage(null, StringDecoder.decode("") + platformName);
                LogUtils.logExceptionMessage(null, platformName + StringDecoder.decode(""));
                continue;
            }

            // 初始化广告源数据
            loader.setPositionConfig(positionConfig);

            // 记录广告配置
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logInfo(StringDecoder.decode(""), adItem.getAdId());

            // 检测广告源屏蔽情况
            PlatformFilter filter = new PlatformFilter();

            // 检测平台过滤
            if (filter.isPlatformBlocked(adItem)) {
                ReportHelper2.reportWithCode(loader.getStatistics(), 1);
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            // 检测广告过滤
            if (filter.isAdBlocked(adItem)) {
                ReportHelper2.reportWithCode(loader.getStatistics(), 2);
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            // 检测eCPM阈值
            if (filter.isEcpmBlocked(adItem)) {
                ReportHelper2.reportWithCode(loader.getStatistics(), 3);
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

            // 只处理支持竞价的广告源
            if (loader.isBidding()) {
                // 创建竞价层级信息
                CacheRecord gradeInfo = new CacheRecord();

                gradeInfo.setInfo(adController); // 设置广告控制器
                gradeInfo.setSize(0); // 设置广告等级优先级
                gradeInfo.setTitle(adCenterRequestId); // 设置标题
                gradeInfo.setName(pageName); // 设置页名
                gradeInfo.setListener(callback); // 设置回调监听器
                gradeInfo.setContext(context); // 设置上下文
                gradeInfo.setConfig(adConfig); // 设置广告配置
                // The bidding tier uses size 0, while chain levels below use the item priority.
                // The other values are copied from the position config and the request.
                gradeInfo.setUrl(positionConfig.getStgId());
                gradeInfo.setVersion(adType);
                gradeInfo.setLabel(logTag);
                gradeInfo.setRank(positionConfig.getFillAdTargetNum());
                gradeInfo.setSession(session);
                gradeInfo.setEnabled(autoStrategy);
                gradeInfo.setCount(sortType);
                gradeInfo.setPath(externalAdId);
                gradeInfo.setVisible(isAuction);

                // 处理并行加载逻辑
                if (!isBidMode) {
                    // The manager is built from the first bidding loader's CacheRecord.
                    // CacheRecords built for later loaders are not used once the manager exists.
                    if (adWaterfall == null) {
                        adWaterfall = new AdWaterfall(gradeInfo);
                        adWaterfall.setTimeout(timeout);
                        adWaterfall.setLoadStrategy(createStrategy(adWaterfall, autoStrategy, isAuctionConfig));
                    }

                    adWaterfall.addLoader(loader);
                    // Each loader's statistics timeout follows the manager's timeout, narrowed
                    // from long to int.
                    loader.getStatistics().setTimeout((int) adWaterfall.getTimeout());
                } else {
                    // 处理串行广告配置
                    if (!loader.isBidding()) {
                        if (adBidding == null) {
                            adBidding = new AdBiddingLoader(gradeInfo);
                            adBidding.setTimeout(timeout);
                            adBidding.setLoadStrategy(createStrategy(adBidding, autoStrategy, isAuctionConfig));
                        }

                        adBidding.addLoader(loader);
                        loader.getStatistics().setTimeout((int) adBidding.getTimeout());
                    } else {
                        // 不支持串行的广告源
                        loader.setAvailable(false);
                        // In serial mode a bidding loader is marked unavailable and reported with
                        // 508 instead of joining a manager.
                        ReportHelper2.reportConditional(loader.getStatistics(), 508, StringDecoder.decode(""));
                        LogUtils.logExceptionMessage(null, StringDecoder.decode("") + adItem.getAdPlatform());
                    }
                }
            }
        }

        // 处理普通广告源配置
        AdLoaderChain rootLoader = null;
        // Levels form a linked list through setParent. currentAdLevel starts at -1 so that the
        // first item opens a level. A first item with priority -1 would not open one, and
        // addLoader would then be called on a null node.
        AdLoaderChain currentLoader = null;
        int currentAdLevel = -1;

        for (Iterator<PositionConfigBean.PositionConfigItem> it = adConfigs.iterator(); it.hasNext(); ) {
            PositionConfigBean.PositionConfigItem adItem = it.next();
            // In auto-strategy or auction mode no per-item loaders are built; the items only shape
            // the levels.
            boolean needsInitialization = autoStrategy || isAuctionConfig;

            AdLoader adLoader = null;
            // 非自动策略且非竞价时，逐个创建广告源
            if (!needsInitialization) {
                LoadResult loadResult = loadWithStrategy(
                        loadRequest,
                        adItem,
                        adAutoStrategyItem,
                        platform
                );
                // OR keeps the flag set once any item has been filtered, including in the bid loop
                // above.
                hasBeenFiltered |= loadResult.bidFiltered;
                if (loadResult.loader == null) {
                    continue;
                }
                // The tracker collects each accepted loader so that applyTagTo can tag them after
                // the loop.
                builder.attachLoader(loadResult.loader);
                adLoader = loadResult.loader;
            }

            CacheRecord gradeInfo;
            // Levels follow runs of consecutive equal priorities rather than sorted groups. For
            // example, priorities 1, 1, 2, 1 give three nodes (1, 2, 1), and the first node holds
            // two loaders.
            int adLevel = adItem.getPriorityS();

            // 自动策略或竞价时，强制优先级为1
            if (needsInitialization) {
                adLevel = 1;
            }

            // When the level does not change, loadController stays the current node and the loader
            // joins it.
            boolean isNewLevel = currentAdLevel != adLevel;
            AdLoaderChain loadController = currentLoader;

            // 优先级变化时创建新的层级
            if (isNewLevel) {
                gradeInfo = new CacheRecord();

                gradeInfo.setInfo(adController); // 设置广告控制器
                gradeInfo.setSize(adLevel); // 设置广告等级优先级
                gradeInfo.setTitle(adCenterRequestId); // 设置标题
                gradeInfo.setName(pageName); // 设置页名
                gradeInfo.setListener(callback); // 设置回调监听器
                gradeInfo.setContext(context); // 设置上下文
                gradeInfo.setConfig(adConfig); // 设置广告配置
                gradeInfo.setUrl(positionConfig.getStgId());
                gradeInfo.setLabel(logTag);
                gradeInfo.setSession(session);
                gradeInfo.setVersion(adType);
                gradeInfo.setRank(positionConfig.getFillAdTargetNum());
                gradeInfo.setSession(session);
                gradeInfo.setEnabled(autoStrategy);
                gradeInfo.setCount(sortType);
                gradeInfo.setPath(externalAdId);
                gradeInfo.setVisible(isAuction);

                // 根据配置创建适当的广告加载器
                if (autoStrategy) {
                    // Node class by mode: auto strategy gives FallbackAdLoader or AutoAdChainNode,
                    // auction gives FeedAdSource or SplashAdController, and otherwise
                    // AdLoadController or AdShowHelper. In each pair the serial flag selects the
                    // first class.
                    if (isBidMode) {
                        loadController = new FallbackAdLoader(gradeInfo, positionConfig);
                    } else {
                        loadController = new AutoAdChainNode(gradeInfo, positionConfig);
                    }
                } else if (isAuctionConfig) {
                    if (isBidMode) {
                        loadController = new FeedAdSource(gradeInfo, positionConfig);
                    } else {
                        loadController = new SplashAdController(gradeInfo, positionConfig);
                    }
                } else {
                    if (isBidMode) {
                        loadController = new AdLoadController(gradeInfo);
                    } else {
                        loadController = new AdShowHelper(gradeInfo);
                    }
                }

                // 设置观察者关系
                AdWaterfallManager observer = isBidMode ? adBidding : adWaterfall;
                // The observer is null when no bidding loader reached a manager; nodes are then
                // created without one.
                if (observer != null) {
                    loadController.addObserver(observer);
                }

                // Every level gets the strategy item's timeout, not a per-item value.
                loadController.setTimeout(timeout);

                // 构建广告加载链
                if (rootLoader == null) {
                    // The first node becomes the root that is returned or handed to the manager.
                    currentLoader = loadController;
                    rootLoader = currentLoader;
                } else {
                    // Each new node is set as the parent of the previous one, so the chain runs
                    // from the first priority run onward through setParent.
                    currentLoader.setParent(loadController);
                    currentLoader = loadController;
                }
            }

            currentAdLevel = adLevel;

            // Loaders are added to nodes only in manual mode; in the other modes the nodes are
            // given no loaders here.
            if (!needsInitialization && adLoader != null) {
                loadController.addLoader(adLoader);
            }
        }

        // One toast is shown for the whole call, however many items were filtered.
        if (hasBeenFiltered) {
            ToastUtils.showShort(StringDecoder.decode(""));
        }
        // The callback gets the manager when one exists, with the root chain as its active source;
        // otherwise it gets the root chain itself.
        AdWaterfallManager observer = isBidMode ? adBidding : adWaterfall;
        if (!autoStrategy) {
            // Tagging is skipped under auto strategy; in manual mode the observer is passed even
            // when it is null.
            builder.applyTagTo(observer, adCenterRequestId);
        }
        if (observer != null) {
            if (rootLoader != null) {
                observer.setActiveSource(rootLoader);
            }

            // Returning right after the callback keeps it to a single call.
            resultCallback.onResult(observer);
            long loadTime = java.lang.System.currentTimeMillis() - startTime;
            if (loadTime > 1742550002929L) {
                System.out.println(loadTime + "");
            }
            return;
        }

        // rootLoader is null when adConfigs is empty or, in manual mode, when every item was
        // rejected before a level opened.
        resultCallback.onResult(rootLoader);

        long loadTime = java.lang.System.currentTimeMillis() - startTime;
        if (loadTime > 1742550002929L) {
            System.out.println(loadTime + "");
        }
    }

    /**
     * 根据广告模式创建对应的广告加载策略
     *
     * @param observer 广告加载管理器
     * @param autoStrategy 是否自动策略
     * @param isAuctionConfig 是否竞价配置
     * @return 创建的广告加载策略
     */
    private static AdLoadStrategy createStrategy(AdWaterfallManager observer,
                                                 boolean autoStrategy,
                                                 boolean isAuctionConfig) {
        // Auto strategy takes precedence over auction, and both over the default, matching the
        // node-class selection in loadAds.
        long startTime = java.lang.System.currentTimeMillis();
        AdLoadStrategy strategy;
        if (autoStrategy) {
            strategy = new AdRequestController(observer);
        } else if (isAuctionConfig) {
            strategy = new AdLoadController2(observer);
        } else {
            strategy = new DefaultLoadStrategy(observer);
        }
        long loadTime = java.lang.System.currentTimeMillis() - startTime;
        if (loadTime > 1742550002929L) {
            System.out.println(loadTime + "");
        }
        return strategy;
    }
}
