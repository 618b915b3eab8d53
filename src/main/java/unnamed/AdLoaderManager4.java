/*
 * Adapts the AdLoaderRegistry calls onto the LoaderManager base class, joining the value from
 * StringDecoder.decrypt in front of every caller key before delegating, so all loaders registered
 * here live under their own set of keys in the base maps. Fetching calls build an AdRequest2 with
 * fetch enabled; peekLoader builds one with fetch disabled. registerLoader marks a loader cached
 * before storing it, and insertLoader goes through registerLoader. isEnabled returns false, and a
 * level change triggers a config fetch on BottomAdPoolManager.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderManager4 extends LoaderManager implements AdLoaderRegistry {

    /**
     * Appends a decrypted suffix to the tag inherited from LoaderManager, so this manager's log
     * lines carry their own tag.
     */
    public AdLoaderManager4() {
        super();
        logTag += StringDecoder.decrypt("");
    }

    /**
     * Counts the loaders held under the combined key; flag is passed through to countLoaders
     * unchanged.
     */
    @Override
    public int getLoaderIndex(String key, boolean flag)
    {
        long time = System.currentTimeMillis();
        int result = countLoaders(StringDecoder.decrypt("") + key, flag);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
        return result;
    }

    /**
     * Asks the source for loaders using the caller's raw key but stores them under the combined
     * key.
     */
    @Override
    public void putLoaders(String s, AdLoaderSource adLoaderSource)
    {
        long time = System.currentTimeMillis();
        addLoaders(StringDecoder.decrypt("") + s, adLoaderSource.loadLoaders(s));
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
    }

    /**
     * Builds a text dump of the combined key and the ids of its loaders, read straight from the
     * base class's loaderSets map. A key with no set yields only the opening text. The skip-list
     * set iterates in its sort order and tolerates concurrent changes during the loop.
     */
    @Override
    public String dumpKey(String key)
    {
        long time = System.currentTimeMillis();
        String fullKey = StringDecoder.decrypt("") + key;
        StringBuilder builder = new StringBuilder(StringDecoder.decrypt(""));
        ConcurrentSkipListSet<LoaderEntry> entries = loaderSets.get(fullKey);
        if (entries != null) {
            builder.append(StringDecoder.decrypt(""));
            builder.append(fullKey);
            builder.append(StringDecoder.decrypt(""));
            for (LoaderEntry entry : entries) {
                builder.append(entry.loader.getLoaderId());
                builder.append(StringDecoder.decrypt(""));
            }
        }
        String result = builder.toString();
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
        return result;
    }

    /**
     * Acquires a loader for the key with fetching enabled; adLoader may be null and b becomes the
     * request's cache flag.
     */
    @Override
    public AdLoader putLoader(String s, @Nullable AdLoader adLoader, boolean b)
    {
        long time = System.currentTimeMillis();
        AdLoader a = acquireLoader(AdRequest2.AdRequestBuilder.forKey(StringDecoder.decrypt("") + s).setFetch(true).setLoader(adLoader).setCache(b).build());
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002968L) {
            System.out.println(delta + "");
        }
        return a;
    }

    @Override
    public AdLoader createLoader(String key, String s, int i)
    {
        long time = System.currentTimeMillis();
        AdLoader adLoader = findLoader(StringDecoder.decrypt("") + key, s, i);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
        return adLoader;
    }

    /**
     * The loader is marked cached before it is handed to cacheLoader, so it already carries that
     * state once stored.
     */
    @Override
    public void registerLoader(String key, AdLoader adLoader) {
        long time = System.currentTimeMillis();
        adLoader.markCached();
        cacheLoader(StringDecoder.decrypt("") + key, adLoader);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002968L) {
            System.out.println(delta + "");
        }
    }

    /**
     * level is not read; any change simply logs and asks BottomAdPoolManager to fetch its config.
     */
    @Override
    public void onLevelChanged(int level)
    {
        long time = System.currentTimeMillis();
        LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        BottomAdPoolManager.getInstance().fetchConfig();

        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
    }

    /**
     * Despite its name, this removes the given loader from the combined key's set; it does not
     * replace it.
     */
    @Override
    public void updateLoader(String key, AdLoader adLoader)
    {
        long time = System.currentTimeMillis();
        removeLoader(StringDecoder.decrypt("") + key, adLoader);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002968L) {
            System.out.println(delta + "");
        }
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isEnabled()
    {
        long time = System.currentTimeMillis();

        boolean d = false;

        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002968L) {
            System.out.println(delta + "");
        }
        return d;
    }

    @Override
    public Set<LoaderEntry> getLoaders2(String key)
    {
        long time = System.currentTimeMillis();
        Set<LoaderEntry> set = getLoaders(StringDecoder.decrypt("") + key);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
        return set;
    }

    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getAllLoaders()
    {
        long time = System.currentTimeMillis();
        Collection<? extends SortedSet<LoaderEntry>> allSets = getAllSets();
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
        return allSets;
    }

    @Override
    public void insertLoader(String s, AdLoader adLoader) {
        long time = System.currentTimeMillis();
        registerLoader(s, adLoader);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
    }

    /**
     * Shorthand for putLoader with no preferred loader and the cache flag off.
     */
    @Override
    public AdLoader getLoader(String key)
    {
        long time = System.currentTimeMillis();
        AdLoader adLoader = putLoader(key, null, false);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002968L) {
            System.out.println(delta + "");
        }
        return adLoader;
    }

    /**
     * Same request shape as putLoader but with fetching disabled, so it only looks up what is
     * already available.
     */
    @Override
    public AdLoader peekLoader(String key)
    {
        long time = System.currentTimeMillis();
        AdLoader adLoader = acquireLoader(AdRequest2.AdRequestBuilder.forKey(StringDecoder.decrypt("") + key).setFetch(false).build());
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002968L) {
            System.out.println(delta + "");
        }
        return adLoader;
    }

    @Override
    public Set<LoaderEntry> getLoaderSet2(String key, boolean flag)
    {
        long time = System.currentTimeMillis();
        Set<LoaderEntry> set = getLoaderSet(StringDecoder.decrypt("") + key, flag);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
        return set;
    }

    /**
     * Returns every matching loader rather than one; placement and source are set to null
     * explicitly, force becomes the cache flag and the request is marked to wait.
     */
    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader adLoader, boolean force)
    {
        long time = System.currentTimeMillis();
        AdLoader[] acquireLoaders = acquireLoaders(AdRequest2.AdRequestBuilder.forKey(StringDecoder.decrypt("") + key).setFetch(true).setPlacement(null).setSource(null).setLoader(adLoader).setCache(force).setNeedWait(true).build());
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002968L) {
            System.out.println(delta + "");
        }
        return acquireLoaders;
    }

    /**
     * Clears everything stored under the combined key, not a single loader.
     */
    @Override
    public void removeLoader(String key)
    {
        long time = System.currentTimeMillis();
        clearKey(StringDecoder.decrypt("") + key);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public boolean isLoaderActive(String key, boolean flag)
    {
        long time = System.currentTimeMillis();
        boolean b = hasLoaderFor(StringDecoder.decrypt("") + key, flag);
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002969L) {
            System.out.println(delta + "");
        }
        return b;
    }

    public AdLoaderManager4(String s) {
        super(s);
    }
}
