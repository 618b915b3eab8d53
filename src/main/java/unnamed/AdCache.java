/*
 * Defines a per-position cache of ad loaders that also acts as an AdLoaderSource. Its default
 * methods route the source calls to the cache methods, so an implementation only has to supply the
 * cache operations.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 按广告位缓存已加载的广告加载器（AdLoaderCache）。
 */
public interface AdCache extends AdLoaderSource {

    int countCachedLoaders(String position, boolean excludeLimit);

    void addLoaderSource(String position, AdLoaderSource source);

    String dumpKey(String position);

    void removeCachedLoader(String position, AdLoader loader);

    AdLoader acquireCachedLoader(String position, boolean strict);

    void clearCachedKey(String position);

    AdLoader getCachedLoader(String position);

    AdLoader findCachedLoader(String position, String sourceType, int strategy);

    void onLevelChanged(int level);

    Set<LoaderEntry> getCachedLoaders(String position);

    Collection<? extends SortedSet<LoaderEntry>> getCachedSets();

    void putCachedLoader(String position, AdLoader loader);

    AdLoader[] acquireCachedLoaders(String position, @Nullable AdLoader loader, boolean strict);

    void addCachedLoader(String position, AdLoader loader);

    AdLoader selectCachedLoader(String position, @Nullable AdLoader loader, boolean strict, boolean loadAll);

    Set<LoaderEntry> getCachedLoaderSet(String position, boolean strict);

    boolean hasCachedLoader(String position);

    /** A cache is the loader source of the positions it holds. */
    @Override
    default Set<LoaderEntry> getLoaders(String position) {
        // Reading a position as a source gives the same entries as the cache holds for it.
        return getCachedLoaders(position);
    }

    default void insertLoader(String position, AdLoader loader) {
        // Inserting through the source interface always goes to putCachedLoader, not
        // addCachedLoader.
        putCachedLoader(position, loader);
    }

    default int getCount(String position, boolean excludeLimit) {
        // The excludeLimit flag is passed through unchanged to the cache count.
        return countCachedLoaders(position, excludeLimit);
    }

    default Collection<? extends SortedSet<LoaderEntry>> getLoaderSets() {
        return getCachedSets();
    }

    /**
     * The plain and sorted views return the same collection, because the cache already keeps each
     * position's entries in a SortedSet.
     */
    default Collection<? extends SortedSet<LoaderEntry>> getSortedLoaderSets() {
        return getCachedSets();
    }

}
