/*
 * Keeps, for each string key, a concurrent sorted set of ad-loader entries, and answers queries
 * that pick, count, prune, trim and report on those sets. Loaders come in one at a time through
 * cacheLoader, or in bulk through putLoaders and addLoaders; each path adds to the key's set and
 * then calls sortAndEvict, which drops surplus idle cacheable entries beyond the configured retry
 * count. Reads such as acquireLoader, acquireLoaders, hasMatching, countLoaders and hasLoaders
 * first run filterLoaders, which removes stale, flagged and used entries from the stored set in
 * place and reports each one. Selection walks a set in its own order and can be narrowed to a
 * preferred source, and pickPreferred may swap the pick for a same-priority sibling. The nested
 * Factories class holds shared default instances that the static getters return.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Base class that keeps a sorted set of ad loaders per key.
 */
public abstract class LoaderManager {

    /**
     * loader sets per key, each kept sorted
     */
    public final Map<String, ConcurrentSkipListSet<LoaderEntry>> loaderSets = new ConcurrentHashMap<>();


    /**
     * Base log tag for the messages that pass logTag; the namespace constructor appends a decoded
     * separator and the namespace, so every such message from one instance carries the same tag.
     */
    public String logTag = StringDecoder.decrypt("");

    /**
     * When true, sortAndEvict returns at once without trimming any set; nothing in this class
     * assigns it.
     */
    public boolean loggingEnabled = false;

    /**
     * Leaves logTag at its initialiser value, with no namespace appended.
     */
    public LoaderManager() {
    }

    /**
     * Trims a key's set once it holds more entries than the configured retry count. Non-cacheable
     * entries are kept, and so are cacheable ones that are used or still hold ads. Cacheable
     * entries due for refresh are removed and passed to switchLoader. The remaining idle cacheable
     * entries (zero available, not used) are ranked by eCPM, and only those past the first
     * retryCount places may be dropped. selectedLoader protects loaders in its controller's chain;
     * when it is null, the head entry's loader takes its place.
     */
    private void sortAndEvict(ConcurrentSkipListSet<LoaderEntry> loaders, AdLoader selectedLoader) {
        long startTime = System.currentTimeMillis();

        if (loggingEnabled) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }
            return;
        }
        // A null or empty set has nothing to trim.
        if (loaders == null || loaders.size() < 1) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }

        if (selectedLoader == null) {
            selectedLoader = loaders.first().loader;
        }
        // Trimming starts only when size exceeds retryCount: with retryCount 3, a set of 3 is left
        // alone and a set of 4 is scanned.
        int retryCount = AdConfigManager2.getSharedInstance().getRetryCount();
        if (loaders.size() > retryCount) {

            ConcurrentSkipListSet<LoaderEntry> newLoaderSet = new ConcurrentSkipListSet<LoaderEntry>();
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + retryCount +StringDecoder.decrypt("") + loaders.size());
            // The head is captured before the loop removes anything, so every switchLoader call in
            // this pass receives the same head loader, even if that head entry is itself removed.
            LoaderEntry firstLoaderEntry = loaders.first();
            ArrayList<LoaderEntry> topThreeLoaders = new ArrayList<LoaderEntry>();

            Iterator<LoaderEntry> iterator = loaders.iterator();
            // A ConcurrentSkipListSet may be modified while it is iterated, because its iterator
            // is weakly consistent and throws no ConcurrentModificationException. Each visited
            // entry either lands in newLoaderSet or is removed from loaders.
            while (iterator.hasNext()) {
                LoaderEntry entry = iterator.next();
                AdLoader loader = entry.loader;

                if (!loader.isCacheable()) {
                    newLoaderSet.add(entry);
                } else {
                    if (entry.shouldRefresh()) {
                        boolean removed = loaders.remove(entry);
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getPriority() + StringDecoder.decrypt("") + removed + StringDecoder.decrypt("") + Integer.toHexString(entry.hashCode()));
                        switchLoader(loader, firstLoaderEntry.loader);
                    } else {
                        // Only idle entries, with no ads left and not yet used, become eviction
                        // candidates; every other cacheable entry is kept.
                        if (loader.getAvailableCount() == 0 &&  !loader.isUsed()) {
                            topThreeLoaders.add(entry);
                        } else {
                            newLoaderSet.add(entry);
                        }
                    }
                }
            }

            // Example: eCPMs 9, 7 (created 100), 7 (created 200) and 5 sort as 9, 7@200, 7@100, 5.
            Collections.sort(topThreeLoaders, (left, right) -> {
                // higher ecpm first; equal ecpm puts the newer entry first
                long startTime11 = System.currentTimeMillis();

                int ret;
                if (left.loader.getEcpm() > right.loader.getEcpm()) {
                    ret = -1;
                } else if (left.loader.getEcpm() < right.loader.getEcpm()) {
                    ret = 1;
                } else {
                    ret = left.getCreatedTime() <= right.getCreatedTime() ? 1 : -1;
                }

                long endTime11 = System.currentTimeMillis();
                long duration11 = endTime11 - startTime11;

                if (duration11 > 1742550002966L) {
                    System.out.println( duration11 + "");
                }

                return ret;
            });
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + topThreeLoaders.size());

            // With retryCount 3 and five ranked candidates, the first three are kept and only the
            // fourth and fifth are checked for removal. With three or fewer candidates, all of
            // them are kept.
            if (topThreeLoaders.size() > retryCount) {
                int count = 0;
                for (LoaderEntry entry : topThreeLoaders) {
                    count++;
                    if (count <= retryCount) {
                        newLoaderSet.add(entry);
                    } else {
                        // A surplus candidate survives if the selected loader's controller chain
                        // contains it, if its own pending controller's chain contains it, or if it
                        // has ads available. Otherwise it is removed from the live set and handed
                        // to switchLoader together with the head loader.
                        AdLoader compareLoader = selectedLoader;
                        AdLoader loderLloader = entry.loader;
                        boolean isCompareLoder = compareLoader.getController() != null
                                && compareLoader.getController().hasLoaderInChain(loderLloader);
                        boolean isSaveLoader = loderLloader.getPendingController() != null
                                && loderLloader.getPendingController().hasLoaderInChain(loderLloader);
                        if (!isCompareLoder && !isSaveLoader && loderLloader.getAvailableCount() <= 0) {

                            boolean removed = loaders.remove(entry);
                            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loderLloader.getSourceName() + StringDecoder.decrypt("") + loderLloader.getPositionId() + StringDecoder.decrypt("") + loderLloader.getPriority() + StringDecoder.decrypt("") + removed + StringDecoder.decrypt("") + Integer.toHexString(entry.hashCode()));
                            switchLoader(loderLloader, firstLoaderEntry.loader);
                        } else {
                            newLoaderSet.add(entry);
                            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loderLloader.getSourceName() + StringDecoder.decrypt("") + loderLloader.getPositionId() + StringDecoder.decrypt("") + loderLloader.getPriority() + StringDecoder.decrypt("") + Integer.toHexString(entry.hashCode()));
                        }
                    }
                }
            } else {
                newLoaderSet.addAll(topThreeLoaders);
            }
            // The loop has already removed every dropped entry from loaders, so the two sizes
            // differ only when the set changed outside this pass's own removals. In that case the
            // live set is overwritten with the kept entries. An empty newLoaderSet never clears
            // it.
            if (newLoaderSet.size() > 0 && newLoaderSet.size() != loaders.size()) {
                loaders.clear();
                loaders.addAll(newLoaderSet);
            }

            // Debug listing for each remaining entry: whether it has no ads left, its age as
            // (elapsedRealtime minus created time) / 1000, and its eCPM. Example: (65000 - 5000) /
            // 1000 gives 60.
            if (AppCore.isConfigEnabled()) {
                for (LoaderEntry entry : loaders) {
                    AdLoader loader = entry.loader;
                    LogUtils.logDebug(StringDecoder.decrypt(""), new StringBuilder()
                            .append(StringDecoder.decrypt(""))
                            .append(loader.getSourceName())
                            .append(StringDecoder.decrypt(""))
                            .append(loader.getPositionId())
                            .append(StringDecoder.decrypt(""))
                            .append(Integer.toHexString(entry.hashCode()))
                            .append(StringDecoder.decrypt(""))
                            .append(loader.getAvailableCount() == 0)
                            .append(StringDecoder.decrypt(""))
                            .append((SystemClock.elapsedRealtime() - entry.getCreatedTime()) / 1000L)
                            .append(StringDecoder.decrypt(""))
                            .append(loader.getEcpm())
                            .toString());
                }
            }
        }

        long endTime1 = System.currentTimeMillis();
        long duration1 = endTime1 - startTime;

        if (duration1 > 1742550002966L) {
            System.out.println( duration1 + "");
        }
    }


    /**
     * Acts only when the shared config's local mode is on; otherwise it only logs. In local mode,
     * a loader with zero available ads and a controller is passed to AdShower.showAd together with
     * the replacement candidate; without a controller, a warning is logged. Loaders that still
     * hold ads are only logged. sortAndEvict passes the head loader as the second argument, and
     * filterLoaders passes the findBestLoader result.
     */
    private void switchLoader(AdLoader loader, AdLoader thirdLoader) {
        long startTime = System.currentTimeMillis();


        if (!AdConfigManager2.getSharedInstance().shouldUseLocal()) {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceInfo().getDescription() + StringDecoder.decrypt("") + loader.getSourceName() + " " + loader.getPositionId() + " " + loader.getPriority() + StringDecoder.decrypt(""));
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + " " + loader.getPositionId() + StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }

        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

        // Only an exhausted loader reaches showAd. thirdLoader can be null when findBestLoader
        // matched nothing.
        if (loader != null && loader.getAvailableCount() == 0) {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceInfo().getDescription() + StringDecoder.decrypt("") + loader.getSourceName() + " " + loader.getPositionId() + " " + loader.getPriority() + StringDecoder.decrypt(""));
            if (loader.getController() != null) {
                AdShower.showAd(loader, thirdLoader);
            } else {
                LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }

            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceInfo().getDescription() + StringDecoder.decrypt("") + loader.getSourceName() + " " + loader.getPositionId() + " " + loader.getPriority() + StringDecoder.decrypt(""));

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }

        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceInfo().getDescription() + StringDecoder.decrypt("") + loader.getSourceName() + " " + loader.getPositionId() + " " + loader.getPriority() + StringDecoder.decrypt(""));

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }


    /**
     * Builds a new AdLoaderCache named by a decoded prefix followed by key. Each call returns a
     * fresh instance, unlike getDefaultFactory, which returns the shared one.
     */
    public static AdCache createPool(String key) {
        long startTime = System.currentTimeMillis();

        AdLoaderCache cache = new AdLoaderCache(StringDecoder.decrypt("") + key);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }
        return cache;
    }

    /**
     * adType 1 asks for bidding loaders, client- or server-side; any other value asks for loaders
     * that do neither. Example: a server-bidding loader matches 1 but not 0 or 2.
     */
    private boolean matchesType(AdLoader loader, int adType) {
        long startTime = System.currentTimeMillis();

        if (adType == 1) {
            boolean ret = loader.isClientBidding() || loader.isServerBidding();

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }
            return ret;
        } else {

            boolean ret = !loader.isClientBidding() && !loader.isServerBidding();

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return ret;
        }
    }

    /**
     * Sends one report for each filterLoaders removal: status 1 for refresh, 2 for used, and 3 for
     * a flagged loader, with the flag bit as the code. When the controller has flags text, that
     * text is used as a key for dumpKey, and the result becomes the statistics caption.
     */
    private void setLoaderState(AdLoader loader, int status, int code) {
        long startTime = System.currentTimeMillis();

        if (loader == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return;
        }
        AdBidInfo adPos = loader.getStatistics();
        String loaderSource = null;
        if (loader.getController() != null) {
            loaderSource =  loader.getController().getFlagsText();
        }

        if (!TextUtils.isEmpty(loaderSource)) {
            adPos.setCaption(dumpKey(loaderSource));
        }
        String reason = null;
        // A reason is set only for status 3 with code 4 or 8 (which share one reason), 2 or 16.
        // Every other combination is reported with a null reason.
        if (status == 3) {
            if (code == 4 || code == 8) {
                reason = StringDecoder.decrypt("");
            } else if (code == 2) {
                reason = StringDecoder.decrypt("");
            } else if (code == 16) {
                reason = StringDecoder.decrypt("");
            }
        }
        ReportHelper2.reportEventDetails(adPos, loaderSource, status, loader.getPositionId(), reason);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Searches the sets whose key equals one of three strings taken from the target's controller:
     * a decoded prefix plus its flags label, a prefix plus its log tag, or its source id. Each
     * matching non-empty set contributes its head entry. The highest eCPM among those wins, and a
     * tie keeps the one found first.
     */
    private AdLoader findBestLoader(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();

        String _bdkey = targetLoader.getController() != null ? StringDecoder.decrypt("") + targetLoader.getController().getFlagsLabel() : "";
        String _bqkey = targetLoader.getController() != null ? StringDecoder.decrypt("") + targetLoader.getController().getLogTag() : "";
        String _bmkey = targetLoader.getController() != null ? targetLoader.getController().getSourceId() : "";

        LoaderEntry bestLoader = null;

        try {
            // keySet of a ConcurrentHashMap is a live view, and iterating it is weakly consistent,
            // so keys added during the scan may or may not be seen.
            Set<String> keysToSearch = loaderSets.keySet();

            for (String key : keysToSearch) {
                if (key.equals(_bdkey) || key.equals(_bqkey) || key.equals(_bmkey)) {
                    ConcurrentSkipListSet<LoaderEntry> loaderList = loaderSets.get(key);

                    if (loaderList == null || loaderList.size() == 0) {
                        continue;
                    }

                    if (bestLoader == null) {
                        bestLoader = loaderList.first();
                    } else {

                        if (bestLoader.loader.getEcpm() < loaderList.first().loader.getEcpm()) {
                            bestLoader = loaderList.first();
                        }
                    }
                }
            }
        } catch (NoSuchElementException e) {
            // a set was emptied concurrently; keep what was found so far
        }

        LoaderEntry loaderWithHigherPrecord = bestLoader;

        // The target is returned only when a best entry exists and has a strictly lower eCPM.
        // Example: with target 5, a best of 8 returns the best loader, a best of 3 returns the
        // target, a best of 5 returns the best, and no match returns null.
        if (loaderWithHigherPrecord == null || !(loaderWithHigherPrecord.loader.getEcpm() < targetLoader.getEcpm())) {
            targetLoader = loaderWithHigherPrecord != null ? loaderWithHigherPrecord.loader : null;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return targetLoader;
    }

    /**
     * Builds one info message that lists the key, the preferred source and the sub-source. For
     * each candidate it adds the source, sub-source, position id, source description, eCPM and
     * created time, in list order. pickPreferred calls it after sorting, so the winner is listed
     * first.
     */
    private void logLoaders(List<LoaderEntry> loaders, String loaderKey, String adType, String sub_type) {
        long startTime = System.currentTimeMillis();


        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decrypt(""));
        builder.append(loaderKey);
        builder.append(StringDecoder.decrypt(""));
        builder.append(StringDecoder.decrypt(""));
        builder.append(adType);
        builder.append(StringDecoder.decrypt(""));
        builder.append(sub_type);
        builder.append(StringDecoder.decrypt(""));
        builder.append(StringDecoder.decrypt(""));
        new SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA);

        for (LoaderEntry entry : loaders) {
            builder.append(StringDecoder.decrypt(""));
            builder.append(StringDecoder.decrypt(""));
            builder.append(entry.loader.getSourceName());
            builder.append(StringDecoder.decrypt(""));
            builder.append(entry.loader.getSubSourceName());
            builder.append(StringDecoder.decrypt(""));
            builder.append(entry.loader.getPositionId());
            builder.append(StringDecoder.decrypt(""));
            builder.append(entry.loader.getSourceInfo().getDescription());
            builder.append(StringDecoder.decrypt(""));
            builder.append(entry.loader.getEcpm());
            builder.append(StringDecoder.decrypt(""));
            builder.append(entry.getCreatedTime());
            builder.append(StringDecoder.decrypt(""));
            builder.append(StringDecoder.decrypt(""));
        }
        builder.append(StringDecoder.decrypt(""));
        LogUtils.logInfo(logTag, builder.toString());

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Works only when the request names a preferred source or sub-source; otherwise selectedEntry
     * comes back unchanged. It gathers eligible entries with the selected entry's priority, sorts
     * them by preference and returns the head. If no other entry qualifies, the selected entry
     * stands.
     */
    private LoaderEntry pickPreferred(AdRequest2 adRequest, LoaderEntry selectedEntry, ConcurrentSkipListSet<LoaderEntry> loaderEntries) {
        LoaderEntry finalEntry = selectedEntry;

        long startTime = System.currentTimeMillis();

        String originKey = adRequest.getKey();

        String bd = adRequest.getPreferredSource();
        String bq = adRequest.getPreferredSubSource();
        boolean allowIdle = adRequest.isAllowIdle();
        boolean fbdrequest = adRequest.isFilterEnabled();
        if (!TextUtils.isEmpty(bd) || !TextUtils.isEmpty(bq)) {
            // collect the candidates that share the selected entry's priority
            List<LoaderEntry> fitLoaders = new ArrayList<LoaderEntry>();
            // Priorities are compared with exact equality, so only entries whose getPriority
            // equals the selected entry's value join the group.
            double bestiec = selectedEntry.loader.getPriority();
            for (LoaderEntry entry : loaderEntries) {
                AdLoader loader = entry.loader;
                // Skips entries without a loader, entries due for refresh, used ones, and the
                // selected entry itself, which is added separately.
                if (loader == null || entry.shouldRefresh() || loader.isUsed() || entry == selectedEntry){
                    continue;
                }
                // Idle loaders are skipped only when the request forbids them and local mode is
                // on, the same test acquireLoader applies.
                if (!allowIdle && isEnabled() && isIdle(loader)){
                    LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(originKey).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getController()==null?"":loader.getController().getSourceId()).append(StringDecoder.decrypt("")).toString());
                    continue;
                }
                if (fbdrequest && LoaderFilter.isBlocked(loader)){
                    continue;
                }

                // The selected entry is inserted when the first sibling is found, so fitLoaders
                // either stays empty or holds the selected entry plus at least one sibling. The
                // scan follows set order from the start, not from the selected entry's place.
                if (bestiec == loader.getPriority()) {
                    if (fitLoaders.size() == 0) {
                        fitLoaders.add(selectedEntry);
                    }
                    fitLoaders.add(entry);
                } else {
                    // stop at the first candidate with a different priority
                    break;
                }
            }
            if (fitLoaders.size() > 0) {
                // preferred source first, then preferred sub source, then the older entry
                Collections.sort(fitLoaders, (lhsLoader, rhsLoader) -> {
                    long startTime1 = System.currentTimeMillis();

                    int result;

                    // bd can be null when only a sub-source is preferred. String.equals(null) is
                    // false, so the comparison then falls through to the sub-source checks.
                    boolean lhs_b = lhsLoader.loader.getSourceName().equals(bd);
                    boolean rhs_b = rhsLoader.loader.getSourceName().equals(bd);

                    // Sub-source names are null-checked before comparing, so a loader without one
                    // simply does not match bq.
                    boolean lhs_m = lhsLoader.loader.getSubSourceName()!=null && lhsLoader.loader.getSubSourceName().equals(bq);
                    boolean rhs_m = rhsLoader.loader.getSubSourceName()!=null && rhsLoader.loader.getSubSourceName().equals(bq);
                    if(lhs_b && rhs_b){
                        result = lhsLoader.getCreatedTime() < rhsLoader.getCreatedTime() ? -1 : 1;

                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime1;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }
                        return result;
                    } else if(lhs_b){
                        result = -1;
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime1;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }
                        return result;
                    } else if(rhs_b){
                        result = 1;
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime1;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }
                        return result;
                    } else if(lhs_m && rhs_m) {
                        result = lhsLoader.getCreatedTime() < rhsLoader.getCreatedTime() ? -1 : 1;

                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime1;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }
                        return result;
                    }
                    else if(lhs_m){
                        result = -1;
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime1;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }
                        return result;
                    } else if(rhs_m){
                        result = 1;
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime1;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }
                        return result;
                    } else {
                        result = lhsLoader.getCreatedTime() < rhsLoader.getCreatedTime() ? -1 : 1;

                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime1;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }

                        return result;
                    }
                });
                logLoaders(fitLoaders, originKey, bd, bq);

                // The winner is the head of the sorted list, which can be the selected entry
                // itself.
                finalEntry = fitLoaders.get(0);
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + originKey + StringDecoder.decrypt("") + finalEntry.loader.getSourceName() + StringDecoder.decrypt("") + finalEntry.loader.getPositionId());
            } else {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + originKey + StringDecoder.decrypt("") + selectedEntry.loader.getPositionId());
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
        return finalEntry;
    }

    /**
     * Fallback for removeLoader when removal through the set's ordering failed. It copies the set,
     * drops the first entry whose loader is the same object as entry's loader, and stores a
     * brand-new set under key. Code that still holds the old set object keeps seeing its old
     * contents.
     */
    private void restoreSet(String key, ConcurrentSkipListSet<LoaderEntry> loaderEntrySet, LoaderEntry entry) {
        long startTime = System.currentTimeMillis();

        if (entry == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }
        LogUtils.logWarn(logTag, StringDecoder.decrypt("") + entry.loader.getPositionId());
        List<LoaderEntry> loaderEntries = new ArrayList<LoaderEntry>(loaderEntrySet);
        LoaderEntry found = null;
        for (LoaderEntry e : loaderEntries) {
            // Entries are matched by object identity on the loader, not by the set's ordering or
            // equals.
            if (e.loader == entry.loader) {
                found = e;
                break;
            }
        }
        if (found != null) {
            loaderEntries.remove(found);
        }
        loaderSets.put(key, new ConcurrentSkipListSet<LoaderEntry>(loaderEntries));

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Returns whichever loader has the higher eCPM, with loaderA winning ties. A null on one side
     * yields the other, and two nulls yield null. Example: A at 4 and B at 4 returns A.
     */
    private AdLoader higherPriority(AdLoader loaderA, AdLoader loaderB) {
        long startTime = System.currentTimeMillis();

        AdLoader result;

        if (loaderA == null) {
            result = loaderB;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return result;
        } else if (loaderB == null) {
            result = loaderA;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return result;
        } else {
            result = (loaderA.getEcpm() >= loaderB.getEcpm()) ? loaderA : loaderB;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return result;
        }
    }

    /**
     * Reports whether key has at least one loader with ads available after filtering. A null or
     * unknown key gives false. Because filterLoaders prunes the stored set in place, this query
     * also removes stale, flagged and used entries.
     */
    private boolean hasLoaders(String key) {
        long startTime = System.currentTimeMillis();

        boolean result;

        if (key == null) {
            result = false;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return result;
        }

        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<LoaderEntry> loaderSet = loaderSets.get(key);

            if (loaderSet != null && !loaderSet.isEmpty()) {
                loaderSet = filterLoaders(loaderSet);
            }

            List<LoaderEntry> availableLoaders = new ArrayList<>();
            if (loaderSet != null) {
                Iterator<LoaderEntry> iterator = loaderSet.iterator();
                while (iterator.hasNext()) {
                    LoaderEntry entry = iterator.next();
                    AdLoader object = entry.loader;
                    if (object != null && object.getAvailableCount() > 0) {
                        availableLoaders.add(entry);
                    }
                }
            }

            result = !availableLoaders.isEmpty();

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return result;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return false;
    }


    /**
     * Returns the shared registry held by Factories, the same instance on every call.
     */
    public static AdLoaderRegistry getDefaultRegistry() {
        long startTime = System.currentTimeMillis();

        AdLoaderRegistry registry = Factories.getRegistry();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return registry;
    }

    /**
     * Unlike getDefaultRegistry, builds a new AdLoaderManager4 on each call, named by a decoded
     * prefix plus scope.
     */
    public static AdLoaderRegistry createRegistry(String scope) {
        long startTime = System.currentTimeMillis();

        AdLoaderManager4 registry = new AdLoaderManager4(StringDecoder.decrypt("") + scope);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return registry;
    }

    /**
     * Returns the shared AdLoaderCache from Factories; createPool makes separate named ones.
     */
    public static AdCache getDefaultFactory() {
        long startTime = System.currentTimeMillis();

        AdCache cache = Factories.getCache();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return cache;
    }

    /**
     * Returns the shared image manager from Factories; createImageManager builds new scoped ones.
     */
    public static ImageManager getDefaultImageManager() {
        long startTime = System.currentTimeMillis();

        ImageManager imageManager = Factories.getImageManager();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return imageManager;
    }

    /**
     * Numbers the entries in set order, starting at base. Example: base 1 over three entries sets
     * positions 1, 2, 3, and base 0 gives 0, 1, 2. A null set is ignored.
     */
    private void assignPositions(ConcurrentSkipListSet<LoaderEntry> loaderSet, int base) {
        long startTime = System.currentTimeMillis();

        if (loaderSet == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }
        int position = base;
        Iterator<LoaderEntry> iterator = loaderSet.iterator();
        while (iterator.hasNext()) {
            LoaderEntry entry = iterator.next();
            entry.loader.setPosition(position++);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Drops every entry whose loader shares both loader id and position id with any loader in the
     * list, so separate objects with the same ids are dropped too. The same set object is cleared,
     * refilled and returned. An empty list returns the set untouched, and a null set returns null.
     */
    private ConcurrentSkipListSet<LoaderEntry> removeDuplicates(ConcurrentSkipListSet<LoaderEntry> loaderSet, List<AdLoader> loaders) {
        long startTime = System.currentTimeMillis();

        if (loaders == null || loaders.size() == 0) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return loaderSet;
        }
        if (loaderSet == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return null;
        }
        if (loaderSet.size() == 0) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return loaderSet;
        }

        // drop every entry whose loader id and position id match one of the given loaders
        List<LoaderEntry> results = new ArrayList<LoaderEntry>();
        // Example: a set with (L1, p1), (L1, p2), (L2, p1) and a list with one loader (L1, p1)
        // loses only the first entry.
        for (LoaderEntry le : loaderSet) {
            boolean removed = false;
            for (AdLoader al : loaders) {

                if (le.loader.getLoaderId().equals(al.getLoaderId()) && le.loader.getPositionId().equals(al.getPositionId())) {
                    removed = true;
                    LogUtils.logWarn(logTag, StringDecoder.decrypt("") + al.getPositionId());
                    break;
                }
            }
            if (!removed) {
                results.add(le);
            }
        }
        loaderSet.clear();
        loaderSet.addAll(results);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return loaderSet;
    }


    /**
     * Builds a new DefaultImageManager for scope, with true as its second constructor argument;
     * getDefaultImageManager returns the shared one instead.
     */
    public static ImageManager createImageManager(String scope) {
        long startTime = System.currentTimeMillis();

        DefaultImageManager imageManager = new DefaultImageManager(scope, true);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return imageManager;
    }

    /**
     * Returns the shared LoaderManagerImpl held by Factories, typed as an AdLoaderPool.
     */
    public static AdLoaderPool getDefaultLoaderManager() {
        long startTime = System.currentTimeMillis();

        AdLoaderPool loaderManager = Factories.getLoaderManager();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return loaderManager;
    }

    /**
     * Returns the live, unfiltered set for key, or null for a null or unknown key; changes to it
     * change the stored set.
     */
    public Set<LoaderEntry> getLoaders(String key) {
        long startTime = System.currentTimeMillis();

        Set<LoaderEntry> result = getLoaderSet(key, false);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return result;
    }

    /**
     * Builds a text listing of key followed by each entry's position id, in set order. An unknown
     * key yields only the leading decoded text. setLoaderState uses the result as a statistics
     * caption.
     */
    public String dumpKey(String loaderKey) {
        long startTime = System.currentTimeMillis();

        StringBuilder result = new StringBuilder(StringDecoder.decrypt(""));
        ConcurrentSkipListSet<LoaderEntry> loaders = loaderSets.get(loaderKey);
        if (loaders != null) {
            result.append(StringDecoder.decrypt(""));
            result.append(loaderKey);
            result.append(StringDecoder.decrypt(""));
            Iterator<LoaderEntry> iterator = loaders.iterator();
            while (iterator.hasNext()) {
                result.append(iterator.next().loader.getPositionId());
                result.append(StringDecoder.decrypt(""));
            }
        }
        String output = result.toString();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return output;
    }

    /**
     * Returns the map's live values view, not a copy, so sets added or removed later show up in
     * it.
     */
    public Collection<? extends SortedSet<LoaderEntry>> getAllSets() {
        long startTime = System.currentTimeMillis();

        Collection<ConcurrentSkipListSet<LoaderEntry>> collection = loaderSets.values();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return collection;
    }

    /**
     * Builds a probe entry with LoaderEntry.create and removes it; a ConcurrentSkipListSet's
     * remove matches by the set's ordering, not by equals. If that fails, restoreSet searches by
     * loader identity and stores a new set. In both cases dispatchLoaders then runs on the set
     * object read at the start. A null key, unknown key or empty set does nothing beyond the first
     * log line.
     */
    public void removeLoader(String key, AdLoader loderLloader) {
        long startTime = System.currentTimeMillis();
        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key);
        if (key == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }
            return;
        }
        if (loaderSets.containsKey(key)) {

            ConcurrentSkipListSet<LoaderEntry> loaderList = loaderSets.get(key);

            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loaderList.toString());
            }

            if (!loaderList.isEmpty()) {
                LoaderEntry loaderEntry = LoaderEntry.create(loderLloader);
                boolean result = loaderList.remove(loaderEntry);
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + result);
                if (result) {
                    LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loderLloader.getPositionId()).append(StringDecoder.decrypt("")).append(loderLloader.getController() == null ? "" : loderLloader.getController().getSourceId()).append(StringDecoder.decrypt("")).toString());
                    if (AppCore.isConfigEnabled()) {
                        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loaderList.toString());
                    }
                } else {
                    restoreSet(key, loaderList, loaderEntry);
                    if (AppCore.isConfigEnabled()) {
                        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loaderSets.get(key).toString());
                    }
                }
                AdLoaderManager5.dispatchLoaders(loaderList, false);
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Delegates to putLoaders with a null demoted set. putLoaders empties the caller's loaders set
     * once the entries are stored.
     */
    public void addLoaders(String key, Set<LoaderEntry> loaders) {
        long startTime = System.currentTimeMillis();

        putLoaders(key, loaders, null);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Returns the first loader in set order that is not due for refresh, is not used, has a source
     * key equal to adSource and passes matchesType. It neither filters the set first nor marks the
     * loader consumed. A null adSource, unknown key or no match gives null.
     */
    public AdLoader findLoader(String key, String adSource, int adType) {
        long startTime = System.currentTimeMillis();

        if (adSource == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return null;
        }

        if (!loaderSets.containsKey(key)) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return null;
        }

        ConcurrentSkipListSet<LoaderEntry> loaderList = loaderSets.get(key);

        if (loaderList == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return null;
        }
        Iterator<LoaderEntry> iterator = loaderList.iterator();
        while (iterator.hasNext()) {
            LoaderEntry entry = iterator.next();
            if (!entry.shouldRefresh()) {
                AdLoader loader = entry.loader;
                if (loader != null && !loader.isUsed() && adSource.equals(loader.getSourceKey()) && matchesType(loader, adType)) {

                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;

                    if (duration > 1742550002965L) {
                        System.out.println( duration + "");
                    }

                    return loader;
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return null;
    }

    /**
     * Calls hasMatching with no source or sub-source. listLooseLoader is the opposite of local
     * mode, so outside local mode any surviving entry counts, while in local mode the normal
     * branch needs one with ads available.
     */
    public boolean hasLoader(String loaderKey) {
        long startTime = System.currentTimeMillis();

        boolean result = hasMatching(loaderKey, null, null, !isEnabled());

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return result;
    }

    /**
     * Same as hasLoader, except the caller sets listLooseLoader directly through fullSearch.
     */
    public boolean hasLoaderFor(String key, boolean fullSearch) {
        long startTime = System.currentTimeMillis();

        boolean result = hasMatching(key, null, null, fullSearch);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return result;
    }

    /**
     * Counts entries that have a loader after filterLoaders has pruned the stored set. With
     * includeAll false, idle loaders are left out. Example: four surviving entries with one idle
     * give 3, or 4 with includeAll. A null or unknown key gives 0.
     */
    public int countLoaders(String loaderKey, boolean includeAll) {
        long startTime = System.currentTimeMillis();

        if (loaderKey == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return 0;
        }

        if (loaderSets.containsKey(loaderKey)) {
            ConcurrentSkipListSet<LoaderEntry> loaderList = loaderSets.get(loaderKey);

            if (loaderList != null && !loaderList.isEmpty()) {
                loaderList = filterLoaders(loaderList);
            }

            List<LoaderEntry> validLoaders = new ArrayList<LoaderEntry>();
            if (loaderList != null) {
                Iterator<LoaderEntry> iterator = loaderList.iterator();

                while (iterator.hasNext()) {
                    LoaderEntry entry = iterator.next();
                    if (entry.loader != null) {
                        if (includeAll) {
                            validLoaders.add(entry);
                        } else {
                            if (isIdle(entry.loader)) {
                                continue;
                            }
                            validLoaders.add(entry);
                        }
                    }
                }
            }
            int size = validLoaders.size();

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return size;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return 0;
    }

    /**
     * Has no effect here. filterLoaders calls it with the last level it read when a pass with
     * removals leaves the set empty, and a subclass may override it.
     */
    public void onLevelChanged(int previousLevel) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * An idle loader is non-null, holds zero available ads and is not loading; a loader that is
     * still loading is not idle, even with zero ads.
     */
    public boolean isIdle(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        boolean result = loader != null && loader.getAvailableCount() == 0 && !loader.isLoading();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return result;
    }

    /**
     * Empties the set in place but keeps the key mapped, so containsKey stays true and later adds
     * reuse the same set object. A null key does nothing.
     */
    public void clearKey(String key) {
        long startTime = System.currentTimeMillis();

        if (key == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }
        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt(""));
        if (loaderSets.containsKey(key)) {

            ConcurrentSkipListSet<LoaderEntry> loaderSet = loaderSets.get(key);

            if (loaderSet != null) {

                loaderSet.clear();

                if (AppCore.isConfigEnabled()) {
                    LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loaderSet.toString());
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Reads the shared config's local-mode flag. It decides idle skipping during acquisition, the
     * action taken in switchLoader, and the listLooseLoader value in hasLoader and
     * hasMatchingLoader.
     */
    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();

        boolean result = AdConfigManager2.getSharedInstance().shouldUseLocal();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return result;
    }

    /**
     * return true if contains any available loader *
     */
    public boolean hasMatching(String key, String adSource, String loaderId, boolean listLooseLoader) {
        // Returns true as soon as one entry passes the branch rules below, and false otherwise.
        // For keys with the decoded prefix and a whitelisted adSource, the entry's source name
        // must equal adSource or its sub-source name must equal loaderId, and idle entries are
        // skipped unless listLooseLoader is set. For other keys, any surviving entry counts when
        // listLooseLoader is set; otherwise the entry needs ads available.
        long startTime = System.currentTimeMillis();

        boolean result = false;

        if (key == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return false;
        }

        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<LoaderEntry> loaderSet = loaderSets.get(key);

            // The stored set is filtered in place before the test, so this query also prunes it.
            if (loaderSet != null && !loaderSet.isEmpty()) {
                loaderSet = filterLoaders(loaderSet);
            }

            if (loaderSet != null && !loaderSet.isEmpty()) {
                if (key.startsWith(StringDecoder.decrypt("")) && AdConfigManager2.getSharedInstance().isInWhiteList(adSource)) {
                    Iterator<LoaderEntry> iterator = loaderSet.iterator();
                    while (iterator.hasNext()) {
                        LoaderEntry entry = iterator.next();
                        AdLoader loader = entry.loader;
                        if (!listLooseLoader && isIdle(loader)) {
                            continue;
                        }
                        // An entry is rejected only when both comparisons fail, and an empty name
                        // counts as a mismatch. Example: with adSource X and loaderId S, source Y
                        // with sub-source S matches, while source Y with sub-source T does not.
                        if ((TextUtils.isEmpty(loader.getSourceName()) || !loader.getSourceName().equals(adSource)) && (TextUtils.isEmpty(loader.getSubSourceName()) || !loader.getSubSourceName().equals(loaderId))) {
                            continue;
                        }

                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }

                        return true;
                    }

                } else {
                    // With listLooseLoader, any entry left after filtering is enough, even one
                    // with zero ads.
                    if (listLooseLoader) {

                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;

                        if (duration > 1742550002966L) {
                            System.out.println( duration + "");
                        }

                        return true;
                    }

                    Iterator<LoaderEntry> iterator = loaderSet.iterator();

                    while (iterator.hasNext()) {
                        LoaderEntry entry = iterator.next();
                        if (entry.loader.getAvailableCount() > 0) {

                            long endTime = System.currentTimeMillis();
                            long duration = endTime - startTime;

                            if (duration > 1742550002966L) {
                                System.out.println( duration + "");
                            }

                            return true;
                        }
                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return result;
    }

    /**
     * Hands out the first usable loader for the request's key, trying entries in set order after
     * filtering the stored set in place. pickPreferred may replace each candidate with a
     * same-priority sibling that better fits the preferred source. Unless the request is a peek,
     * the returned loader is marked consumed. On both paths its position config eCPM price is set
     * to -1.0. A missing key, an empty set or no usable entry gives null.
     */
    public AdLoader acquireLoader(AdRequest2 adRequest) {
        long startTime = System.currentTimeMillis();
        String key = adRequest.getKey();
        boolean peek = adRequest.isPeek();
        String bd = adRequest.getPreferredSource();
        String bq = adRequest.getPreferredSubSource();
        AdLoader currentLoader = adRequest.getCurrentLoader();
        boolean filterEnabled = adRequest.isFilterEnabled();
        boolean allowIdle = adRequest.isAllowIdle();
        if (!loaderSets.containsKey(key)) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }
            return null;
        }

        ConcurrentSkipListSet<LoaderEntry> loaderSet = loaderSets.get(key);
        if (loaderSet == null || loaderSet.isEmpty()) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return null;
        }
        // filterLoaders returns the same object it was given, so list is the live stored set, not
        // a copy.
        ConcurrentSkipListSet<LoaderEntry> list = filterLoaders(loaderSet);

        if (list.isEmpty()) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }
            return null;
        }
        // When the key has the decoded prefix and the preferred source is whitelisted, only
        // entries whose source name equals it, or whose sub-source name equals the preferred
        // sub-source, are considered.
        boolean needsFilter = (key.startsWith(StringDecoder.decrypt("")) && AdConfigManager2.getSharedInstance().isInWhiteList(bd));

        // set once the caller's current loader was skipped by the filter
        boolean currentSkipped = false;
        Iterator<LoaderEntry> iterator = list.iterator();
        while (iterator.hasNext()) {
            LoaderEntry entry = iterator.next();

            AdLoader loader = entry.loader;
            // level is read from the loop's entry before pickPreferred can swap it, and it is used
            // only in the blocked log line.
            int level = loader.getLevel();
            if (needsFilter) {
                boolean isMatching = false;

                if (!TextUtils.isEmpty(loader.getSourceName()) && loader.getSourceName().equals(bd)) {
                    isMatching = true;
                } else if (!TextUtils.isEmpty(loader.getSubSourceName()) && loader.getSubSourceName().equals(bq)) {
                    isMatching = true;
                }

                if (!isMatching) {
                    continue;
                }
            }

            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + bd + StringDecoder.decrypt("") + bq);
            if(!allowIdle && isEnabled() && isIdle(loader)){
                LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getPriority()).append(StringDecoder.decrypt("")).append(loader.getController() == null ? "" : loader.getController().getSourceId()).append(StringDecoder.decrypt("")).toString());
                continue;
            }

            // pickPreferred scans the whole filtered list and does not apply the
            // whitelisted-source narrowing. The entry it returns can therefore be one the loop
            // skipped or has not reached yet.
            entry = pickPreferred(adRequest, entry, list);
            loader = entry.loader;
            // If the chosen loader is blocked and is the caller's current loader, it is remembered
            // without a report; any other blocked loader is reported with code 1. Either way the
            // loop moves on to the next entry.
            if(filterEnabled && LoaderFilter.isBlocked(loader)){
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + level + StringDecoder.decrypt("") + loader.getSourceKey() + StringDecoder.decrypt(""));
                if (currentLoader != null && loader == currentLoader) {
                    currentSkipped = true;
                    continue;
                }
                ReportHelper2.reportWithCodeString(loader.getStatistics(), 1);
                continue;
            }
            // If the caller's current loader was skipped earlier and a different loader is now
            // handed out, the current loader is reported with code 1 at this point.
            if (currentSkipped && loader != currentLoader) {
                ReportHelper2.reportWithCodeString(currentLoader.getStatistics(), 1);
            }
            if (AppCore.isConfigEnabled()) {
                if(peek){
                    LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getController() == null ? "" : loader.getController().getSourceId()).append(StringDecoder.decrypt("")).toString());
                } else{
                    LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getController() == null ? "" : loader.getController().getSourceId()).append(StringDecoder.decrypt("")).toString());
                }
            }
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + list.toString());
            }
            // A peek leaves the loader unmarked, so a later call can hand it out again.
            if (!peek) {
                loader.markConsumed();
            }
            loader.getPositionConfig().setEcpmPrice(-1.0);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return loader;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }
        return null;
    }

    /**
     * Collects up to two loaders in set order after in-place filtering. It skips entries outside
     * the whitelisted-source narrowing, blocked ones, and loaders
     * AdLoaderManager5.isDuplicateLoader flags against the first slot. Unlike acquireLoader, it
     * has no idle check. The returned array always has length 2; unused slots stay null, and a
     * missing key returns two nulls.
     */
    public AdLoader[] acquireLoaders(AdRequest2 collector) {
        long startTime = System.currentTimeMillis();

        String key = collector.getKey();
        boolean peek = collector.isPeek();
        String bd = collector.getPreferredSource();
        String bq = collector.getPreferredSubSource();
        AdLoader currentLoader = collector.getCurrentLoader();
        boolean filterEnabled = collector.isFilterEnabled();
        AdLoader ret[] = new AdLoader[2];
        if (!loaderSets.containsKey(key)) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return ret;
        }
        ConcurrentSkipListSet<LoaderEntry> loaderSet = loaderSets.get(key);
        LoaderEntry tmp = null;
        int count = 0;
        if (loaderSet != null && !loaderSet.isEmpty()) {
            // Reassigning loaderSet to the filter result keeps the same live set object, now
            // pruned.
            loaderSet = filterLoaders(loaderSet);
            if (loaderSet.isEmpty()) {

                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;

                if (duration > 1742550002965L) {
                    System.out.println( duration + "");
                }
                return ret;
            }

            Iterator<LoaderEntry> iterator = loaderSet.iterator();

            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            boolean isReceiver = (key.startsWith(StringDecoder.decrypt("")) && AdConfigManager2.getSharedInstance().isInWhiteList(bd));
            // count is the number of filled slots; the loop stops once two are filled or the set
            // runs out.
            while (iterator.hasNext() && count < 2) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + count);
                LoaderEntry entry = iterator.next();
                AdLoader loader = entry.loader;
                if (isReceiver) {
                    boolean isMatching = false;

                    if (!TextUtils.isEmpty(loader.getSourceName()) && loader.getSourceName().equals(bd)) {
                        isMatching = true;
                    } else if (!TextUtils.isEmpty(loader.getSubSourceName()) && loader.getSubSourceName().equals(bq)) {
                        isMatching = true;
                    }

                    if (!isMatching) {
                        continue;
                    }
                }
                if (filterEnabled && LoaderFilter.isBlocked(loader)) {
                    LogUtils.logDebug(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getLevel() + StringDecoder.decrypt("") + loader.getSourceKey() + StringDecoder.decrypt(""));
                    // When blocked, the caller's own current loader is only logged; other blocked
                    // loaders are reported with code 1.
                    if (currentLoader != null && loader == currentLoader) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt(""));
                    } else {
                        ReportHelper2.reportWithCodeString(loader.getStatistics(), 1);
                    }
                    continue;
                }
                if (AppCore.isConfigEnabled()) {
                    if(peek){
                        LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getController() == null ? "" : loader.getController().getSourceId()).append(StringDecoder.decrypt("")).toString());
                    } else{
                        LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getController() == null ? "" : loader.getController().getSourceId()).append(StringDecoder.decrypt("")).toString());
                    }
                }

                if (AppCore.isConfigEnabled()) {
                    LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loaderSet.toString());
                }

                // Only ret[0] is passed for comparison, so the first accepted loader is never
                // rejected as a duplicate. Each accepted loader gets an eCPM price of -1.0, and
                // tmp tracks the last accepted entry.
                if (!AdLoaderManager5.isDuplicateLoader(logTag, ret[0], loader)) {
                    loader.getPositionConfig().setEcpmPrice(-1.0);
                    ret[count++] = loader;
                    tmp = entry;
                }
            }
        }

        // When a preferred source or sub-source is set, pickPreferred works on the priority group
        // of the last accepted entry and its result is merged in. Example with two equal-priority
        // results: a new preferred C gives [C, old ret0], and a preferred loader already in ret1
        // swaps the pair. With unequal priorities, a new preferred loader replaces ret[1]. With
        // one result, it replaces ret[0].
        if (count > 0 && (!TextUtils.isEmpty(bd) || !TextUtils.isEmpty(bq))) {
            AdLoader loader = pickPreferred(collector, tmp, loaderSet).loader;
            if (count == 2) {
                AdLoader ret0 = ret[0];
                AdLoader ret1 = ret[1];
                if (loader != ret0 && loader != ret1) {
                    if (ret0.getPriority() == ret1.getPriority()) {
                        ret[0] = loader;
                        ret[1] = ret0;
                    } else {
                        ret[1] = loader;
                    }
                } else {
                    if (ret0.getPriority() == ret1.getPriority()) {
                        if (ret1 == loader) {
                            AdLoader tmploader = ret[0];
                            ret[0] = ret[1];
                            ret[1] = tmploader;
                        }
                    }
                }
            } else {
                ret[0] = loader;
            }
        }

        // Consumption happens after the merge, so the loader finally in each slot is the one
        // marked; a loader displaced by the merge stays unmarked.
        if (!peek) {
            for (int i = 0; i < 2; i++) {
                if (ret[i] != null) {
                    ret[i].markConsumed();
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }
        return ret;
    }

    /**
     * Bulk insert for key. Each used entry in loadersToAdd is first added to the caller's demoted
     * set, and entries found in demoted are then left out, so used entries are not stored. The
     * key's set is created if absent, trimmed by sortAndEvict and dispatched with true.
     * loadersToAdd is cleared before returning, which empties the caller's set.
     */
    public void putLoaders(String key, Set<LoaderEntry> loadersToAdd, Set<LoaderEntry> demoted) {
        long startTime = System.currentTimeMillis();

        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt(""));

        if (loadersToAdd == null || loadersToAdd.isEmpty()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt(""));

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }
            return;
        }

        Iterator<LoaderEntry> iterator = loadersToAdd.iterator();
        while (iterator.hasNext()) {
            LoaderEntry entry = iterator.next();
            if (entry != null && entry.loader.isUsed()) {
                demoted.add(entry);
            }
        }
        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loadersToAdd.toString());

        // A missing key gets a new empty set stored in the map before any entries are added.
        ConcurrentSkipListSet<LoaderEntry> loaderSet = loaderSets.get(key);
        if (loaderSet == null) {
            loaderSet = new ConcurrentSkipListSet<LoaderEntry>();
            loaderSets.put(key, loaderSet);
        }
        // An empty demoted set means nothing is excluded, so all entries are added in one call.
        if (demoted == null || demoted.size() == 0) {
            loaderSet.addAll(loadersToAdd);
        } else {
            // entries in demoted are left out
            Iterator<LoaderEntry> iterator1 = loadersToAdd.iterator();
            while (iterator1.hasNext()) {
                LoaderEntry entry = iterator1.next();
                if (!demoted.contains(entry)) {
                    loaderSet.add(entry);
                } else {
                    LogUtils.logWarn(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + entry.loader.getPositionId() + StringDecoder.decrypt(""));
                }
            }
        }
        // sortAndEvict takes the first element of loadersToAdd as its selected loader. This must
        // happen before the clear below, because next() on an empty set would throw
        // NoSuchElementException.
        sortAndEvict(loaderSet, loadersToAdd.iterator().next().loader);
        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loaderSet.toString());
        loadersToAdd.clear();
        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loadersToAdd.toString());
        AdLoaderManager5.dispatchLoaders(loaderSet, true);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * hasMatching with a source and sub-source to look for; like hasLoader, it is loosened outside
     * local mode.
     */
    public boolean hasMatchingLoader(String loaderKey, String adSource, String loaderId) {
        long startTime = System.currentTimeMillis();

        boolean result = hasMatching(loaderKey, adSource, loaderId, !isEnabled());

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return result;
    }

    /**
     * Lists each key that starts with the decoded prefix, followed by its set's toString and a
     * blank line. dumpOthers tests the same prefix, so the two listings together cover every key
     * once.
     */
    public String dumpAll() {
        long startTime = System.currentTimeMillis();

        String result;

        StringBuffer sb = new StringBuffer(StringDecoder.decrypt(""));

        Set<String> keysToDump = loaderSets.keySet();
        Iterator<String> iterator = keysToDump.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.startsWith(StringDecoder.decrypt(""))) {
                ConcurrentSkipListSet<LoaderEntry> sortedSet = loaderSets.get(key);
                if (sortedSet != null) {
                    sb.append(key);
                    sb.append(StringDecoder.decrypt(""));
                    sb.append(sortedSet.toString());
                    sb.append("\n");
                    sb.append("\n");
                }
            }
        }
        result = sb.toString();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
        return result;
    }

    /**
     * Adds one ready, unused loader to key's set. The stored entry wraps loader.getInnerLoader(),
     * not the loader itself, while sortAndEvict receives the outer loader as its selected one.
     * Controller flags are tested in order: flag1 or suspended marks the loader sorted and keeps
     * trimming, while flag8 marks fixed order and flag1024 manual order, both of which skip
     * sortAndEvict.
     */
    public void cacheLoader(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        if (loader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }

        if (!loader.isReady()) {
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getController() != null ? loader.getController().getSourceId() : "").append(StringDecoder.decrypt("")).toString());
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }
        if (loader.isUsed()) {
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loader.getPositionId()).append(StringDecoder.decrypt("")).append(loader.getController() != null ? loader.getController().getSourceId() : "").append(StringDecoder.decrypt("")).toString());
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return;
        }
        // With a null controller no marking happens, trimming runs, and positions start from 0.
        AdController2 ac = loader.getController();


        // whether the set gets sorted and trimmed after adding
        boolean needDispatch = true;
        if (ac != null) {
            if (ac.hasFlag1() || ac.isSuspended()) {
                loader.markSorted();
            } else if (ac.hasFlag8()) {
                loader.markFixedOrder();
                // Fixed and manual order leave the set as inserted, with no eviction pass.
                needDispatch = false;
            } else if (ac.hasFlag1024()) {
                loader.markManualOrder();
                needDispatch = false;
            }
        }
        AdLoader loaderPool = loader.getInnerLoader();

        ConcurrentSkipListSet<LoaderEntry> loaders = null;
        if (loaderSets.containsKey(key)) {
            loaders = loaderSets.get(key);

            // If the key disappeared between containsKey and get, a new set is built here, and the
            // put below stores it.
            if (loaders == null) {
                loaders = new ConcurrentSkipListSet<LoaderEntry>();
            }
        } else {
            loaders = new ConcurrentSkipListSet<LoaderEntry>();
            loaderSets.put(key, loaders);
        }

        LoaderEntry le = LoaderEntry.create(loaderPool);
        loaders.add(le);

        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(key).append(StringDecoder.decrypt("")).append(loaderPool.getPositionId()).append(StringDecoder.decrypt("")).append(loaderPool.getPriority()).append(StringDecoder.decrypt("")).append(loaderPool.getController() != null ? loaderPool.getController().getSourceId() : "").append(StringDecoder.decrypt("")).toString());
        }
        if (needDispatch) {
            sortAndEvict(loaders,loader);
        }
        // Positions start at 1 when the controller is ready and the loader is high priority, and
        // at 0 otherwise. Example: three entries give 1, 2, 3 or 0, 1, 2.
        assignPositions(loaders, (ac != null && ac.isReady() && loader.isHighPriority()) ? 1 : 0);
        loaderSets.put(key, loaders);

        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + loaders.toString());
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
    }

    /**
     * Lists the keys that do not start with the decoded prefix, in the same format as dumpAll.
     */
    public String dumpOthers() {
        long startTime = System.currentTimeMillis();

        String result;

        StringBuffer sb = new StringBuffer(StringDecoder.decrypt(""));

        Set<String> keysToDump = loaderSets.keySet();
        Iterator<String> iterator = keysToDump.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.startsWith(StringDecoder.decrypt(""))) {
                continue;
            }
            ConcurrentSkipListSet<LoaderEntry> sortedSet = loaderSets.get(key);
            if (sortedSet != null) {
                sb.append(key);
                sb.append(StringDecoder.decrypt(""));
                sb.append(sortedSet.toString());
                sb.append("\n");
                sb.append("\n");
            }
        }
        result = sb.toString();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }
        return result;
    }

    /**
     * get loaders for the input key, filtered when requested
     */
    public Set<LoaderEntry> getLoaderSet(String key, boolean filtered) {
        // Returns the live stored set. When filtered is true and the set is non-empty,
        // filterLoaders prunes it in place first, so even this read can change stored state. A
        // null or unknown key gives null.
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return null;
        }

        if (!loaderSets.containsKey(key)) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002966L) {
                System.out.println( duration + "");
            }

            return null;
        }

        ConcurrentSkipListSet<LoaderEntry> loaderSet = loaderSets.get(key);

        if (filtered && loaderSet != null && loaderSet.size() > 0) {
            loaderSet = filterLoaders(loaderSet);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002966L) {
            System.out.println( duration + "");
        }

        return loaderSet;
    }

    /**
     * remove loaders that are stale, flagged or used *
     */
    public ConcurrentSkipListSet<LoaderEntry> filterLoaders(ConcurrentSkipListSet<LoaderEntry> loaderSet) {
        // Visits each entry once and drops it if it is due for refresh, flagged with bit 4, 8, 2
        // or 16 (tested in that order), or used; setLoaderState reports each drop. The result is
        // the same set object that was passed in, changed in place. Only a null input returns
        // null.
        long startTime = System.currentTimeMillis();

        if (loaderSet == null) {

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002965L) {
                System.out.println( duration + "");
            }

            return null;
        }

        int previousLevel = -1;
        List<AdLoader> loadersToRemove = new ArrayList<AdLoader>();
        boolean needDispatch = false;
        Iterator<LoaderEntry> iterator = loaderSet.iterator();
        while (iterator.hasNext()) {
            LoaderEntry entry = iterator.next();
            AdLoader loader = entry.loader;
            // hasConsumed records whether the loader had no ads left. The used branch clears it,
            // so used loaders are not passed to findBestLoader or switchLoader.
            boolean hasConsumed = loader.getAvailableCount() == 0;
            // previousLevel ends up as the level of the last entry visited, and that value is what
            // onLevelChanged receives.
            previousLevel = loader.getLevel();
            boolean loaderRemoved;
            if (entry.shouldRefresh()) {
                setLoaderState(loader, 1, 0);
                loaderRemoved = loaderSet.remove(entry);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getPriority() + StringDecoder.decrypt("") + loaderRemoved);
                needDispatch = true;
            } else if (loader.hasFlag(4)) {
                setLoaderState(loader, 3, 4);
                loaderRemoved = loaderSet.remove(entry);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getPriority() + StringDecoder.decrypt(""));
                needDispatch = true;
            } else if (loader.hasFlag(8)) {
                setLoaderState(loader, 3, 8);
                loaderRemoved = loaderSet.remove(entry);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getPriority() + StringDecoder.decrypt(""));
                needDispatch = true;
            } else if (loader.hasFlag(2)) {
                setLoaderState(loader, 3, 2);
                loaderRemoved = loaderSet.remove(entry);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getPriority() + StringDecoder.decrypt(""));
                needDispatch = true;
            } else if (loader.hasFlag(16)) {
                setLoaderState(loader, 3, 16);
                loaderSet.remove(entry);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getPriority() + StringDecoder.decrypt(""));
                needDispatch = true;
                // Flag-16 entries are removed but recorded as not removed, so they are also queued
                // for the id-based removal below.
                loaderRemoved = false;
            } else if (loader.isUsed()) {
                setLoaderState(loader, 2, 0);
                loaderRemoved = loaderSet.remove(entry);
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getPriority() + StringDecoder.decrypt(""));
                needDispatch = true;
                hasConsumed = false;
            } else {
                loaderRemoved = false;
            }

            // needDispatch is never reset inside the loop; once set, it stays set for every later
            // entry in this pass.
            if (needDispatch && hasConsumed) {
                AdLoader betterLoader = findBestLoader(loader);
                switchLoader(entry.loader, betterLoader);
            }

            // Loaders queued here are removed after the loop by removeDuplicates, which matches on
            // loader id and position id and so also drops other entries that share those ids.
            if (needDispatch && !loaderRemoved) {
                loadersToRemove.add(loader);
            }
        }

        if (loadersToRemove.size() != 0) {
            loaderSet = removeDuplicates(loaderSet, loadersToRemove);
            loadersToRemove.clear();
        }
        // After any drop the set is dispatched with false; if it ended up empty, onLevelChanged is
        // called first.
        if (needDispatch) {
            if (loaderSet == null || loaderSet.size() == 0) {
                onLevelChanged(previousLevel);
            }

            AdLoaderManager5.dispatchLoaders(loaderSet, false);

        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1742550002965L) {
            System.out.println( duration + "");
        }

        return loaderSet;
    }

    /**
     * The field initialiser runs before this body, so the tag becomes the initial value, a decoded
     * separator and the namespace, in that order.
     */
    public LoaderManager(String namespace) {
        logTag = logTag + StringDecoder.decrypt("") + namespace;
    }

    /**
     * Holds one shared instance each of the cache, image manager, loader pool and registry,
     * created when the class is initialised. The getters return those same objects, and the
     * private constructor allows no instances.
     */
    public static class Factories {
        private static final AdCache cache = new AdLoaderCache();
        private static final ImageManager imageManager = new DefaultImageManager();
        private static final AdLoaderPool loaderManager = new LoaderManagerImpl();
        private static final AdLoaderRegistry registry = new AdLoaderManager4();

        private Factories() {
        }

        public static ImageManager getImageManager() {
            long startTime = System.currentTimeMillis();

            ImageManager result = imageManager;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002964L) {
                System.out.println( duration + "");
            }

            return result;
        }

        public static AdLoaderRegistry getRegistry() {
            long startTime = System.currentTimeMillis();

            AdLoaderRegistry result = registry;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002964L) {
                System.out.println( duration + "");
            }

            return result;
        }

        public static AdLoaderPool getLoaderManager() {
            long startTime = System.currentTimeMillis();

            AdLoaderPool result = loaderManager;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002964L) {
                System.out.println( duration + "");
            }

            return result;
        }

        public static AdCache getCache() {
            long startTime = System.currentTimeMillis();

            AdCache result = cache;

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1742550002964L) {
                System.out.println( duration + "");
            }

            return result;
        }
    }

}
