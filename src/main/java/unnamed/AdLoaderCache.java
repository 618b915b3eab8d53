package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器缓存实现，继承 LoaderManager
 * <p>将位置标识拼接键前缀后，交由父类完成加载器的存储、检索和管理</p>
 * <p>使用等级变化时触发预加载</p>
 */
public final class AdLoaderCache extends LoaderManager implements AdCache {

    /**
     * 构造方法，在父类的日志标签后追加本类的后缀
     */
    public AdLoaderCache() {
        super();
        logTag = logTag + StringCodec.decode("");
    }

    /**
     * Counts cached loaders for the given position.
     *
     * @param position     位置标识符
     * @param excludeLimit 是否排除限制
     * @return 缓存的数量
     */
    @Override
    public int countCachedLoaders(String position, boolean excludeLimit) {
        long startTime = System.currentTimeMillis();
        int count = countLoaders(StringCodec.decode("") + position, excludeLimit);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return count;
    }

    /**
     * Adds a loader source for the given position.
     *
     * @param position 位置标识符
     * @param source   加载器源
     */
    @Override
    public void addLoaderSource(String position, AdLoaderSource source) {
        long startTime = System.currentTimeMillis();
        addLoaders(StringCodec.decode("") + position, source.getLoaders(position));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Dumps the key information for the given position.
     *
     * @param position 位置标识符
     * @return 关键信息的描述
     */
    @Override
    public String dumpKey(String position) {
        long startTime = System.currentTimeMillis();
        String key = StringCodec.decode("") + position;
        StringBuilder sb = new StringBuilder(StringCodec.decode(""));
        ConcurrentSkipListSet<LoaderEntry> set = loaderSets.get(key);
        if (set != null) {
            sb.append(StringCodec.decode("")).append(key).append(StringCodec.decode(""));
            for (LoaderEntry entry : set) {
                sb.append(entry.loader.getName()).append(StringCodec.decode(""));
            }
        }
        String result = sb.toString();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Removes a cached loader for the given position.
     *
     * @param position 位置标识符
     * @param loader   要移除的加载器
     */
    @Override
    public void removeCachedLoader(String position, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        removeLoader(StringCodec.decode("") + position, loader);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Acquires a cached loader for the given position.
     *
     * @param position 位置标识符
     * @param strict   是否严格模式
     * @return 加载器实例
     */
    @Override
    public AdLoader acquireCachedLoader(String position, boolean strict) {
        long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(AdRequest2.AdRequestBuilder
                .forKey(StringCodec.decode("") + position)
                .setFetch(true)
                .setLoader(null)
                .setCache(false)
                .setNeedWait(strict)
                .build());
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Clears the cached key for the given position.
     *
     * @param position 位置标识符
     */
    @Override
    public void clearCachedKey(String position) {
        long startTime = System.currentTimeMillis();
        clearKey(StringCodec.decode("") + position);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Retrieves a cached loader for the given position.
     *
     * @param position 位置标识符
     * @return 加载器实例
     */
    @Override
    public AdLoader getCachedLoader(String position) {
        long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(AdRequest2.AdRequestBuilder
                .forKey(StringCodec.decode("") + position)
                .setFetch(false)
                .setLoader(null)
                .setCache(false)
                .build());
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Finds a cached loader for the given position and source type.
     *
     * @param position   位置标识符
     * @param sourceType 源类型
     * @param strategy   策略
     * @return 加载器实例
     */
    @Override
    public AdLoader findCachedLoader(String position, String sourceType, int strategy) {
        long startTime = System.currentTimeMillis();
        AdLoader result = findLoader(StringCodec.decode("") + position, sourceType, strategy);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Responds to a level change.
     *
     * @param level 新的级别
     */
    @Override
    public void onLevelChanged(int level) {
        long startTime = System.currentTimeMillis();
        if (level > 0) {
            LogUtils.logDebug(logTag, StringCodec.decode("") + level + StringCodec.decode(""));
            AdPositionPreloader.getInstance().requestPreload(String.valueOf(level), "");
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Retrieves cached loaders for the given position.
     *
     * @param position 位置标识符
     * @return 加载器集合
     */
    @Override
    public Set<LoaderEntry> getCachedLoaders(String position) {
        long startTime = System.currentTimeMillis();
        Set<LoaderEntry> result = getLoaders(StringCodec.decode("") + position);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns the cached sets.
     *
     * @return 缓存的集合
     */
    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getCachedSets() {
        long startTime = System.currentTimeMillis();
        Collection<? extends SortedSet<LoaderEntry>> result = getAllSets();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Releases the loader and puts it into the cache.
     *
     * @param position 位置标识符
     * @param loader   加载器
     */
    @Override
    public void putCachedLoader(String position, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.release();
        cacheLoader(StringCodec.decode("") + position, loader);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Acquires loaders for the given position.
     *
     * @param position 位置标识符
     * @param loader   初始加载器
     * @param strict   是否严格模式
     * @return 加载器数组
     */
    @Override
    public AdLoader[] acquireCachedLoaders(String position, @Nullable AdLoader loader, boolean strict) {
        long startTime = System.currentTimeMillis();
        AdLoader[] result = acquireLoaders(AdRequest2.AdRequestBuilder
                .forKey(StringCodec.decode("") + position)
                .setFetch(true)
                .setPlacement(null)
                .setSource(null)
                .setLoader(loader)
                .setCache(strict)
                .setNeedWait(true)
                .build());
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Adds a cached loader for the given position.
     *
     * @param position 位置标识符
     * @param loader   加载器
     */
    @Override
    public void addCachedLoader(String position, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        putCachedLoader(position, loader);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Selects a cached loader for the given position.
     *
     * @param position 位置标识符
     * @param loader   加载器
     * @param strict   是否严格模式
     * @param loadAll  是否加载所有
     * @return 选择的加载器实例
     */
    @Override
    public AdLoader selectCachedLoader(String position, @Nullable AdLoader loader, boolean strict, boolean loadAll) {
        long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(AdRequest2.AdRequestBuilder
                .forKey(StringCodec.decode("") + position)
                .setFetch(true)
                .setLoader(loader)
                .setCache(strict)
                .setNeedWait(loadAll)
                .build());
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Retrieves a cached loader set for the given position.
     *
     * @param position 位置标识符
     * @param strict   是否严格模式
     * @return 加载器集合
     */
    @Override
    public Set<LoaderEntry> getCachedLoaderSet(String position, boolean strict) {
        long startTime = System.currentTimeMillis();
        Set<LoaderEntry> result = getLoaderSet(StringCodec.decode("") + position, strict);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Checks if a cached loader exists for the given position.
     *
     * @param position 位置标识符
     * @return 如果存在则返回true，否则返回false
     */
    @Override
    public boolean hasCachedLoader(String position) {
        long startTime = System.currentTimeMillis();
        boolean result = hasLoader(StringCodec.decode("") + position);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002969L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 构造方法，参数直接交给父类
     *
     * @param name 传给父类构造方法的参数
     */
    public AdLoaderCache(String name) {
        super(name);
    }
}
