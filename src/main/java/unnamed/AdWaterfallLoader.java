/*
 * Wraps one ad loader in a chain that reports its load result to a listener and, when asked to
 * show, swaps out expired or in-use loaders for the next candidate before displaying. create
 * builds the chain and binds the loader; requestLoad, onLoaderAttached or onRelease then reach
 * dispatchLoad, which sets the inherited loading flag and posts onAdLoaded or onAdFailed through
 * TaskExecutor2. isReadyToShow, pickLoader and showAd read that flag and the inherited queue head
 * from obtainFirstLoader, replacing the head with nextLoader or pollLoader results and recursing
 * while replacements fail their checks. currentLoader is set once at attach time and shared by
 * onRelease and pickLoader.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdWaterfallLoader extends unnamed.AdLoaderChain {
    /**
     * The loader bound by attachLoader2; onRelease reloads it, and pickLoader returns its inner
     * loader while loading is true.
     */
    private AdLoader currentLoader;
    private AdLoader lastLoader;


    /**
     * Builds logPrefix once from the platform, the record's URL, the fill mode and a marker picked
     * by adContext.hasFlag8(), so super(tl) must have set those inherited fields first. Every log
     * line in this class starts with this prefix. When the flag is off, the marker reuses the
     * first decoded string instead of decoding a second one.
     */
    public AdWaterfallLoader(unnamed.CacheRecord tl) {
        super(tl);

        String hasFlag8 = unnamed.StringDecoder.decrypt("");
        String decrypt;
        if (adContext.hasFlag8()) {
            decrypt = unnamed.StringDecoder.decrypt("");
        } else {
            decrypt = hasFlag8;
        }
        logPrefix = unnamed.StringDecoder.decrypt("") + adPlatform + unnamed.StringDecoder.decrypt("")
                + tl.getUrl() + unnamed.StringDecoder.decrypt("") + fillMode + unnamed.StringDecoder.decrypt("")
                + decrypt + unnamed.StringDecoder.decrypt("");
    }

    /**
     * Once the chain is finished this returns without touching state. Otherwise the loader's
     * loadSuccess field alone decides the loading flag that pickLoader and showAd check, and the
     * listener callback is handed to TaskExecutor2 rather than called inline.
     */
    private void dispatchLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (isFinished()) {
            long ownerHashCode = System.currentTimeMillis() - start;
            if (ownerHashCode > 1742550002926L) {
                System.out.println(ownerHashCode + "");
            }
            return;
        }
        if (loader.loadSuccess) {
            loading = true;
            // The queue head is read only to describe it in the log; with an empty queue the
            // description is an empty string.
            AdLoader first = obtainFirstLoader();
            String s = first != null
                    ? unnamed.StringDecoder.decrypt("") + first.getSourceName()
                    + unnamed.StringDecoder.decrypt("") + first.getPositionId()
                    + unnamed.StringDecoder.decrypt("") + first.getPriority()
                    + unnamed.StringDecoder.decrypt("") : "";
            unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                    + loader.getPlatformName() + unnamed.StringDecoder.decrypt("")
                    + loader.getPositionId() + unnamed.StringDecoder.decrypt("")
                    + loader.getPositionId(), logToFile);
            unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt("") + s, logToFile);
            unnamed.TaskExecutor2.execute(() -> {
                notifyAdLoaded();
            });
        } else {
            // Clearing loading here makes a later showAd fail with -500 and pickLoader return null
            // until a successful load sets it again.
            loading = false;
            unnamed.TaskExecutor2.execute(() -> {
                notifyAdFailed();
            });
        }
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    /**
     * Binds the loader as current. A loader whose chain is already some AdWaterfallLoader keeps
     * that chain; only a null chain or a chain of another type leads to removal through
     * removeWithLog and rebinding to this instance.
     */
    private void attachLoader2(AdLoader loader) {
        long start = System.currentTimeMillis();
        currentLoader = loader;
        lastLoader = loader;
        if (loader.getChain() == null || !(loader.getChain() instanceof unnamed.AdWaterfallLoader)) {
            logBuffer.append(unnamed.StringDecoder.decrypt(""));
            removeWithLog(loader, false);
            // The current loader is assigned again after removeWithLog, so whatever that removal
            // does, the attached loader stays current.
            currentLoader = loader;
            lastLoader = loader;
            loader.setChain(this);
        }
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    /**
     * Copies listener into a local so the null check and the call use the same reference.
     */
    private void notifyAdFailed() {
        long start = System.currentTimeMillis();
        unnamed.AdListener6 adListener6 = listener;
        if (adListener6 != null) {
            adListener6.onAdFailed(unnamed.StringDecoder.decrypt(""));
        }
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    /**
     * Re-runs the attach path for currentLoader, which logs and dispatches again; a null
     * currentLoader makes onLoaderAttached return at once.
     */
    private void loadCurrent() {
        long start = System.currentTimeMillis();
        onLoaderAttached(currentLoader);
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    /**
     * Returns a chain that already owns the loader, so onRelease can use currentLoader without a
     * separate attach call.
     */
    public static unnamed.AdWaterfallLoader create(unnamed.CacheRecord tl, AdLoader loader) {
        long start = System.currentTimeMillis();
        unnamed.AdWaterfallLoader lk = new unnamed.AdWaterfallLoader(tl);
        lk.attachLoader2(loader);
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
        return lk;
    }

    /**
     * Logs first and then notifies the listener if one is set; with no listener only the log entry
     * remains.
     */
    private void notifyAdLoaded() {
        long start = System.currentTimeMillis();
        unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt(""), logToFile);
        unnamed.AdListener6 adListener6 = listener;
        if (adListener6 != null) {
            adListener6.onAdLoaded();
        }
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    /**
     * No work happens at start; loading begins only through requestLoad, onLoaderAttached or
     * onRelease.
     */
    @Override
    public void onStart() {
        long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    /**
     * Same path as onLoaderAttached but without its null check, so the loader must be non-null
     * here.
     */
    @Override
    public void requestLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                + loader.getPlatformName() + unnamed.StringDecoder.decrypt("")
                + loader.getPositionId() + unnamed.StringDecoder.decrypt(""), logToFile);
        dispatchLoad(loader);
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    /**
     * Skipped once the chain is finished. Otherwise it logs currentLoader's position id, which
     * needs a loader attached by create, and queues loadCurrent on TaskExecutor2 with the flag
     * false.
     */
    @Override
    public void onRelease() {
        long start = System.currentTimeMillis();
        if (isFinished()) {
            long ownerHashCode = System.currentTimeMillis() - start;
            if (ownerHashCode > 1742550002926L) {
                System.out.println(ownerHashCode + "");
            }
            return;
        }
        unnamed.LogUtils.logInfo(logTag, logPrefix + unnamed.StringDecoder.decrypt("")  + currentLoader.getPositionId());
        unnamed.TaskExecutor2.execute(() -> {
            loadCurrent();
        }, false);
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }

    @Override
    public void onLoaderAttached(AdLoader loader) {
        long start = System.currentTimeMillis();
        // A null loader ends the call with no log entry and no change to loading.
        if (loader == null) {
            long d3 = System.currentTimeMillis() - start;
            if (d3 > 1742550002926L) {
                System.out.println(d3 + "");
            }
            return;
        }
        unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                + loader.getPlatformName() + unnamed.StringDecoder.decrypt("")
                + loader.getPositionId() + unnamed.StringDecoder.decrypt(""), logToFile);
        dispatchLoad(loader);
        long d2 = System.currentTimeMillis() - start;
        if (d2 > 1742550002926L) {
            System.out.println(d2 + "");
        }
    }

    /**
     * Answers whether the queue head can be shown, discarding unusable heads one at a time. With
     * an empty queue the answer is false.
     */
    @Override
    public boolean isReadyToShow() {
        long start = System.currentTimeMillis();
        AdLoader loader = obtainFirstLoader();
        if (loader == null) {
            long d = System.currentTimeMillis() - start;
            if (d > 1742550002926L) {
                System.out.println(d + "");
            }
            return false;
        }
        // Since && binds tighter than ||, this is true when the head is a plain loader (not
        // cached, preloaded or bidding), or when it is neither expired nor active per LoaderEntry.
        // Example: a cached loader that has expired fails both halves and goes on to replacement;
        // an unexpired, inactive bidding loader passes the second half.
        if (!loader.isFromCache() && !loader.isPreloaded() && !loader.isBidding()
                || !loader.isExpired() && !unnamed.LoaderEntry.isActive(loader)) {
            long d4 = System.currentTimeMillis() - start;
            if (d4 > 1742550002926L) {
                System.out.println(d4 + "");
            }
            return true;
        }
        // The head's bidding flag is passed on, so the replacement request matches the kind of
        // loader being dropped.
        AdLoader next = nextLoader(loader.isBidding());
        if (next == null) {
            long d2 = System.currentTimeMillis() - start;
            if (d2 > 1742550002926L) {
                System.out.println(d2 + "");
            }
            return false;
        }
        // Replace the unusable loader with the next one and check again
        unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                + next.getPositionId(), logToFile);
        logBuffer.append(unnamed.StringDecoder.decrypt(""));
        // The failing head is removed and reported before the replacement is inserted, and the
        // recursive call checks the new head; recursion continues while each new head also fails
        // and nextLoader keeps supplying more.
        removeAndReport(loader);
        insertLoader(next);
        boolean isReadyToShow = isReadyToShow();
        long d3 = System.currentTimeMillis() - start;
        if (d3 > 1742550002926L) {
            System.out.println(d3 + "");
        }
        return isReadyToShow;
    }

    @Override
    public AdLoader pickLoader(boolean triggerAutoLoad) {
        long start = System.currentTimeMillis();
        // Nothing is picked unless a load succeeded; dispatchLoad is the only place here that sets
        // loading to true.
        if (!loading) {
            long d = System.currentTimeMillis() - start;
            if (d > 1742550002926L) {
                System.out.println(d + "");
            }
            return null;
        }
        AdLoader loader = currentLoader;
        // A bound currentLoader always wins, and its inner loader is returned even if that is
        // null.
        if (loader != null) {
            AdLoader childLoader = loader.getInnerLoader();
            long d2 = System.currentTimeMillis() - start;
            if (d2 > 1742550002926L) {
                System.out.println(d2 + "");
            }
            return childLoader;
        }
        if (!triggerAutoLoad) {
            long d3 = System.currentTimeMillis() - start;
            if (d3 > 1742550002926L) {
                System.out.println(d3 + "");
            }
            return null;
        }
        // Only with triggerAutoLoad does it pull a non-bidding candidate; the result is the queue
        // head after insertion, which need not be the candidate itself.
        AdLoader nextLoader = nextLoader(false);
        if (nextLoader == null) {
            long d4 = System.currentTimeMillis() - start;
            if (d4 > 1742550002926L) {
                System.out.println(d4 + "");
            }
            return null;
        }
        unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                + nextLoader.getPositionId(), logToFile);
        insertLoader(nextLoader);

        AdLoader first = obtainFirstLoader();
        long d5 = System.currentTimeMillis() - start;
        if (d5 > 1742550002926L) {
            System.out.println(d5 + "");
        }
        return first;
    }

    @Override
    public void showAd(Activity activity, int i) {
        long start = System.currentTimeMillis();
        unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt(""), logToFile);
        // Showing needs a successful load first; without one the error -500 goes through
        // notifyError and nothing else changes.
        if (!loading) {
            unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt(""), logToFile);
            notifyError(new unnamed.NamedCode(-500, unnamed.StringDecoder.decrypt("")));
            long d = System.currentTimeMillis() - start;
            if (d > 1742550002926L) {
                System.out.println(d + "");
            }
            return;
        }
        AdLoader loader = obtainFirstLoader();
        if (loader == null) {
            // An empty queue reports 509 through notifyError, except when an ad context with flag
            // 1 and a listener both exist, in which case the listener gets 506 directly.
            if (getAdContext() == null || !getAdContext().hasFlag1() || listener == null) {
                unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt(""), logToFile);
                notifyError(new unnamed.NamedCode(509, unnamed.StringDecoder.decrypt("")));
                long d2 = System.currentTimeMillis() - start;
                if (d2 > 1742550002926L) {
                    System.out.println(d2 + "");
                }
                return;
            }
            listener.onError(new unnamed.NamedCode(506, unnamed.StringDecoder.decrypt("")));
            long d3 = System.currentTimeMillis() - start;
            if (d3 > 1742550002926L) {
                System.out.println(d3 + "");
            }
            return;
        }
        // The head is bound to this chain before its expiry and activity checks.
        loader.setChain(this);
        unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt(""), logToFile);
        boolean z = loader.isExpired();
        boolean z2 = unnamed.LoaderEntry.isActive(loader);
        // z starts as expired and z2 as active. When the head is neither, its position is enabled
        // by AdPriceChecker for this ad type and price type, and tryLoad succeeds, z is set true,
        // so the head is dropped and replaced below instead of shown.
        if (!z && !z2 && unnamed.AdPriceChecker.isAdEnabled(loader.getPositionConfig().getAdPositionID(),
                loader.getAdType(), loader.getPriceType() == 0) && tryLoad(loader)) {
            z = true;
        }
        if (z || z2) {
            // createError builds the error from the loader and both flags; its name leads the log
            // line and, if no replacement exists, its code and name form the report string.
            unnamed.NamedCode vr = createError(loader, z, z2);
            unnamed.LogUtils.logInfoToFile(logTag, logPrefix + vr.getName() + unnamed.StringDecoder.decrypt("")
                    + loader.getPositionId(), logToFile);
            removeAndReport(loader);
            // If polling hands back the loader that was just removed, it counts as no replacement,
            // which keeps the recursive showAd from seeing it again.
            AdLoader pollLoader = pollLoader(loader.isBidding(), true);
            if (pollLoader == loader) {
                pollLoader = null;
            }
            if (pollLoader != null) {
                unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                        + pollLoader.getPositionId(), logToFile);
                logBuffer.append(unnamed.StringDecoder.decrypt(""));
                removeWithLog(loader, false);
                insertLoader(pollLoader);
                // The recursive call repeats every check against the new head, so each pass drops
                // one failing loader.
                showAd(activity, i);
            } else {
                unnamed.LogUtils.logInfoToFile(logTag, logPrefix + unnamed.StringDecoder.decrypt(""), logToFile);
                String str = vr.getCode() + unnamed.StringDecoder.decrypt("") + vr.getName();
                loader.reportShowFailed(getAdContext(), str);
                notifyError(vr);
            }
            long d4 = System.currentTimeMillis() - start;
            if (d4 > 1742550002926L) {
                System.out.println(d4 + "");
            }
            return;
        }
        unnamed.LogUtils.logDebug(logTag, logPrefix + unnamed.StringDecoder.decrypt("") + loader.getPositionId());

        // isLoaded from AdCacheManager2 steers findLoader or findLoaders toward a substitute for
        // the head.
        boolean isLoaded = unnamed.AdCacheManager2.isLoaded(loader);
        AdLoader showLoader;

        // Without parallel showing only one substitute is looked for; the parallel branch below
        // also gets a backup and shows through AdShower.
        if (!allowParallel) {
            showLoader = findLoader(loader, isLoaded);
            if (showLoader == null) {
                // No substitute but a loader the cache still counts as valid aborts the show: the
                // head leaves the cache if it came from there, code 1 is reported, loading is
                // cleared and the listener gets -500.
                if (unnamed.AdCacheManager2.isValid(loader)) {
                    unnamed.StringDecoder.decrypt("");
                    unnamed.LogUtils.logWarn(logTag, logPrefix + unnamed.StringDecoder.decrypt(""));
                    if (loader.isFromCache()) {
                        unnamed.LogUtils.logDebug(logTag, logPrefix + unnamed.StringDecoder.decrypt(""));
                        loader.removeFromCache();
                    }
                    unnamed.ReportHelper2.reportWithCodeString(loader.getStatistics(), 1);
                    loading = false;
                    if (listener != null) {
                        listener.onError(new unnamed.NamedCode(-500, unnamed.StringDecoder.decrypt("")));
                    }
                    long d5 = System.currentTimeMillis() - start;
                    if (d5 > 1742550002926L) {
                        System.out.println(d5 + "");
                        return;
                    }
                    return;
                }
                unnamed.LogUtils.logDebug(logTag, logPrefix + unnamed.StringDecoder.decrypt(""));
                // No substitute and an invalid cache entry fall back to showing the head itself.
                showLoader = loader;
            } else {
                // A found substitute replaces the head in the queue; an original not taken from
                // the cache also gets logEvent and incrementRecord for unitId.
                logBuffer.append(unnamed.StringDecoder.decrypt(""));
                removeAndReport(loader);
                insertLoader(showLoader);
                if (!loader.isFromCache()) {
                    logEvent(unitId, loader);
                    getAdContext().incrementRecord(unitId);
                }
                unnamed.LogUtils.logDebug(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                        + showLoader.getDescription() + unnamed.StringDecoder.decrypt("")
                        + loader.getDescription() + unnamed.StringDecoder.decrypt(""));
            }
        } else {
            // findLoaders fills two slots: index 0 is the loader to show and index 1 the backup
            // handed to AdShower.
            AdLoader[] findLoaders = findLoaders(loader, isLoaded);
            showLoader = findLoaders[0];
            AdLoader backupLoader = findLoaders[1];
            if (showLoader == null) {
                if (unnamed.AdCacheManager2.isValid(loader)) {
                    unnamed.StringDecoder.decrypt("");
                    unnamed.LogUtils.logWarn(logTag, logPrefix + unnamed.StringDecoder.decrypt(""));
                    if (loader.isFromCache()) {
                        unnamed.LogUtils.logDebug(logTag, logPrefix + unnamed.StringDecoder.decrypt(""));
                        loader.removeFromCache();
                    }
                    unnamed.ReportHelper2.reportWithCodeString(loader.getStatistics(), 1);
                    loading = false;
                    if (listener != null) {
                        listener.onError(new unnamed.NamedCode(-500, unnamed.StringDecoder.decrypt("")));
                    }
                    long d6 = System.currentTimeMillis() - start;
                    if (d6 > 1742550002926L) {
                        System.out.println(d6 + "");
                        return;
                    }
                    return;
                }
                unnamed.LogUtils.logDebug(logTag, logPrefix + unnamed.StringDecoder.decrypt(""));
                showLoader = loader;
            } else {

                // Unlike the single path, a cached original is dropped from the cache whenever a
                // substitute is found, before the head is removed and reported.
                if (loader.isFromCache()) {
                    loader.removeFromCache();
                }

                logBuffer.append(unnamed.StringDecoder.decrypt(""));
                removeAndReport(loader);
                insertLoader(showLoader);
                if (!loader.isFromCache()) {
                    logEvent(unitId, loader);
                    getAdContext().incrementRecord(unitId);
                }

                // Code 1 is reported for the original only when the cache still counts it valid
                // after the swap.
                if (unnamed.AdCacheManager2.isValid(loader)) {
                    unnamed.ReportHelper2.reportWithCodeString(loader.getStatistics(), 1);
                }

                unnamed.LogUtils.logDebug(logTag, logPrefix + unnamed.StringDecoder.decrypt("")
                        + showLoader.getDescription() + unnamed.StringDecoder.decrypt("")
                        + loader.getDescription() + unnamed.StringDecoder.decrypt(""));
            }

            // Runs under the same condition as the final show below, so in this branch AdShower
            // and the new loader's show both run when it holds.
            if (adContext != null && !adContext.shouldReplace(null, showLoader)) {
                unnamed.AdShower.showAdWithBackup(showLoader, loader, backupLoader);
            }
        }

        // A null adContext or a shouldReplace result of true sends showLoader to reportError
        // instead of showing. Otherwise a fresh loader is built from showLoader with this chain's
        // context, source, slot and listener, bound to this chain and shown.
        if (adContext != null && !adContext.shouldReplace(null, showLoader)) {
            AdLoader loader2 = showLoader.createLoader(context, getAdContext(), adSource, slotId, listener);
            loader2.setChain(this);
            loader2.show(activity, i);
        } else {
            reportError(showLoader);
        }
        long d7 = System.currentTimeMillis() - start;
        if (d7 > 1742550002926L) {
            System.out.println(d7 + "");
        }
    }

    /**
     * No cleanup happens here; currentLoader and the queue keep their loaders.
     */
    @Override
    public void onDestroy() {
        long start = System.currentTimeMillis();
        long d = System.currentTimeMillis() - start;
        if (d > 1742550002926L) {
            System.out.println(d + "");
        }
    }
}
