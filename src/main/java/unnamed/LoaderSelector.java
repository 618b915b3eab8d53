/*
 * Chooses which ad loader a request should use. It polls up to four cache pools, each switched on
 * by a per-position check or a shared feature switch. It compares the best cached loader with the
 * caller's own loader by eCPM, and on equal price by a priority built from exposure and origin
 * flags. selectBestLoader returns a single replacement loader or null, and chooseLoader calls it
 * with consumption on. selectLoaderPair returns a two-slot array holding a replacement and a
 * backup. getCachedItems lists the same pools' entries as AdItems, and all pool state lives in the
 * singleton managers the methods call.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds only static methods and no fields, so every call reads pool and config state fresh from
 * the shared managers.
 */
public class LoaderSelector {

    /**
     * Wraps each non-null loader in a LoaderEntry and adds it to the collection. A null array or
     * null elements are skipped. When the target is a TreeSet, an entry that compares equal to one
     * already present is not added, so the earlier call's entry wins.
     */
    private static void addLoaders(Collection<LoaderEntry> list, AdLoader... loaders) {
        long start = System.currentTimeMillis();
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (loader != null) {
                    list.add(LoaderEntry.create(loader));
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1742550002953L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns an array of length 2: slot 0 is a cached loader to use in place of loader (null to
     * keep loader), and slot 1 is a backup candidate or null. Candidates from all enabled pools
     * are merged into one ordered set, and its head is compared against loader the same way
     * selectBestLoader does. Unlike that method, a losing cached loader can still come back as the
     * backup.
     */
    public static AdLoader[] selectLoaderPair(String positionId, AdController2 request, AdLoader loader, boolean isPickFromFactory, boolean isPeek) {
        long start = System.currentTimeMillis();
        double minPrice;
        // With no caller loader the floor is -1, so the cheaper-than-caller branch below only
        // fires for a cached eCPM under -1, and a cached loader at eCPM 0 is taken.
        minPrice = loader != null ? loader.getEcpm() : -1;
        // The config may be null; the enable-cache gate checks for that here, while the other two
        // gates receive it as is.
        final PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(positionId);
        // Each pool is keyed by a different request field: position id for the image pool, and
        // separate flag strings for the factory, loader-manager and registry pools.
        String bPositionId = request.getPositionId();
        String bSlotTag = request.getFlagsLabel();
        String cSlotTag = request.getFlagsDump();
        String dSlotTag = request.getFlagsText();
        String reqSlotTag = request.getSlotTag();
        AdLoader[] factoryLoader = null;
        AdLoader[] umLoader;
        AdLoader[] cmLoader;
        AdLoader[] dmLoader;
        // Factory pool gate; when it fails, factoryLoader stays null and adds nothing to the
        // merged set.
        if (AdPositionPreloader.getInstance().isPositionAllowed(positionId, positionConfig)) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            // Only element 0 of the returned array is inspected for logging, but every non-null
            // element is merged later.
            factoryLoader = LoaderManager.getDefaultFactory().acquireCachedLoaders(bSlotTag, loader, isPickFromFactory);
            if (factoryLoader != null && factoryLoader[0] != null) {
                AdLoader adLoader = factoryLoader[0];
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
        }
        // This gate is a shared switch, not a per-position check, so it turns the loader-manager
        // pool on or off for every position at once.
        if (AdConfigManager2.getSharedInstance().isFeatureEnabled()) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            umLoader = LoaderManager.getDefaultLoaderManager().getLoaders(cSlotTag, positionId, request.getSlotId(), loader, isPickFromFactory);
            if (umLoader != null && umLoader[0] != null) {
                AdLoader adLoader = umLoader[0];
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            umLoader = null;
        }
        // The image pool is used only when a config exists and enables caching; a missing config
        // disables it.
        if (positionConfig != null && positionConfig.isEnableCache()) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            cmLoader = LoaderManager.getDefaultImageManager().findBestLoaders(bPositionId, loader, isPickFromFactory);
            if (cmLoader != null && cmLoader[0] != null) {
                AdLoader adLoader = cmLoader[0];
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            cmLoader = null;
        }
        // Registry pool gate, checked against the same position id and config as the others.
        if (BottomAdPoolManager.getInstance().checkPositionAllowed(positionId, positionConfig)) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            dmLoader = LoaderManager.getDefaultRegistry().getLoaders(dSlotTag, loader, isPickFromFactory);
            if (dmLoader != null && dmLoader[0] != null) {
                AdLoader adLoader = dmLoader[0];
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + adLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            dmLoader = null;
        }

        // The TreeSet sorts candidates by LoaderEntry's own ordering, and first() is treated as
        // the best. Addition order only matters for entries that compare equal, where the image
        // pool, then factory, then registry, then loader-manager entry is kept.
        final NavigableSet<LoaderEntry> loaderCollection = new TreeSet<>();
        addLoaders(loaderCollection, cmLoader);
        addLoaders(loaderCollection, factoryLoader);
        addLoaders(loaderCollection, dmLoader);
        addLoaders(loaderCollection, umLoader);

        // The head is taken before the caller's loader is added, so cache is always a pool entry
        // and the caller's loader can only compete for the backup slot.
        final LoaderEntry cache = loaderCollection.isEmpty() ? null : loaderCollection.first();
        final AdLoader cacheLoader = cache != null ? cache.loader : null;

        // Adding the caller's loader now lets it be picked as the backup in the scan below.
        addLoaders(loaderCollection, loader);
        LoaderEntry cache2;
        // More than one entry is needed, since the head itself is skipped in the scan.
        if (cache != null && loaderCollection.size() > 1) {
            cache2 = null;
            // Walks the set in sorted order and takes the first entry other than the head that
            // does not outprice it and is not a duplicate of it. For example, with head 50, then
            // 60 and 40, the 60 entry is skipped and 40 becomes the backup. A null loader on
            // either side passes the price test.
            for (LoaderEntry cache3 : loaderCollection) {
                if (cache3 == null || cache.equals(cache3)) {
                    continue;
                }
                if ((cache.loader == null || cache3.loader == null || !(cache.loader.getEcpm() < cache3.loader.getEcpm()))
                        && !AdLoaderManager5.isDuplicateLoader(reqSlotTag, cache.loader, cache3.loader)) {
                    cache2 = cache3;
                    break;
                }
            }
        } else {
            cache2 = null;
        }
        // Slot 0 stays null unless the cached head finally wins below; slot 1 starts as the
        // runner-up found above.
        final AdLoader[] result = new AdLoader[2];
        result[0] = null;
        result[1] = cache2 != null ? cache2.loader : null;
        AdLoader adLoader = cacheLoader;
        if (adLoader != null) {
            // A pool handed back the caller's own loader, so there is nothing to replace and only
            // the backup is returned.
            if (adLoader == loader) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1742550002953L) {
                    System.out.println(duration + "");
                }
                return result;
            }

            double cacheAdPrice = adLoader.getEcpm();
            LogUtils.logDebug(reqSlotTag,
                    StringDecoder.decrypt("") +
                            adLoader.getPositionId() +
                            StringDecoder.decrypt("") +
                            adLoader.getSourceType() +
                            StringDecoder.decrypt("") +
                            cacheAdPrice);

            // When picking from the factory and the caller's loader is ready, this branch only
            // logs and falls through, so the cached loader replaces it regardless of price.
            if (isPickFromFactory && loader != null && loader.isReady()) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + cacheAdPrice);
            } else if (cacheAdPrice < minPrice) {
                LogUtils.logDebug(reqSlotTag,
                        StringDecoder.decrypt("") + cacheAdPrice +
                                StringDecoder.decrypt("") + minPrice +
                                StringDecoder.decrypt(""));
                if (!AdLoaderManager5.isDuplicateLoader(reqSlotTag, loader, adLoader)) {
                    result[1] = adLoader;
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1742550002953L) {
                    System.out.println(duration + "");
                }
                return result;
            } else if (cacheAdPrice == minPrice) {
                // 同价比较优先级, 相同优先级时不替换
                int cacheLoaderPriority = getLoaderPriority(adLoader);
                // A null caller loader gets -1 here, below every real priority (6 to 10), so at an
                // equal price of -1 the cached loader wins and loader.getSourceType below is not
                // reached.
                int loaderPriority = getLoaderPriority(loader);
                // Ties favour the caller's loader. For example, both at 20 with the cached loader
                // unexposed (10) and the caller exposed-only (9): 9 >= 10 is false, so the cached
                // loader wins.
                if (loaderPriority >= cacheLoaderPriority) {
                    LogUtils.logDebug(reqSlotTag,
                            StringDecoder.decrypt("") + cacheAdPrice +
                                    StringDecoder.decrypt("") +
                                    adLoader.getSourceType() +
                                    StringDecoder.decrypt("") +
                                    loader.getSourceType() +
                                    StringDecoder.decrypt(""));
                    if (!AdLoaderManager5.isDuplicateLoader(reqSlotTag, loader, adLoader)) {
                        result[1] = adLoader;
                    }
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1742550002953L) {
                        System.out.println(duration + "");
                    }
                    return result;
                }
            }

            // Peeking reports the winner without marking it, so a later non-peek call can still
            // take the same loader.
            if (!isPeek) {
                adLoader.markConsumed();
            }

            // Reached when the head wins on price, on priority, or through the ready-factory
            // branch; slot 1 keeps the runner-up.
            result[0] = adLoader;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1742550002953L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Always calls selectBestLoader with peek off, so a returned cached loader is marked consumed.
     */
    public static AdLoader chooseLoader(
            String positionId, AdController2 request, AdLoader loader, boolean isPickFromFactory) {
        long start = System.currentTimeMillis();
        AdLoader adLoader = selectBestLoader(positionId, request, loader, isPickFromFactory, false);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1742550002953L) {
            System.out.println(duration + "");
        }
        return adLoader;
    }

    /**
     * Builds a list of AdItems from every enabled pool. The size argument is not a limit here: its
     * decimal string, for example "3" for 3, is the key passed to the factory, registry and
     * loader-manager pools, while the image pool is keyed by position.
     */
    public static List<AdItem> getCachedItems(@NonNull String positionId, int size) {
        long start = System.currentTimeMillis();
        final PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(positionId);
        String vAdPositionId = null;
        if (positionConfig != null) {
            vAdPositionId = positionConfig.getVAdPosId();
        }
        // 没有配置重定向虚拟广告位，用传入的广告位存取缓存
        String cachePositionId = TextUtils.isEmpty(vAdPositionId) ? positionId : vAdPositionId;
        String aSlotTag = String.valueOf(size);
        String cSlotTag = String.valueOf(size);
        String dSlotTag = String.valueOf(size);
        ArrayList<AdItem> itemList = new ArrayList<>();
        // The same four gates as the selection methods decide which pools are read.
        boolean isUseFactoryCache = AdPositionPreloader.getInstance().isPositionAllowed(positionId, positionConfig);
        boolean isUseUmCache = AdConfigManager2.getSharedInstance().isFeatureEnabled();
        boolean isUseXmCache;
        if (positionConfig != null) {
            isUseXmCache = positionConfig.isEnableCache();
        } else {
            isUseXmCache = false;
        }
        boolean isUseVmCache = BottomAdPoolManager.getInstance().checkPositionAllowed(positionId, positionConfig);
        // Pools are appended in image, factory, registry, loader-manager order. Collections.sort
        // is stable, so this order breaks ties the comparator leaves.
        if (isUseXmCache) {
            // The image pool is looked up by the redirect position id when one is configured,
            // otherwise by positionId itself.
            Set<LoaderEntry> xmCache = LoaderManager.getDefaultImageManager().getEntries(cachePositionId, true);
            addItems(itemList, xmCache);
        }
        if (isUseFactoryCache) {
            Set<LoaderEntry> factoryCache = LoaderManager.getDefaultFactory().getCachedLoaderSet(aSlotTag, true);
            addItems(itemList, factoryCache);
        }
        if (isUseVmCache) {
            Set<LoaderEntry> vmCache = LoaderManager.getDefaultRegistry().getLoaderSet2(dSlotTag, true);
            addItems(itemList, vmCache);
        }
        if (isUseUmCache) {
            Set<LoaderEntry> umCache = LoaderManager.getDefaultLoaderManager().getLoaderSetByKey(cSlotTag, true);
            if (umCache != null) {
                // Filtering applies only when the position passes isInWhiteList; otherwise every
                // loader-manager entry is listed unfiltered.
                boolean isConfigReady = AdConfigManager2.getSharedInstance().isInWhiteList(positionId);
                if (isConfigReady) {
                    // 只保留广告位或虚拟广告位匹配的缓存
                    Iterator<LoaderEntry> iterator = umCache.iterator();
                    while (iterator.hasNext()) {
                        LoaderEntry entry = iterator.next();
                        AdLoader loader = entry.loader;
                        // Keeps an entry when its real position id equals positionId, or when both
                        // virtual ids are non-empty and equal. With no redirect configured, only
                        // the first test can pass. Each entry's loader is dereferenced without a
                        // null check.
                        boolean isRight = (!TextUtils.isEmpty(loader.getPositionId())
                                && loader.getPositionId().equals(positionId))
                                ||
                                (!TextUtils.isEmpty(vAdPositionId)
                                        && !TextUtils.isEmpty(loader.getVAdPositionId())
                                        && loader.getVAdPositionId().equals(vAdPositionId));
                        if (!isRight) {
                            iterator.remove();
                        }
                    }
                }
            }
            addItems(itemList, umCache);
        }
        // LoaderComparator decides the final order across all pools, so pool order above only
        // breaks ties.
        Collections.sort(itemList, new LoaderComparator());
        long duration = System.currentTimeMillis() - start;
        if (duration > 1742550002953L) {
            System.out.println(duration + "");
        }
        return itemList;
    }

    /**
     * Maps a loader to a priority where larger wins: -1 for null, 10 when not exposed, and 9 when
     * exposed with no cache, server-bidding or preloaded flag. Otherwise an exposed loader gets 8
     * if from cache, 7 if server-bidding, and 6 if preloaded, checked in that order. An exposed
     * loader with several flags takes the first match, so cache plus preloaded gives 8.
     */
    private static int getLoaderPriority(@Nullable AdLoader loader) {
        long start = System.currentTimeMillis();

        // 优先级整数，越大优先级越高
        int priorityNumber = 10;
        if (loader == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1742550002953L) {
                System.out.println(duration + "");
            }
            return -1;
        }

        boolean isCacheAd = loader.isFromCache();
        boolean isSspAd = loader.isServerBidding();
        boolean isPreloaded = loader.isPreloaded();
        boolean isExposed = loader.isExposed();
        boolean isExposedOnly = isExposed && !isCacheAd && !isSspAd && !isPreloaded;
        if (!loader.isExposed()) {
            priorityNumber = 10;
        } else if (isExposedOnly) {
            priorityNumber = 9;
        } else if (isCacheAd) {
            priorityNumber = 8;
        } else if (isSspAd) {
            priorityNumber = 7;
        } else if (isPreloaded) {
            priorityNumber = 6;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1742550002953L) {
            System.out.println(duration + "");
        }
        return priorityNumber;
    }

    /**
     * Appends one AdItem per entry in the set's iteration order; a null or empty set adds nothing.
     */
    private static void addItems(List<AdItem> itemList, Set<LoaderEntry> entrySet) {
        long start = System.currentTimeMillis();

        if (entrySet == null || entrySet.size() == 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1742550002953L) {
                System.out.println(duration + "");
            }
            return;
        }
        for (LoaderEntry entry : entrySet) {
            itemList.add(new AdItem(entry.loader));
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1742550002953L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the higher-eCPM loader, tolerating nulls on either side; on equal eCPM loader1 wins,
     * and with both null it returns null.
     */
    private static AdLoader pickHigherPrice(AdLoader loader1, AdLoader loader2) {
        long start = System.currentTimeMillis();
        if (loader2 != null) {
            if (loader1 != null) {
                if (loader1.getEcpm() >= loader2.getEcpm()) {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1742550002953L) {
                        System.out.println(duration + "");
                    }
                    return loader1;
                } else {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1742550002953L) {
                        System.out.println(duration + "");
                    }
                    return loader2;
                }
            } else {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1742550002953L) {
                    System.out.println(duration + "");
                }
                return loader2;
            }
        } else {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1742550002953L) {
                System.out.println(duration + "");
            }
            return loader1;
        }
    }

    /**
     * Returns a cached loader to use in place of loader, or null to keep the caller's loader. Each
     * pool yields at most one loader, and the highest-priced one is compared against the caller's
     * by price and then by priority. Unless peeking, the returned loader is marked consumed.
     */
    public static AdLoader selectBestLoader(String positionId, AdController2 request, AdLoader loader, boolean isPickFromFactory, boolean isPeek) {
        long start    = System.currentTimeMillis();
        double minPrice = -1;
        if (loader != null) {
            minPrice = loader.getEcpm();
        }
        final PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(positionId);
        String bPositionId = request.getPositionId();
        String bSlotTag = request.getFlagsLabel();
        String cSlotTag = request.getFlagsDump();
        String dSlotTag = request.getFlagsText();
        String reqSlotTag = request.getSlotTag();
        // factoryLoader starts as null because only its gate has no else branch; the other three
        // are assigned on both paths.
        AdLoader factoryLoader = null, xmLoader, umLoader, dmLoader;
        if (AdPositionPreloader.getInstance().isPositionAllowed(positionId, positionConfig)) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            factoryLoader = LoaderManager.getDefaultFactory().selectCachedLoader(bSlotTag, loader, isPickFromFactory, true);
            if (factoryLoader != null) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + factoryLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + factoryLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
        }
        if (AdConfigManager2.getSharedInstance().isFeatureEnabled()) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            umLoader = LoaderManager.getDefaultLoaderManager()
                    .getLoader(cSlotTag, positionId, request.getSlotId(), loader, isPickFromFactory, true);
            if (umLoader != null) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + umLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + umLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            umLoader = null;
        }
        if (positionConfig != null && positionConfig.isEnableCache()) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            xmLoader = LoaderManager.getDefaultImageManager().pickLoader(bPositionId, loader, isPickFromFactory, true);
            if (xmLoader != null) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + xmLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + xmLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            xmLoader = null;
        }
        if (BottomAdPoolManager.getInstance().checkPositionAllowed(positionId, positionConfig)) {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            // The registry pool is queried with the same loader and isPickFromFactory arguments as
            // the other pools, but without the trailing flag they receive.
            dmLoader = LoaderManager.getDefaultRegistry().putLoader(dSlotTag, loader, isPickFromFactory);
            if (dmLoader != null) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + dmLoader.getSourceType());
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + dmLoader.getEcpm());
            } else {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
            dmLoader = null;
        }

        // 比较价格，取各缓存池中价格最高的 loader
        final AdLoader maxLoader = pickHigherPrice(xmLoader, pickHigherPrice(factoryLoader, pickHigherPrice(dmLoader, umLoader)));
        // The nesting sets tie-breaking at equal eCPM: image pool over factory over registry over
        // loader-manager. For example, factory 50 and registry 50 give the factory loader.
        AdLoader adLoader = maxLoader;
        if (adLoader != null) {
            // The best pool loader is the caller's own, so null signals there is nothing to
            // replace.
            if (adLoader == loader) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1742550002953L) {
                    System.out.println(duration + "");
                }
                return null;
            }
            double cacheAdPrice = adLoader.getEcpm();
            LogUtils.logDebug(reqSlotTag,
                    StringDecoder.decrypt("") +
                            adLoader.getPositionId() +
                            StringDecoder.decrypt("") +
                            adLoader.getSourceType() +
                            StringDecoder.decrypt("") +
                            cacheAdPrice);
            // 比较价格
            if (isPickFromFactory && loader != null && loader.isReady()) {
                LogUtils.logDebug(reqSlotTag, StringDecoder.decrypt("") + cacheAdPrice);
            } else if (cacheAdPrice < minPrice) {
                LogUtils.logDebug(reqSlotTag,
                        StringDecoder.decrypt("") + cacheAdPrice +
                                StringDecoder.decrypt("") + minPrice +
                                StringDecoder.decrypt(""));
                // 从缓存池中获取的价格小于传入 loader 的价格，不替换
                long duration = System.currentTimeMillis() - start;
                if (duration > 1742550002953L) {
                    System.out.println(duration + "");
                }
                return null;
            } else if (cacheAdPrice == minPrice) {
                // 同价比较优先级, 相同优先级时不替换
                int cacheLoaderPriority = getLoaderPriority(adLoader);
                int loaderPriority = getLoaderPriority(loader);
                // Equal priority keeps the caller's loader; the cached one replaces it only when
                // its priority is strictly higher.
                if (loaderPriority >= cacheLoaderPriority) {
                    LogUtils.logDebug(reqSlotTag,
                            StringDecoder.decrypt("") + cacheAdPrice +
                                    StringDecoder.decrypt("") +
                                    adLoader.getSourceType() +
                                    StringDecoder.decrypt("") +
                                    loader.getSourceType() +
                                    StringDecoder.decrypt(""));
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1742550002953L) {
                        System.out.println(duration + "");
                    }
                    return null;
                }
            }

            // Reached only when the cached loader wins, so only a returned loader is ever marked,
            // and only when not peeking.
            if (!isPeek) {
                adLoader.markConsumed();
            }
        } else {
            // No enabled pool produced a candidate, so the caller's loader stands.
            long duration = System.currentTimeMillis() - start;
            if (duration > 1742550002953L) {
                System.out.println(duration + "");
            }
            return null;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1742550002953L) {
            System.out.println(duration + "");
        }

        return adLoader;
    }
}
