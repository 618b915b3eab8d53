/*
 * A per-position store of loaded loaders, layered on AdLoaderManager7. Loaders go in under a
 * position key, are looked up by position with further arguments that may be null, and are cleared
 * per key. getAllLoaderSets exposes the entries as sorted sets, so the entries within a set carry
 * an order. The interface holds no state and does not say how its overlapping put and get methods
 * differ; that is up to the implementation.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 按广告位保存已加载的加载器，供展示时取用（LoaderManagerImpl）。
 */
public interface AdLoaderPool extends AdLoaderManager7 {

    void putLoader(String s, AdLoader adLoader);

    void putLoaderConfig(String s, AdLoaderSource adLoaderSource);

    String dumpKey(String s);

    AdLoader getLoaderByStripId(String position, String stripId, int i);

    AdLoader[] getLoaders(String origMark, @Nullable String mark, @Nullable String s2, @Nullable AdLoader loaderType, boolean mmpp);

    AdLoader getLoader(String origMark, @Nullable String mark, @Nullable String s2, @Nullable AdLoader loaderType, boolean mmpp, boolean noneLoader);

    boolean isCached(String s, String list);

    Set<LoaderEntry> getLoaderSet(String s);

    Collection<? extends SortedSet<LoaderEntry>> getAllLoaderSets();

    void clearLoaders(String sss);

    void saveLoader(String posId, AdLoader loader);

    void storeLoader(String posId, AdLoader loader);

    AdLoader fetchLoader(String positionId, @Nullable String placementId, @Nullable String source, boolean shouldWait);

    boolean hasLoader(String spaceId, @Nullable String placementId, @Nullable String pid);

    AdLoader peekLoader(String spaceId, @Nullable String placementId, @Nullable String pid);

    Set<LoaderEntry> getLoaderSetByKey(String s, boolean k);

}
