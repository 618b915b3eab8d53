/*
 * Keeps ad loaders per position code. Callers put loaders or merge another AdLoaderSource, then
 * later either take the best one, removing it, or only look. The lookups differ in removal, idle
 * loaders, a filter flag and the caller's current loader, and the implementation decides what best
 * means.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * 按广告位编码保存已加载的加载器（DefaultImageManager），供同一广告位再次展示时取用。
 */
public interface ImageManager extends AdLoaderSource {

    String dumpKey(String position);

    void putLoader(String position, AdLoader loader);

    /** 把另一来源在该广告位下的加载器并入 */
    void addLoaderSource(String position, AdLoaderSource source);

    /** 取走该广告位最好的加载器 */
    AdLoader getCachedLoader(String position);

    /** 只查看该广告位最好的加载器，不取走 */
    AdLoader findLoader(String position);

    /** 取走该广告位的加载器；allowIdle 为 true 时空闲的加载器也可取 */
    AdLoader createLoader(String position, boolean allowIdle);

    /** 该广告位最好的两个加载器 */
    AdLoader[] findBestLoaders(String position, @Nullable AdLoader loader, boolean filter);

    /** 取走该广告位的加载器（current 为调用方当前的加载器） */
    AdLoader pickLoader(String position, @Nullable AdLoader current, boolean filter, boolean allowIdle);

    /** 该广告位的加载器集合 */
    Set<LoaderEntry> getEntries(String position, boolean filtered);

    boolean contains(String position);

    Collection<? extends SortedSet<LoaderEntry>> getLoaderSets();
}
