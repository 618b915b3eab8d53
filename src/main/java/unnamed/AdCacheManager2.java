/*
 * Keeps two static in-memory tables shared by every caller: load times keyed by an AdLoader's
 * session id, and slot configuration indexed first by group id and then by slot id. refreshCache
 * rebuilds the slot table from an AdConfig, and recordLoadTime stamps a loader when its ad is
 * loaded. getPrice finds a loader's slot through its group and slot ids and returns that slot's
 * price; isLoaded and isValid both build on it. isValid reads the price as a number of seconds and
 * reports the ad valid while the time since recordLoadTime stays within it, so both refreshCache
 * and recordLoadTime must run first for it to return true.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告缓存类
 */
public class AdCacheManager2 {
    /**
     * 日志标签
     */
    private static final String TAG = StringDecoder.decrypt("");
    /**
     * 各个广告加载器的加载下来的时间
     */
    private static final Map<String, Long> loadTimes = new HashMap<>();
    /**
     * 广告缓存
     * key--广告组ID；
     * value--广告槽位配置组 转换成了Map，key-广告槽位ID，value--广告槽位配置数据
     */
    private static final Map<String, Map<String, AdConfig.AdLoaderChain>> loaderCache = new HashMap<>();



    /**
     * 广告槽位配置缓存是否为空
     *
     * @return 空或非空
     */
    private static boolean isCacheEmpty() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only the number of groups is checked, so a group holding an empty slot map still makes
        // the cache non-empty; getPrice then rejects that case at its own group lookup.
        boolean isAdListNull = loaderCache.size() == 0;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550002937L) {
            System.out.println(elapsed + "");
        }
        return isAdListNull;
    }


    /**
     * 记录广告加载器的加载时间
     *
     * @param adLoader 广告加载器
     */
    public static void recordLoadTime(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Recording again under the same session id overwrites the earlier time, which restarts
        // the validity window that isValid measures.
        String token = adLoader.getSessionId();
        // The time comes from elapsedRealtime, so it is only comparable with that same clock, as
        // isValid does, and not with wall-clock time.
        loadTimes.put(token, SystemClock.elapsedRealtime());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550002937L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 重新加载广告配置文件
     *
     * @param config 广告配置文件
     */
    public static void refreshCache(AdConfig config) {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        // The cache is cleared before rebuilding, so groups missing from the new config are
        // dropped; a null config or null group list leaves it empty, and every getPrice call then
        // returns null.
        loaderCache.clear();


        if (config != null && config.groups != null) {
            List<AdConfig.AdGroup> groups = config.groups;
            for (AdConfig.AdGroup group : groups) {
                Map<String, AdConfig.AdLoaderChain> slots = new HashMap<>();
                // group.slots must be non-null here; with duplicate slot ids in one group, the
                // later slot replaces the earlier one.
                for (AdConfig.AdLoaderChain slot : group.slots) {
                    slots.put(slot.id, slot);
                }
                LogUtils.logDebug(TAG, StringDecoder.decrypt("") + group.id);
                // A repeated group id replaces that group's whole slot map instead of merging with
                // it.
                loaderCache.put(group.id, slots);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550002937L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 缓存中是否有该广告加载器可用的配置
     *
     * @param adLoader 广告加载器
     * @return 是否有可用配置
     */
    public static boolean isLoaded(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean booleanITL2 = false;
        // Passes false so that no debug output is produced; the result is true exactly when
        // getPrice finds a non-null price.
        if (getPrice(adLoader, false) != null) {
            booleanITL2 = true;
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550002937L) {
            System.out.println(elapsed + "");
        }
        return booleanITL2;
    }

    /**
     * 从缓存中获取广告的填充价
     *
     * @param adLoader       广告加载器
     * @param isWisdomModule 是否输出日志
     * @return 填充价 秒
     */
    public static Integer getPrice(AdLoader adLoader, boolean isWisdomModule) {
        long currentTimeMillis = System.currentTimeMillis();
        // 配置缓存为空时返回null
        if (isCacheEmpty()) {
            if (isWisdomModule) {
                LogUtils.logDebug(TAG, StringDecoder.decrypt("") + adLoader.getPositionId() + StringDecoder.decrypt("") + adLoader.getSessionId());
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550002937L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // 获取广告加载器所需的参数
        String groupId = String.valueOf(adLoader.getGroupId());
        String slotId = adLoader.getSourceInfo().getSlotId();
        // A loader counts as bidding if it uses client-side or server-side bidding.
        boolean strategy = adLoader.isClientBidding() || adLoader.isServerBidding();
        // 获取广告槽位的配置数据
        Map<String, AdConfig.AdLoaderChain> map = loaderCache.get(groupId);
        if (map == null || map.size() == 0) {
            if (isWisdomModule) {
                LogUtils.logDebug(TAG, StringDecoder.decrypt("") + groupId + StringDecoder.decrypt("") + adLoader.getPositionId() + StringDecoder.decrypt("") + adLoader.getSessionId());
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550002937L) {
                System.out.println(elapsed + "");
            }
            return null;
        } else {
            AdConfig.AdLoaderChain adSlot = map.get(slotId);
            if (adSlot == null) {
                if (isWisdomModule) {
                    LogUtils.logDebug(TAG, StringDecoder.decrypt("") + groupId + StringDecoder.decrypt("") + slotId + StringDecoder.decrypt("") + adLoader.getPositionId() + StringDecoder.decrypt("") + adLoader.getSessionId());
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550002937L) {
                    System.out.println(elapsed + "");
                }
                return null;
            } else {
                // 无策略的返回null
                if (!adSlot.enabled && strategy) {
                    if (isWisdomModule) {
                        LogUtils.logDebug(TAG, StringDecoder.decrypt("") + groupId + StringDecoder.decrypt("") + slotId + StringDecoder.decrypt("") + adLoader.getPositionId() + StringDecoder.decrypt("") + adLoader.getSessionId());
                    }
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1742550002937L) {
                        System.out.println(elapsed + "");
                    }
                    return null;
                }
                if (isWisdomModule) {
                    LogUtils.logDebug(TAG, StringDecoder.decrypt("") + groupId + StringDecoder.decrypt("") + slotId + StringDecoder.decrypt("") + adSlot.price + StringDecoder.decrypt("") + adLoader.getPositionId());
                }
                // The configured price is returned as it is, with no conversion; isValid is the
                // caller that scales it to milliseconds.
                Integer returnPrice = adSlot.price;
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550002937L) {
                    System.out.println(elapsed + "");
                }
                return returnPrice;
            }
        }
    }

    /**
     * 缓存的广告是否仍在有效期内
     *
     * @param adLoader 广告加载器
     * @return 有效或无效
     */
    public static boolean isValid(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Without an entry from recordLoadTime the ad counts as invalid, and the config is never
        // consulted.
        Long adLoadTime = loadTimes.get(adLoader.getSessionId());
        if (adLoadTime == null) {
            LogUtils.logDebug(TAG, StringDecoder.decrypt("") + adLoader.getPositionId() + StringDecoder.decrypt("") + adLoader.getSessionId() + StringDecoder.decrypt("") + adLoader.getGroupId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550002937L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // 配置文件中获取填充价的毫秒数
        Integer seconds = getPrice(adLoader, true);
        // A price of 30 gives 30000 ms; a missing price gives 0, so only a check made in the same
        // millisecond as the load can pass.
        long price = seconds != null ? seconds * 1000L : 0;
        // 当前时间距离广告填充时间的毫秒数
        long time = SystemClock.elapsedRealtime() - adLoadTime;
        // 不超过填充价的毫秒数时广告仍然有效
        boolean isValid = time <= price;
        LogUtils.logDebug(TAG, StringDecoder.decrypt("") + adLoader.getPositionId() + StringDecoder.decrypt("") + adLoader.getSessionId() + StringDecoder.decrypt("") + adLoader.getGroupId() + StringDecoder.decrypt("") + time + StringDecoder.decrypt("") + price + StringDecoder.decrypt("") + isValid);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550002937L) {
            System.out.println(elapsed + "");
        }
        return isValid;
    }
}
