/*
 * Keeps one shared instance of a map from ad source name to AdSourceIDConfig, filled from
 * AdConfigCache.loadAdSourceIdConfigs(). init creates the instance on first use and replaces the
 * map on every call, reload calls init(null), and clearConfigs empties the current map before
 * reloading. getInstance throws until one of those three static methods has run once. The instance
 * methods getConfig and getAllConfigs read the map and treat a null map as empty.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 *  广告源配置管理类
 */
public class AdSourceConfigManager {

    /** 日志标记 */
    public static final String TAG = StringDecoder.decrypt("");

    /** 单例实例 */
    private static AdSourceConfigManager instance;

    /** 配置映射表 */
    private Map<String, AdSourceIDConfig> configs = new HashMap<>();

    /** 私有构造函数 */
    private AdSourceConfigManager() {}

    /**
     * 清除所有配置并重新加载
     */
    public static void clearConfigs() {
        long currentTimeMillis = System.currentTimeMillis();
        // Skipped when nothing has been loaded yet. Clearing empties the map object itself, so a
        // caller still holding the map returned by getAllConfigs sees it become empty even though
        // init then installs a new map.
        if (instance != null) {
            instance.configs.clear();
        }
        reload();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002876L) {
            System.out.println(l + "");
        }
    }

    /**
     * 重新加载配置
     */
    public static void reload() {
        long currentTimeMillis = System.currentTimeMillis();
        // Null is passed because init never reads its context argument.
        init(null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002876L) {
            System.out.println(l + "");
        }
    }

    /**
     * 获取单例实例
     * @return AdSourceConfigManager 实例
     * @throws IllegalStateException 如果未初始化
     */
    public static AdSourceConfigManager getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        // Throws until init, reload or clearConfigs has created the instance at least once.
        if (instance == null) {
            IllegalStateException e = new IllegalStateException(StringDecoder.decrypt(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550002876L) {
                System.out.println(l + "");
            }
            throw e;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002876L) {
            System.out.println(l + "");
        }
        return instance;
    }

    /**
     * 初始化方法(已弃用)
     */
    @Deprecated
    public static void init(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            // Created only on the first call; every later call reuses this instance and only swaps
            // its map.
            instance = new AdSourceConfigManager();
        }

        // The map is replaced, not merged, so sources missing from the cache disappear after a
        // reload.
        instance.configs = AdConfigCache.loadAdSourceIdConfigs();

        LogUtils.logDebug(TAG,StringDecoder.decrypt("")+instance.configs.toString());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002876L) {
            System.out.println(l + "");
        }
    }

    /**
     * 根据广告源名称获取配置
     * @param source 广告源名称
     * @return 广告源配置
     */
    public AdSourceIDConfig getConfig(String source) {
        long currentTimeMillis = System.currentTimeMillis();
        if (configs == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550002876L) {
                System.out.println(l + "");
            }
            return null;
        }
        // A key that is present but maps to null also yields null, so a null result does not prove
        // the source is absent.
        if (!configs.containsKey(source)) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550002876L) {
                System.out.println(l + "");
            }
            return null;
        }
        AdSourceIDConfig config = configs.get(source);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002876L) {
            System.out.println(l + "");
        }
        return config;
    }

    /**
     * 获取所有广告源配置
     * @return 配置映射，为空时返回新的空映射
     */
    public Map<String, AdSourceIDConfig> getAllConfigs() {
        long currentTimeMillis = System.currentTimeMillis();
        if (configs == null) {
            // A fresh map on each call, so anything the caller puts into it is not kept.
            HashMap<String, AdSourceIDConfig> emptyMap = new HashMap<>();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550002876L) {
                System.out.println(l + "");
            }
            return emptyMap;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002876L) {
            System.out.println(l + "");
        }
        // Returns the live map, not a copy, so changes the caller makes are seen by getConfig.
        return configs;
    }
}
