/*
 * Adapts ImageManager calls to LoaderManager's keyed storage. Store calls go to cacheLoader or
 * addLoaders. Every lookup builds an AdRequest2 for the position and passes it to acquireLoader or
 * acquireLoaders, varying only the fetch, wait, cache-filter and current-loader settings. Set and
 * membership queries read LoaderManager's entry sets directly.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * ImageManager 的实现：加载器的存取交给父类 LoaderManager，以广告位编码为键。
 */
public final class DefaultImageManager extends LoaderManager implements ImageManager {

    public DefaultImageManager() {
        super();
    }

    public DefaultImageManager(String scope, boolean loggingEnabled) {
        super(scope);
        // loggingEnabled is inherited from LoaderManager; in this class only this constructor sets
        // it.
        this.loggingEnabled = loggingEnabled;
    }

    @Override
    public void putLoader(String position, AdLoader loader) {
        cacheLoader(position, loader);
    }

    @Override
    public void insertLoader(String position, AdLoader loader) {
        // Behaves the same as putLoader; there is no separate insertion path.
        putLoader(position, loader);
    }

    @Override
    public void addLoaderSource(String position, AdLoaderSource source) {
        addLoaders(position, source.getLoaders(position));
    }

    @Override
    public AdLoader getCachedLoader(String position) {
        // getCachedLoader and findLoader differ only in setFetch: true here, false in findLoader.
        return acquireLoader(AdRequest2.AdRequestBuilder.forKey(position).setFetch(true).build());
    }

    @Override
    public AdLoader findLoader(String position) {
        return acquireLoader(AdRequest2.AdRequestBuilder.forKey(position).setFetch(false).build());
    }

    @Override
    public AdLoader createLoader(String position, boolean allowIdle) {
        // allowIdle becomes setNeedWait; unlike pickLoader, no current loader and no cache filter
        // are set.
        return acquireLoader(AdRequest2.AdRequestBuilder.forKey(position)
                .setFetch(true)
                .setNeedWait(allowIdle)
                .build());
    }

    @Override
    public AdLoader[] findBestLoaders(String position, @Nullable AdLoader loader, boolean filter) {
        // Same request as pickLoader with waiting forced on, but asking acquireLoaders for the
        // matching loaders instead of a single one.
        return acquireLoaders(AdRequest2.AdRequestBuilder.forKey(position)
                .setFetch(true)
                .setLoader(loader)
                .setCache(filter)
                .setNeedWait(true)
                .build());
    }

    @Override
    public AdLoader pickLoader(String position, @Nullable AdLoader current, boolean filter, boolean allowIdle) {
        return acquireLoader(AdRequest2.AdRequestBuilder.forKey(position)
                .setFetch(true)
                .setLoader(current)
                .setCache(filter)
                .setNeedWait(allowIdle)
                .build());
    }

    @Override
    public Set<LoaderEntry> getEntries(String position, boolean filtered) {
        return getLoaderSet(position, filtered);
    }

    @Override
    public boolean contains(String position) {
        return hasLoader(position);
    }

    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getLoaderSets() {
        return getAllSets();
    }
}
