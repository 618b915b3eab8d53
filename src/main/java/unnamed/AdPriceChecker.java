/*
 * Re-requests ads for loaders that match a position, slot and SDK type, and keeps a daily store of
 * saved records. requestAd first gates on isAdEnabled and a non-empty slot id, then takes
 * loadingFlag so only one caller at a time runs the pass. That pass gathers matching loaders from
 * four LoaderManager sources through collectLoaders into one map, and hands it to loadAll. loadAll
 * filters each loader through isLoaderUsable and starts the survivors with launchLoader.
 * saveRecord stores a record and, through checkConfigUpdate, reruns initAsync when configVersion
 * no longer falls on the current day.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPriceChecker {
    public static final String logTag = StringDecoder.decrypt("");
    /**
     * Guards the collect-and-load pass in requestAd; a caller that fails the compareAndSet only
     * logs and returns, with no queuing or retry.
     */
    private static final AtomicBoolean loadingFlag = new AtomicBoolean(false);

    public static String mediaId = "";
    public static String groupId = "";

    /**
     * Timestamp from ConfigStore.nowMillis taken by the background task in initAsync; volatile so
     * the write there is seen by checkConfigUpdate running on another thread. It starts at 0, so
     * the first day check compares 0 with the current time.
     */
    private static volatile long configVersion = 0;

    /**
     * Scans every set in loaderSets and adds each loader whose position id, SDK type and slot id
     * all equal the arguments into loaders, marking it cached and setting its status to 8 first.
     * Null sets, null entries and entries without a loader are skipped. The tips text is only
     * joined into log messages. Callers must pass non-null positionId, sdkType and slotId, since
     * equals is called on them.
     */
    private static void collectLoaders(Collection<? extends SortedSet<LoaderEntry>> loaderSets, String positionId, String slotId, String sdkType, ArrayMap<String, AdLoader> loaders, String tips) {
        long 开始时间戳 = System.currentTimeMillis();
        if (loaderSets == null || loaderSets.isEmpty()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + tips + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return;
        }
        boolean isFound = false;
        for (SortedSet<LoaderEntry> set : loaderSets) {
            if (set != null) {
                for (LoaderEntry entry : set) {
                    if (entry != null && entry.loader != null) {
                        AdLoader loader = entry.loader;
                        String loaderSdkType = loader.getSdkType();
                        String loaderSlotId = loader.getSlotId();
                        // 检查广告加载器是否匹配当前条件
                        if (positionId.equals(loader.getPositionId()) && sdkType.equals(loaderSdkType) && slotId.equals(loaderSlotId)) {
                            // The map key is the loader's unique key, or its ad id when that key
                            // is empty. For example, a loader with an empty unique key and ad id
                            // "a1" is stored under "a1". A later match with the same key, from
                            // this or another source, replaces the earlier entry, so each key is
                            // loaded at most once.
                            String loaderKey = TextUtils.isEmpty(loader.getUniqueKey()) ? loader.getAdId() : loader.getUniqueKey();
                            LogUtils.logWarn(logTag, StringDecoder.decrypt("") + tips + StringDecoder.decrypt("") + loaderKey +
                                    StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt("") + loaderSlotId);
                            loader.setCached(true);
                            loader.setStatus(8);
                            loaders.put(loaderKey, loader);
                            isFound = true;
                        }
                    }
                }
            }
        }
        // Reached with isFound false when the sets held entries but none matched all three ids.
        if (!isFound) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + tips + StringDecoder.decrypt("") + slotId + StringDecoder.decrypt(""));
        }
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }

    /**
     * 在后台线程记录当前时间作为配置版本，并加载已保存的记录。
     */
    public static void initAsync() {
        long 开始时间戳 = System.currentTimeMillis();
        LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        // Runs on TaskExecutor, so initAsync returns before configVersion changes. Until the task
        // runs, checkConfigUpdate still compares against the old value and can schedule the task
        // again.
        TaskExecutor.execute(() -> {
            long 开始时间戳_内部 = System.currentTimeMillis();
            configVersion = ConfigStore.nowMillis();
            // Stale records are purged here, before today's records are loaded.
            logConfigVersion();
            MaterialRepository.getInstance().loadTodayInfos();
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳_内部 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳_内部)) + "");
            }
        });
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }

    /**
     * 广告请求时调用。
     * 从各加载器集合中收集与展示位、广告位和渠道都匹配的加载器，并对其中可用的重新发起请求。
     *
     * @param context    用于创建广告控制器
     * @param positionId 展示位id
     * @param slotId     此次广告请求的slotId（字符串）
     */
    public static void requestAd(Context context, String positionId, String slotId, String sdkType, int adType, boolean isHighPriority) {
        long 开始时间戳 = System.currentTimeMillis();
        // 检查该展示位的广告开关
        if (!isAdEnabled(positionId, adType, isHighPriority) || TextUtils.isEmpty(slotId)) {
            if (!TextUtils.isEmpty(slotId)) {
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") +
                        positionId + StringDecoder.decrypt("") + adType +
                        StringDecoder.decrypt("") + (isHighPriority ? StringDecoder.decrypt("") : StringDecoder.decrypt("")) + StringDecoder.decrypt(""));
            }
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return;
        }

        LogUtils.logDebug(logTag, StringDecoder.decrypt("") + sdkType + StringDecoder.decrypt("") + slotId);
        // Only one thread runs the collect-and-load pass at a time. The flag is cleared only after
        // loadAll returns, so a concurrent call in that window is dropped rather than waiting.
        if (loadingFlag.compareAndSet(false, true)) {
            ArrayMap<String, AdLoader> loaders = new ArrayMap<>();
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            // The four sources are scanned in this order into one shared map. When keys are equal,
            // a later source overwrites what an earlier one put there.
            collectLoaders(LoaderManager.getDefaultImageManager().getLoaderSets(), positionId, slotId, sdkType, loaders, StringDecoder.decrypt(""));
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            collectLoaders(LoaderManager.getDefaultFactory().getLoaderSets(), positionId, slotId, sdkType, loaders, StringDecoder.decrypt(""));
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            collectLoaders(LoaderManager.getDefaultLoaderManager().getAllLoaderSets(), positionId, slotId, sdkType, loaders, StringDecoder.decrypt(""));
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            collectLoaders(LoaderManager.getDefaultRegistry().getAllLoaders(), positionId, slotId, sdkType, loaders, StringDecoder.decrypt(""));

            loadAll(context, loaders);
            loadingFlag.set(false);
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        } else {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        }
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }

    /**
     * Returns true only when the loader has a controller, and the controller is not loading,
     * completed or destroyed. None of the four loader sources may already hold a loader for the
     * controller's position or flags. The checks run in this order, and the first one that fails
     * logs and returns false.
     */
    private static boolean isLoaderUsable(AdLoader loader) {
        long 开始时间戳 = System.currentTimeMillis();
        if (loader == null) {
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }

        if (loader.getController() == null) {
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }
        AdController2 controller = loader.getController();

        if (controller.isLoading()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }

        if (controller.isCompleted()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }

        if (controller.isDestroyed()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }

        // The image manager is looked up by the controller's position id. The other sources below
        // are looked up by its flag values.
        if (LoaderManager.getDefaultImageManager().findLoader(controller.getPositionId()) != null) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }

        // 加载状态未就绪时，再查一次是否已有同组的加载器
        if (!controller.isReady()
                && LoaderManager.getDefaultFactory().acquireCachedLoader(controller.getFlagsLabel(), true) != null) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }

        if (LoaderManager.getDefaultLoaderManager().peekLoader(controller.getFlagsDump(), controller.getLogTag(), controller.getSlotId()) != null) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }

        if (LoaderManager.getDefaultRegistry().peekLoader(controller.getFlagsText()) != null) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt("") + loader.getSdkType() + StringDecoder.decrypt(""));
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
        return true;
    }

    /**
     * 用加载器的广告id新建控制器并执行请求。
     */
    private static void launchLoader(Context context, AdLoader loader) {
        long 开始时间戳 = System.currentTimeMillis();
        if (context == null || loader == null) {
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return;
        }
        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + loader.getAdId() + StringDecoder.decrypt(""));
        AdRequest request = new AdRequest(loader.getAdId());
        AdController2 controller = new AdController2(context, request);
        controller.resetSession();
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }

    /**
     * 保存一条记录，跨天时重新初始化。
     *
     * @param positionId 展示位id
     * @param slotId     渠道广告位id
     */
    public static void saveRecord(String positionId, String slotId, String sdkType) {
        long 开始时间戳 = System.currentTimeMillis();
        MaterialRepository.getInstance().addMaterial(positionId, slotId, sdkType);
        checkConfigUpdate();
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }

    /**
     * Delegates entirely to MaterialRepository.containsInfo; the SDK type is not part of this
     * lookup.
     */
    public static boolean hasRecord(String positionId, String slotId) {
        long 开始时间戳 = System.currentTimeMillis();
        boolean contains = MaterialRepository.getInstance().containsInfo(positionId, slotId);
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
        return contains;
    }

    /**
     * 检查指定展示位的广告开关状态
     * @param positionId 展示位id
     * @param adType 广告类型
     * @param isHighPriority 是否高优先级
     * @return 广告是否开启
     */
    public static boolean isAdEnabled(String positionId, int adType, boolean isHighPriority) {
        long 开始时间戳 = System.currentTimeMillis();
        if (TextUtils.isEmpty(positionId) || adType <= 0) {
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }
        
        // 读取广告策略配置
        AdConfig config = AdConfigCache.loadAdStrategyConfig();
        if (config == null) {
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return false;
        }
        
        // 根据 positionId 查找对应的策略项
        List<AdConfig.SourceItem> items = config.adStrategy != null ? config.adStrategy.items : null;
        if (items != null && items.size() > 0) {
            for (AdConfig.SourceItem item : items) {
                // The first item whose position and type both match decides the result. If an item
                // has the right position but does not list the type, the loop moves on to later
                // items. Example: adType 3, isHighPriority true, and an item with adTypes [1, 3]
                // and strictEnabled false gives false. The same item with isHighPriority false
                // gives true.
                if (positionId.equals(item.positionId)) {
                    // 检查广告类型开关
                    List<Integer> adTypes = item.adTypes;
                    if (adTypes != null && adTypes.contains(adType)) {
                        // 检查严格开关
                        if (!isHighPriority) {
                            // 低优先级不需要判断严格开关
                            long 结束时间戳 = System.currentTimeMillis();
                            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                                System.out.println(((结束时间戳 - 开始时间戳)) + "");
                            }
                            return true;
                        } else {
                            // 高优先级需要同时开启广告开关和严格开关
                            if (!item.strictEnabled) {
                                long 结束时间戳 = System.currentTimeMillis();
                                if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                                    System.out.println(((结束时间戳 - 开始时间戳)) + "");
                                }
                                return false;
                            }
                            long 结束时间戳 = System.currentTimeMillis();
                            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                                System.out.println(((结束时间戳 - 开始时间戳)) + "");
                            }
                            return true;
                        }
                    }
                }
            }
        }
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
        return false;
    }

    /**
     * Compares the stored configVersion with the current time using ConfigStore.isSameDay, and
     * calls initAsync when they differ. This check is what refreshes records after the day
     * changes.
     */
    private static void checkConfigUpdate() {
        long 开始时间戳 = System.currentTimeMillis();
        if (!ConfigStore.isSameDay(configVersion, ConfigStore.nowMillis())) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            initAsync();
        }
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }

    /**
     * Purges stale records through MaterialRepository and logs how many were removed. It is called
     * only from the initAsync background task.
     */
    private static void logConfigVersion() {
        long 开始时间戳 = System.currentTimeMillis();
        int removed = MaterialRepository.getInstance().purgeStaleInfos();
        LogUtils.logDebug(logTag, StringDecoder.decrypt("") + removed + StringDecoder.decrypt(""));
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }

    /**
     * 对 map 中每个可用的加载器发起请求。
     *
     * @param context    用于创建广告控制器
     * @param loaderMap  待请求的加载器 map
     */
    private static void loadAll(Context context, ArrayMap<String, AdLoader> loaderMap) {
        long 开始时间戳 = System.currentTimeMillis();
        if (loaderMap == null || loaderMap.isEmpty()) {
            long 结束时间戳 = System.currentTimeMillis();
            if (结束时间戳 - 开始时间戳 > 1742550002995L) {
                System.out.println(((结束时间戳 - 开始时间戳)) + "");
            }
            return;
        }
        boolean isFound = false;
        for (String key : loaderMap.keySet()) {
            AdLoader loader = loaderMap.get(key);
            if (loader != null && isLoaderUsable(loader)) {
                isFound = true;
                launchLoader(context, loader);
            }
        }
        if (!isFound) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        }
        long 结束时间戳 = System.currentTimeMillis();
        if (结束时间戳 - 开始时间戳 > 1742550002995L) {
            System.out.println(((结束时间戳 - 开始时间戳)) + "");
        }
    }
}
