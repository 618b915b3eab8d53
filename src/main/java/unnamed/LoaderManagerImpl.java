/*
 * Keeps ad loaders in keyed sorted sets inherited from LoaderManager and exposes them through the
 * AdLoaderPool interface. Every method that takes a lookup key prepends the output of
 * StringDecoder.decrypt("") to it, directly or through putLoader, and then delegates to a
 * base-class routine. Callers therefore pass plain position ids while the stored keys carry the
 * prefix, and any code that reaches the base class directly must apply the same prefix to see the
 * same entries. The retrieval methods build an AdRequest2 and differ only in the fetch, wait,
 * placement, source, loader and cache settings. putLoader is the single path that marks and caches
 * a loader; insertLoader and storeLoader both go through it.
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

public final class LoaderManagerImpl extends LoaderManager implements AdLoaderPool {
    public LoaderManagerImpl() {
        // Appends a decoded suffix to the inherited logTag, which isCached uses for its debug
        // output.
        logTag += StringDecoder.decrypt("");
    }

    @Override
    public void putLoader(String s, AdLoader adLoader) {
        long mmm = System.currentTimeMillis();
        // The loader is marked cached before it enters the set, so any reader that finds the entry
        // already sees the mark.
        adLoader.markCached();
        cacheLoader(StringDecoder.decrypt("") + s, adLoader);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public void insertLoader(String s, AdLoader adLoader) {
        putLoader(s, adLoader);
    }

    @Override
    public void putLoaderConfig(String s, AdLoaderSource adLoaderSource) {
        long mmm = System.currentTimeMillis();
        // The source is queried with the unprefixed id, while its entries are added under the
        // prefixed key.
        addLoaders(StringDecoder.decrypt("") + s, adLoaderSource.getLoaderSet(s));
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public String dumpKey(String s) {
        long mmm = System.currentTimeMillis();
        // The output always starts with the decoded header. The key and the placement ids, each
        // followed by a decoded separator, are appended only when a set exists, so an unknown key
        // yields the header alone. Entries appear in the set's sorted order.
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decrypt(""));
        String key = StringDecoder.decrypt("") + s;
        SortedSet<LoaderEntry> loaderEntries = loaderSets.get(key);
        if (loaderEntries != null) {
            stringBuilder.append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt(""));
            for (LoaderEntry loaderEntry : loaderEntries) {
                stringBuilder.append(loaderEntry.loader.getPlacementId()).append(StringDecoder.decrypt(""));
            }
        }
        String string = stringBuilder.toString();
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    @Override
    public AdLoader getLoaderByStripId(String position, String stripId, int i) {
        long mmm = System.currentTimeMillis();
        AdLoader loaderByStripId = findLoader(StringDecoder.decrypt("") + position, stripId, i);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

        return loaderByStripId;
    }

    @Override
    public AdLoader[] getLoaders(String origMark, @Nullable String mark, @Nullable String s2, @Nullable AdLoader loaderType, boolean mmpp) {
        long mmm = System.currentTimeMillis();
        // Always waits, because needWait is fixed to true here, whereas getLoader lets the caller
        // choose it through noneLoader.
        AdLoader[] adLoaders = acquireLoaders(AdRequest2.AdRequestBuilder.forKey(StringDecoder.decrypt("") + origMark)
                .setFetch(true)
                .setPlacement(mark)
                .setSource(s2)
                .setLoader(loaderType)
                .setCache(mmpp)
                .setNeedWait(true)
                .build());
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

        return adLoaders;
    }

    @Override
    public AdLoader getLoader(String origMark, @Nullable String mark, @Nullable String s2, @Nullable AdLoader loaderType, boolean mmpp, boolean noneLoader) {
        long mmm = System.currentTimeMillis();
        // Same request as getLoaders, except that needWait comes from noneLoader and a single
        // loader is acquired.
        AdLoader adLoader = acquireLoader(AdRequest2.AdRequestBuilder.forKey(StringDecoder.decrypt("") + origMark)
                .setFetch(true)
                .setPlacement(mark)
                .setSource(s2)
                .setLoader(loaderType)
                .setCache(mmpp)
                .setNeedWait(noneLoader)
                .build());
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

        return adLoader;
    }

    @Override
    public boolean isCached(String s, String list) {
        long mmm = System.currentTimeMillis();

        // A null list leaves no key to look up, so the answer is false without touching
        // loaderSets.
        if (list == null) {
            long elapsed = System.currentTimeMillis() - mmm;
            if (elapsed > 1742550002963L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        String k = (StringDecoder.decrypt("") + list);
        if (loaderSets.containsKey(k)) {
            ConcurrentSkipListSet<LoaderEntry> loaderEntries = loaderSets.get(k);
            SortedSet<LoaderEntry> loaderEntries1 = loaderEntries;
            if (loaderEntries1 != null && !loaderEntries.isEmpty()) {
                // filterLoaders runs only on a non-empty set; an empty set is used as it is and
                // simply yields no match below.
                loaderEntries1 = filterLoaders(loaderEntries);
            }
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + k + StringDecoder.decrypt("") + loaderEntries1.toString());
            }
            Set<LoaderEntry> loadedLoaders;
            // With shouldUseLocal on, only entries whose loader is not idle are kept, copied into
            // an unordered HashSet. Order does not matter here, because the loop below stops at
            // the first match.
            if (AdConfigManager2.getSharedInstance().shouldUseLocal()) {
                loadedLoaders = new HashSet<>();
                for (LoaderEntry loaderEntry : loaderEntries1) {
                    if (!isIdle(loaderEntry.loader)) {
                        loadedLoaders.add(loaderEntry);
                    }
                }
            } else {
                loadedLoaders = loaderEntries1;
            }
            // Returns true as soon as any remaining loader has a controller whose position id
            // equals s; loaders without a controller are skipped. For example, isCached("pos1",
            // "x") looks up the set under the prefixed "x" and succeeds if one of its loaders
            // belongs to a controller with position id "pos1".
            Iterator<LoaderEntry> iterator = loadedLoaders.iterator();
            while (iterator.hasNext()) {
                AdLoader adLoader = iterator.next().loader;
                AdController2 kr = adLoader.getAdController();
                if (kr != null && kr.getPositionId().equals(s)) {
                    long elapsed = System.currentTimeMillis() - mmm;
                    if (elapsed > 1742550002963L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
            }
        }

        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public Set<LoaderEntry> getLoaderSet(String s) {
        long mmm = System.currentTimeMillis();
        // Calls the single-argument getLoaders overload, not the five-argument one declared in
        // this class.
        Set<LoaderEntry> loaders = getLoaders(StringDecoder.decrypt("") + s);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

        return loaders;
    }

    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getAllLoaderSets() {
        long mmm = System.currentTimeMillis();
        // Takes no key, so no prefix is added before delegating to getAllSets.
        Collection<? extends SortedSet<LoaderEntry>> x = getAllSets();
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

        return x;
    }

    @Override
    public void clearLoaders(String sss) {
        long mmm = System.currentTimeMillis();
        // Clears the set under the prefixed key, so an id that already carries the prefix would
        // target a different key.
        clearKey(StringDecoder.decrypt("") + sss);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public void saveLoader(String posId, AdLoader loader) {
        long mmm = System.currentTimeMillis();
        removeLoader(StringDecoder.decrypt("") + posId, loader);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public void storeLoader(String posId, AdLoader loader) {
        long mmm = System.currentTimeMillis();
        // Goes through putLoader, so the loader is marked cached and stored under the prefixed
        // key, just as insertLoader does.
        putLoader(posId, loader);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public AdLoader fetchLoader(String positionId, @Nullable String placementId, @Nullable String source, boolean shouldWait) {
        long mmm = System.currentTimeMillis();
        // Leaves the loader type and the cache flag at the builder's defaults, unlike getLoader.
        AdRequest2 request = AdRequest2.AdRequestBuilder.forKey(StringDecoder.decrypt("") + positionId)
                .setFetch(true)
                .setPlacement(placementId)
                .setSource(source)
                .setNeedWait(shouldWait)
                .build();

        AdLoader loader = acquireLoader(request);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

        return loader;
    }

    @Override
    public boolean hasLoader(String spaceId, @Nullable String placementId, @Nullable String pid) {
        long mmm = System.currentTimeMillis();
        // placementId and pid may be null; they are passed unchanged for hasMatchingLoader to
        // match against.
        boolean matchingLoader = hasMatchingLoader(StringDecoder.decrypt("") + spaceId, placementId, pid);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }

        return matchingLoader;
    }

    @Override
    public AdLoader peekLoader(String spaceId, @Nullable String placementId, @Nullable String pid) {
        long mmm = System.currentTimeMillis();
        // Differs from fetchLoader in setting fetch to false and leaving needWait unset.
        AdRequest2 request = AdRequest2.AdRequestBuilder.forKey(StringDecoder.decrypt("") + spaceId)
                .setFetch(false)
                .setPlacement(placementId)
                .setSource(pid)
                .build();
        AdLoader loader = acquireLoader(request);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    @Override
    public Set<LoaderEntry> getLoaderSetByKey(String s, boolean k) {
        long mmm = System.currentTimeMillis();
        // Uses the two-argument getLoaderSet overload and passes k through unchanged.
        Set<LoaderEntry> loaderSet = getLoaderSet(StringDecoder.decrypt("") + s, k);
        long elapsed = System.currentTimeMillis() - mmm;
        if (elapsed > 1742550002963L) {
            System.out.println(elapsed + "");
        }
        return loaderSet;
    }

}
