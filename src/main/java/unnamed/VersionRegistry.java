/*
 * Maps channel keys to version constants and caches version info read from each channel's config.
 * getVersionInfo answers from the fixed key-to-constant table and builds a fresh object on each
 * call. loadVersionInfo reads versionCode and versionName from AdLoaderManager2's config and
 * memoizes the result in a shared static map. preloadVersions runs every key of the fixed table
 * through loadVersionInfo so that later lookups hit the cache.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告版本注册表：
 * 1. 维护版本信息缓存，减少重复查询。
 * 2. 对外提供版本信息加载与预加载能力。
 */
public class VersionRegistry {

    public static final String textPrefix = StringDecoder.decrypt("");
    public static final String textSeparator = StringDecoder.decrypt("");

    /**
     * Filled once in the static block with decoded keys; these keys also drive preloadVersions.
     */
    public static final Map<String, AdVersion> versionByKey = new HashMap<>();

    /**
     * Holds only successful config lookups. A key without config is never stored, so every later
     * call for it asks the config again.
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    static {
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.CSJ );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.GDT );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.KuaiShou );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.MOBVISTA );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.BAIDU );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.Sigmob );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.Vloveplay );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.MUSTANG );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.CSJMediation );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.TopOn );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.Bingomobi );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.OPPO );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.VIVO );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.TANX );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.ZJ );
        versionByKey.put( StringDecoder.decrypt(""), AdVersion.METEOR );
    }

    /**
     * 根据渠道 key 返回版本信息。未找到对应版本时返回空的版本信息。
     */
    @NonNull
    public static VersionInfo getVersionInfo(String key) {
        long startTime = System.currentTimeMillis();
        // Created before the lookup so that an unknown key gets an object with a null name and
        // code 0 rather than null, as @NonNull promises.
        VersionInfo root = new VersionInfo();
        AdVersion version = versionByKey.get( key );
        if (version == null) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
            return root;
        }
        root.targetCode = version.getTargetCode();
        root.targetName = version.getTargetName();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
        return root;
    }

    /**
     * 统一读取版本信息，优先命中缓存；未命中时从配置获取并写入缓存。
     */
    public static VersionInfo loadVersionInfo(String key) {
        long startTime = System.currentTimeMillis();
        Map<String, VersionInfo> p = versionInfoCache;
        // A cached object is returned as is, so all callers share one instance. Changing its
        // public fields changes what every later lookup sees.
        if (p.containsKey( key )) {
            VersionInfo cached = p.get( key );
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
            return cached;
        }
        AdConfigItem cfg = AdLoaderManager2.getConfig( key );
        if (cfg == null) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
            return null;
        }
        VersionInfo result = new VersionInfo();
        // Values come from the config, not from the version constant that getVersionInfo uses, so
        // the two methods can disagree for the same key.
        result.targetCode = cfg.versionCode;
        result.targetName = cfg.versionName;
        p.put( key, result );
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * 预加载全部版本信息，让后续查询直接命中缓存。
     */
    public static void preloadVersions() {
        long startTime = System.currentTimeMillis();
        // Keys with no config add nothing to the cache, because loadVersionInfo just returns null
        // for them.
        for (String k : versionByKey.keySet()) {
            loadVersionInfo( k );
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 版本信息承载对象。
     */
    public static final class VersionInfo {
        /**
         * Public mutable fields; the getters return them directly.
         */
        public String targetName;
        public int targetCode;

        public int getTargetCode() {
            long startTime = System.currentTimeMillis();
            int code = targetCode;
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
            return code;
        }

        public String getTargetName() {
            long startTime = System.currentTimeMillis();
            String name = targetName;
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002935L) {
            System.out.println(cost + "");
        }
            return name;
        }

    }
}
