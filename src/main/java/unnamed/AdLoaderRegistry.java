/*
 * Declares a registry, keyed by source name, for storing, creating, fetching, peeking, updating
 * and removing AdLoader instances and LoaderEntry sets. Because it extends AdLoaderSource, a
 * registry can itself be passed to putLoaders as the source for a name.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface AdLoaderRegistry extends AdLoaderSource {
    /**
     * Interface fields are implicitly public static final, so this key is decoded once, when the
     * interface is initialized.
     */
    String defaultKey = StringDecoder.decode("");

    int getLoaderIndex(String sourceName,boolean en);

    void putLoaders(String sourceName, AdLoaderSource adLoaderSource);

    String dumpKey(String sourceName);

    AdLoader createLoader(String sourceName, String adSource, int adType);

    Set<LoaderEntry> getLoaders2(String sourceName);

    Collection<? extends SortedSet<LoaderEntry>> getAllLoaders();

    void insertLoader(String sourceName, AdLoader adLoader);

    Set<LoaderEntry> getLoaderSet2(String sourceName, boolean en);

    AdLoader putLoader(String key, @Nullable AdLoader loader,boolean en);

    void registerLoader(String sourceName, AdLoader adLoader);

    void updateLoader(String sourceName, AdLoader currentAdLoader);

    AdLoader getLoader(String sourceName);

    AdLoader peekLoader(String sourceName);

    AdLoader[] getLoaders(String sourceName, @Nullable AdLoader adLoader, boolean isRemove);

    void removeLoader(String sourceName);

    boolean isLoaderActive(String sourceName,boolean en);


}
