/*
 * Picks which ad loader in a chain should show an ad, then shows it, falling back to another
 * loader, to a parent chain or to an error callback. loadAndShowAd takes the loader the chain
 * polls next and replaces it if it is expired, active or turned away, or if the chain finds
 * another candidate for it. It then builds a showing loader bound to this chain. showAd and the
 * replacement path both re-enter loadAndShowAd, so every swapped-in loader passes the same checks.
 * isReadyToShow runs a lighter form of those tests without showing anything, and all state lives
 * on the inherited chain: loader list, loading flag, log buffer, listener and parent.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdShowHelper extends AdInfo2 {

    /**
     * The prefix reads adPlatform and fillMode after super() returns, so the superclass
     * constructor must already have filled them from the record.
     */
    public AdShowHelper(CacheRecord cacheRecord) {
        super(cacheRecord);
        this.logPrefix = StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + cacheRecord.getUrl() + StringDecoder.decode("") + fillMode + StringDecoder.decode("");
    }

    /**
     * Works on the given chain rather than on this, so any AdInfo2 can be driven; the int is
     * passed unchanged to every show and showAd call it makes.
     */
    public static void loadAndShowAd(AdInfo2 adLoaderHorizontal, Activity activity, int i) {
        long arrayPos = System.currentTimeMillis();
        LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
        // The loader to show is polled first, and the fallback candidate is then chosen from the
        // loader list as it stands after that poll.
        AdLoader pollNextLoader = adLoaderHorizontal.pollNextLoader(true);
        AdLoader selectBestLoader = selectBestLoader(adLoaderHorizontal.loaderList);
        // The unit's record count on the ad context goes up whenever the list is non-empty, before
        // any outcome is known.
        if (adLoaderHorizontal.loaderList.size() > 0) {
            adLoaderHorizontal.getAdContext().incrementRecord(adLoaderHorizontal.unitId);
        }
        // With nothing to poll, a fresh selection is made and only its first element is used; it
        // is inserted into the chain and loading is set, so later removals and swaps treat it like
        // any polled loader.
        if (pollNextLoader == null) {
            AdLoader[] selectBestLoader2 = LoaderSelector.selectLoaderPair(adLoaderHorizontal.adPlatform, adLoaderHorizontal.adContext, null, true, false);
            pollNextLoader = selectBestLoader2.length > 0 ? selectBestLoader2[0] : pollNextLoader;
            if (pollNextLoader != null) {
                adLoaderHorizontal.loading = true;
                adLoaderHorizontal.insertLoader(pollNextLoader);
            } else {
                LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
            }
        }
        if (pollNextLoader != null) {
            pollNextLoader.setChain(adLoaderHorizontal);
            LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
            boolean isExpired = pollNextLoader.isExpired();
            boolean isActive = LoaderEntry.isActive(pollNextLoader);
            // When the loader is neither expired nor active, the platform check passes (priority 0
            // is sent as the boolean) and tryLoad returns true, it is flagged as expired, so it
            // takes the replacement path below instead of being shown.
            if (!(isExpired || isActive || !AdPriceChecker.isAdEnabled(pollNextLoader.getPlatformName(), pollNextLoader.getAdType(), pollNextLoader.getPriority() == 0)) && adLoaderHorizontal.tryLoad(pollNextLoader)) {
                isExpired = true;
            }
            if (isExpired || isActive) {
                // The error object says which of the two flags caused the rejection, and it is
                // reused both for the log line and for the failure report.
                NamedCode buildError = adLoaderHorizontal.createError(pollNextLoader, isExpired, isActive);
                LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + buildError.getName() + StringDecoder.decode("") + pollNextLoader.getLogName());
                // The best-priced loader from the list is taken first and dropped from the list,
                // so a later pass cannot pick it a second time.
                if (selectBestLoader != null) {
                    adLoaderHorizontal.loaderList.remove(selectBestLoader);
                    LogUtils.logInfoToFile(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode("") + selectBestLoader.getLogName(), adLoaderHorizontal.logToFile);
                } else {
                    // Otherwise the rejected loader is removed and reported, and another is polled
                    // with the same bidding flag.
                    adLoaderHorizontal.removeAndReport(pollNextLoader);
                    selectBestLoader = adLoaderHorizontal.pollLoader(pollNextLoader.isBidding(), true);
                    // If the poll hands back the rejected loader itself, it is treated as no
                    // replacement, which stops it from being shown again.
                    if (selectBestLoader == pollNextLoader) {
                        selectBestLoader = null;
                    }
                    if (selectBestLoader != null) {
                        LogUtils.logInfoToFile(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode("") + selectBestLoader.getLogName(), adLoaderHorizontal.logToFile);
                    }
                }
                // With a replacement, the rejected loader is swapped out and showAd re-enters
                // loadAndShowAd, so the new loader passes every check again.
                if (selectBestLoader != null) {
                    LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode("") + selectBestLoader.getLogName());
                    adLoaderHorizontal.logBuffer.append(StringDecoder.decode(""));
                    adLoaderHorizontal.removeWithLog(pollNextLoader, false);
                    adLoaderHorizontal.insertLoader(selectBestLoader);
                    adLoaderHorizontal.showAd(activity, i);
                } else {
                    LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
                    String code = buildError.getCode() + StringDecoder.decode("") + buildError.getName();
                    pollNextLoader.reportShowFailed(adLoaderHorizontal.getAdContext(), code);
                    AdEventListener2 resultListener = adLoaderHorizontal.listener;
                    if (resultListener != null) {
                        resultListener.onError(buildError);
                    }
                }
                long currentTimeMillis = System.currentTimeMillis() - arrayPos;
                if (currentTimeMillis > 1742550002930L) {
                    System.out.println("" + currentTimeMillis);
                    return;
                }
                return;
            }
            LogUtils.logDebug(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode("") + pollNextLoader.getLogName());
            boolean isLoaded = AdCacheManager2.isLoaded(pollNextLoader);
            // Serial mode: a loader found by findLoader replaces the polled one outright; the
            // polled one is only shown if no such loader is found and it is not valid.
            if (!adLoaderHorizontal.allowParallel) {
                AdLoader findLoader = adLoaderHorizontal.findLoader(pollNextLoader, isLoaded);
                if (findLoader != null) {
                    adLoaderHorizontal.logBuffer.append(StringDecoder.decode(""));
                    adLoaderHorizontal.removeAndReport(pollNextLoader);
                    adLoaderHorizontal.insertLoader(findLoader);
                    // Event logging and the record count happen only for a loader that did not
                    // come from the cache, so a cached entry is never counted twice.
                    if (!pollNextLoader.isFromCache()) {
                        adLoaderHorizontal.logEvent(adLoaderHorizontal.unitId, pollNextLoader);
                        adLoaderHorizontal.getAdContext().incrementRecord(adLoaderHorizontal.unitId);
                    }
                    LogUtils.logDebug(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode("") + findLoader.getPrice() + StringDecoder.decode("") + pollNextLoader.getPrice() + StringDecoder.decode(""));
                    pollNextLoader = findLoader;
                } else if (AdCacheManager2.isValid(pollNextLoader)) {
                    StringDecoder.decode("");
                    LogUtils.logWarn(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
                    ReportHelper2.reportWithCodeString(pollNextLoader.getStatistics(), 1);
                    if (!pollNextLoader.isFromCache()) {
                        adLoaderHorizontal.logBuffer.append(StringDecoder.decode(""));
                        adLoaderHorizontal.removeAndReport(pollNextLoader);
                        adLoaderHorizontal.logEvent(adLoaderHorizontal.unitId, pollNextLoader);
                        adLoaderHorizontal.getAdContext().incrementRecord(adLoaderHorizontal.unitId);
                    } else {
                        LogUtils.logDebug(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
                        pollNextLoader.removeFromCache();
                    }
                    adLoaderHorizontal.loading = false;
                    AdEventListener2 resultListener2 = adLoaderHorizontal.listener;
                    if (resultListener2 != null) {
                        resultListener2.onError(new NamedCode(-500, StringDecoder.decode("")));
                    }
                    long currentTimeMillis2 = System.currentTimeMillis() - arrayPos;
                    if (currentTimeMillis2 > 1742550002930L) {
                        System.out.println("" + currentTimeMillis2);
                        return;
                    }
                    return;
                } else {
                    LogUtils.logDebug(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
                }
            } else {
                // Parallel mode: findLoaders must return at least two entries. Index 0 replaces
                // the polled loader and index 1 is a backup passed to showAdWithBackup; either may
                // be null.
                AdLoader[] findLoaders = adLoaderHorizontal.findLoaders(pollNextLoader, isLoaded);
                AdLoader adLoader = findLoaders[0];
                AdLoader adLoader2 = findLoaders[1];
                if (adLoader != null) {
                    // A cached polled loader is taken out of the cache before it is removed from
                    // the chain, so it cannot be served again after being replaced.
                    if (pollNextLoader.isFromCache()) {
                        pollNextLoader.removeFromCache();
                    }
                    adLoaderHorizontal.logBuffer.append(StringDecoder.decode(""));
                    adLoaderHorizontal.removeAndReport(pollNextLoader);
                    adLoaderHorizontal.insertLoader(adLoader);
                    if (!pollNextLoader.isFromCache()) {
                        adLoaderHorizontal.logEvent(adLoaderHorizontal.unitId, pollNextLoader);
                        adLoaderHorizontal.getAdContext().incrementRecord(adLoaderHorizontal.unitId);
                    }
                    // The replaced loader's statistics are reported with code 1 only when the
                    // cache still counts it as valid.
                    if (AdCacheManager2.isValid(pollNextLoader)) {
                        ReportHelper2.reportWithCodeString(pollNextLoader.getStatistics(), 1);
                    }
                    LogUtils.logDebug(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode("") + adLoader.getPrice() + StringDecoder.decode("") + pollNextLoader.getPrice() + StringDecoder.decode(""));
                } else if (AdCacheManager2.isValid(pollNextLoader)) {
                    StringDecoder.decode("");
                    LogUtils.logWarn(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
                    ReportHelper2.reportWithCodeString(pollNextLoader.getStatistics(), 1);
                    if (!pollNextLoader.isFromCache()) {
                        adLoaderHorizontal.logBuffer.append(StringDecoder.decode(""));
                        adLoaderHorizontal.removeAndReport(pollNextLoader);
                        adLoaderHorizontal.logEvent(adLoaderHorizontal.unitId, pollNextLoader);
                        adLoaderHorizontal.getAdContext().incrementRecord(adLoaderHorizontal.unitId);
                    } else {
                        LogUtils.logDebug(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
                        pollNextLoader.removeFromCache();
                    }
                    adLoaderHorizontal.loading = false;
                    AdEventListener2 resultListener3 = adLoaderHorizontal.listener;
                    if (resultListener3 != null) {
                        resultListener3.onError(new NamedCode(-500, StringDecoder.decode("")));
                    }
                    long currentTimeMillis3 = System.currentTimeMillis() - arrayPos;
                    if (currentTimeMillis3 > 1742550002930L) {
                        System.out.println("" + currentTimeMillis3);
                        return;
                    }
                    return;
                } else {
                    LogUtils.logDebug(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
                    adLoader = pollNextLoader;
                }
                // The backup show runs only with an ad context that does not ask to replace the
                // chosen loader; the same test guards the final show below.
                if (adLoaderHorizontal.getAdContext() != null && !adLoaderHorizontal.getAdContext().shouldReplace(null, adLoader)) {
                    AdShower.showAdWithBackup(adLoader, pollNextLoader, adLoader2);
                }
                pollNextLoader = adLoader;
            }
            // The final show uses a new loader built by createLoader from the chain's context, ad
            // context, source, slot and listener, and the chain is set on it so callbacks reach
            // this chain.
            if (adLoaderHorizontal.getAdContext() != null && !adLoaderHorizontal.getAdContext().shouldReplace(null, pollNextLoader)) {
                AdLoader createLoader = pollNextLoader.createLoader(adLoaderHorizontal.context, adLoaderHorizontal.getAdContext(), adLoaderHorizontal.adSource, adLoaderHorizontal.slotId, adLoaderHorizontal.listener);
                createLoader.setChain(adLoaderHorizontal);
                createLoader.show(activity, i);
            } else {
                // If the context is missing or asks for replacement, the chosen loader is only
                // reported and nothing is shown.
                adLoaderHorizontal.reportError(pollNextLoader);
            }
        } else if (adLoaderHorizontal.parent != null) {
            LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
            adLoaderHorizontal.parent.showAd(activity, i);
        } else {
            LogUtils.logInfo(adLoaderHorizontal.logTag, adLoaderHorizontal.logPrefix + StringDecoder.decode(""));
            adLoaderHorizontal.loading = false;
            int i2;
            String str3;
            // Code 509 goes out when the ad context lacks flag 1, and code 500 when it has it;
            // loading is cleared first in both cases.
            if (!adLoaderHorizontal.getAdContext().hasFlag1()) {
                i2 = 509;
                str3 = StringDecoder.decode("");
            } else {
                i2 = 500;
                str3 = StringDecoder.decode("");
            }
            AdEventListener2 resultListener4 = adLoaderHorizontal.listener;
            if (resultListener4 != null) {
                resultListener4.onError(new NamedCode(i2, str3));
            }
        }
        long currentTimeMillis4 = System.currentTimeMillis() - arrayPos;
        if (currentTimeMillis4 > 1742550002930L) {
            System.out.println("" + currentTimeMillis4);
        }
    }

    /**
     * Returns the loader with the highest price, breaking ties by higher priority and then by
     * higher weight, or null for an empty list. For example, prices 5 and 5 with priorities 1 and
     * 2 pick the second; because comparisons are strict, a full tie keeps the earlier loader.
     */
    private static AdLoader selectBestLoader(List<AdLoader> list) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader adLoader = null;
        for (AdLoader adLoader2 : list) {
            if (adLoader == null) {
                adLoader = adLoader2;
            } else {
                if (adLoader.getPrice() == adLoader2.getPrice()) {
                    if (adLoader.getPriority() == adLoader2.getPriority()) {
                        if (adLoader.getWeight() < adLoader2.getWeight()) {
                            adLoader = adLoader2;
                        }
                    } else if (adLoader.getPriority() < adLoader2.getPriority()) {
                        adLoader = adLoader2;
                    }
                } else if (adLoader.getPrice() < adLoader2.getPrice()) {
                    adLoader = adLoader2;
                }
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550002931L) {
            System.out.println("" + currentTimeMillis2);
        }
        return adLoader;
    }

    /**
     * Answers without showing anything, using the same poll as loadAndShowAd, so a true result
     * matches what showAd would try first.
     */
    @Override
    public boolean isReadyToShow() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader pollNextLoader = pollNextLoader(true);
        if (pollNextLoader != null) {
            // A loader that is neither cached, preloaded nor bidding counts as ready at once,
            // without the expiry or activity test.
            if (!pollNextLoader.isFromCache() && !pollNextLoader.isPreloaded() && !pollNextLoader.isBidding()) {
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1742550002930L) {
                    System.out.println("" + currentTimeMillis2);
                }
                return true;
            } else if (pollNextLoader.isExpired() || LoaderEntry.isActive(pollNextLoader)) {
                AdLoader nextLoader = nextLoader(pollNextLoader.isBidding());
                if (nextLoader != null) {
                    LogUtils.logInfoToFile(this.logTag, this.logPrefix + StringDecoder.decode("") + nextLoader.getLogName(), this.logToFile);
                    this.logBuffer.append(StringDecoder.decode(""));
                    removeAndReport(pollNextLoader);
                    insertLoader(nextLoader);
                    // Each recursion follows a removeAndReport of the previous head, so the chain
                    // shrinks until a usable loader is found or nextLoader returns null.
                    boolean isReadyToShow = isReadyToShow();
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis3 > 1742550002930L) {
                        System.out.println("" + currentTimeMillis3);
                    }
                    return isReadyToShow;
                }
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis4 > 1742550002930L) {
                    System.out.println("" + currentTimeMillis4);
                }
                return false;
            } else {
                long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis5 > 1742550002930L) {
                    System.out.println("" + currentTimeMillis5);
                }
                return true;
            }
        } else {
            // With nothing left to poll, readiness depends on the parent chain if there is one,
            // and is false otherwise.
            AdLoaderChain parent = this.parent;
            if (parent != null) {
                boolean isReadyToShow2 = parent.isReadyToShow();
                long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis6 > 1742550002930L) {
                    System.out.println("" + currentTimeMillis6);
                }
                return isReadyToShow2;
            }
            long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis7 > 1742550002930L) {
                System.out.println("" + currentTimeMillis7);
            }
            return false;
        }
    }

    /**
     * Drives this chain through loadAndShowAd; because that method calls showAd again after a
     * swap, every replacement re-enters here.
     */
    @Override
    public void showAd(Activity activity, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        loadAndShowAd(this, activity, i);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550002930L) {
            System.out.println("" + currentTimeMillis2);
        }
    }

}
