/*
 * Records which activity is in the foreground, the tags registered for each ad position key, and
 * the loaders loaded for each key. isAvailable matches the foreground activity's class name
 * against every key's tags. All state lives in one shared instance and sits in concurrent maps.
 * Lifecycle callbacks write currentActivity, and the query methods read it from other threads.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录正在展示的广告：展示前按广告位登记广告页的标记（tags），
 * 通过 Activity 生命周期得知当前在前台的页面，从而回答“广告页是否在前台”（isAvailable / getCurrentState）。
 * 另按广告位保存已加载的加载器（putLoader / dumpKey）。
 */
public class AdCacheManager extends ActivityLifecycleAdapter {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    /**
     * Each stored list is a private copy and is only ever replaced as a whole by putCache, so
     * later changes to the caller's list never show up here.
     */
    private final Map<String, List<String>> tagsByKey = new ConcurrentHashMap<>();
    private final Map<String, List<AdLoader>> loadersByKey = new ConcurrentHashMap<>();
    /**
     * Volatile, so isAvailable sees the most recent resume or pause written on another thread.
     */
    private volatile String currentActivity;

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    // ---------------- 广告页标记 ----------------

    public void putCache(String key, List<String> tags) {
        if (key != null) {
            // A null tag list is stored as an empty list, so isCached still reports the key. Any
            // earlier tags for the key are replaced.
            tagsByKey.put(key, tags != null ? new ArrayList<>(tags) : new ArrayList<>());
        }
    }

    public void cacheRequest(String key, List<String> tags) {
        putCache(key, tags);
    }

    public void putTags(String key, List<String> tags) {
        putCache(key, tags);
    }

    public boolean isCached(String key) {
        return key != null && tagsByKey.containsKey(key);
    }

    /** 广告位 key 登记的标记中是否含有 value */
    public boolean checkAvailable(String key, String value) {
        List<String> tags = key != null ? tagsByKey.get(key) : null;
        return tags != null && value != null && tags.contains(value);
    }

    public boolean checkConfig(String key, String value) {
        return checkAvailable(key, value);
    }

    public boolean checkFlag(String key, String value) {
        return checkAvailable(key, value);
    }

    /** 当前在前台的页面是否为已登记的广告页 */
    public boolean isAvailable() {
        // Reads the field once, so a pause that nulls it between the check and the loop cannot
        // change this call's answer.
        String name = currentActivity;
        if (name == null) {
            return false;
        }
        // Scans every key. For example, a key "splash" with tags [X] and X in the foreground
        // returns true.
        for (List<String> tags : tagsByKey.values()) {
            if (tags.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean getAvailable() {
        return isAvailable();
    }

    public boolean getCurrentState() {
        return isAvailable();
    }

    // ---------------- 已加载的加载器 ----------------

    public void putLoader(String key, AdLoader loader) {
        if (key == null || loader == null) {
            return;
        }
        List<AdLoader> list = loadersByKey.get(key);
        if (list == null) {
            // The synchronized wrapper lets dumpKey lock the list while it iterates.
            list = Collections.synchronizedList(new ArrayList<>());
            loadersByKey.put(key, list);
        }
        list.add(loader);
    }

    /** 广告位 key 下的加载器：名称与价格 */
    public String dumpKey(String key) {
        List<AdLoader> list = key != null ? loadersByKey.get(key) : null;
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Iterating a synchronized list needs its lock. Otherwise a concurrent putLoader could
        // throw ConcurrentModificationException.
        synchronized (list) {
            for (AdLoader loader : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                // Entries are joined as name:ecpm with commas between them, for example
                // "A:10,B:5".
                sb.append(loader.getLoaderName()).append(':').append(loader.getEcpm());
            }
        }
        return sb.toString();
    }

    // ---------------- Activity 生命周期 ----------------

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears the field only when the paused activity is the one recorded, so a late pause of
        // an older activity leaves a newer resumed one in place.
        if (activity.getClass().getName().equals(currentActivity)) {
            currentActivity = null;
        }
    }
}
