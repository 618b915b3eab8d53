/*
 * Runs one round of ad loading over a linked chain of ad loaders and picks the loader to show. It
 * compares loader prices with an optional bid result, a price threshold from a pool, a context
 * floor price and an active source, inserts the winner into this chain and tells the listener.
 * Loader callbacks arrive through requestLoad, onLoaderAttached and forceFinishLoader. These route
 * to handleActiveLoaderResult when isActive is set and to handleLoaderResult otherwise, and both
 * may call showNext or loadNextAd, which run processShowQueueInternal or processLoadQueueInternal
 * through ThreadUtils. Observer updates carrying a PoolStatItem deliver the bid result and the
 * price threshold. Shared flags such as isReady, cacheReady, isLoaded, isPreloading and
 * needsReshow carry state between these paths, and two main-thread handlers hold the delayed
 * timeouts that destroy clears.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 广告瀑布流：在广告源链表中挑选、缓存并展示广告
 */
public abstract class AdWaterfallManager extends AdLoaderChain implements Observer {
    public static final int NO_SLOT = -1;
    /**
     * Upper bound on the nodes visited by findPriorityLoader, allLoadersSettled and
     * isChainWithinLimit. A chain longer than 25 loaders is only partly checked by them, and a
     * debug stack trace is logged when the count runs out.
     */
    private static final int MAX_CHAIN = 25;
    /**
     * What value of the loadHandler messages that scheduleLoadTimeout posts with the loader as
     * obj; detachLoader and handleActiveLoaderResult remove them by this what and that loader.
     */
    public static final int MSG_LOAD_READY = 1;
    /**
     * Strategy set through setLoadStrategy. handleActiveLoaderResult cancels it or calls
     * handleAllSettled, onRelease asks it to prepare and posts its timeout task, and onDestroy
     * reports all failures to it. It must be set before any of these run, since none of them
     * checks it for null.
     */
    private AdLoadStrategy loadStrategy;
    /**
     * Set by onBidResult once any bid result arrives, even a null one. It switches both selection
     * methods from threshold or active-source comparison to comparison against bestLoader.
     */
    public boolean bidEnabled;
    /**
     * Client-bidding PreloadAdLoader chosen for display but still preloading. handleLoaderResult
     * finishes display when it succeeds, and resetBidding gives up on it after the timeout.
     */
    private AdLoader waitingLoader;
    /**
     * First loader of the bid result chain, set in onBidResult. It is null when the result is
     * missing or empty, and in that case noBidResult is true.
     */
    public AdLoader bestLoader;
    /**
     * Latest bid result; checkAndLoad and onStart test its chain validity and its fromCache flag.
     */
    public AdInfo2 bidResult;
    /**
     * Local client-bidding loader taken out of this chain after losing to the bid winner and
     * preloaded in the background. A success callback for it in handleLoaderResult drops the
     * pending preloadLoader timer and logs the event.
     */
    private AdLoader preloadingLoader;
    /**
     * True when the bid result is null or its chain has no first loader. fallbackToBestLoader then
     * ends the round through completeLoading instead of inserting bestLoader.
     */
    public boolean noBidResult;
    public boolean consumed = false;
    /**
     * Gates selectLoaderForShow and pickLoader, which both return null while it is false. Several
     * paths set it once a winner is available; myConditionMet clears it and resetLoaders sets it
     * from its argument.
     */
    private boolean cacheReady;

    /**
     * Source whose result pair processLoadQueueInternal compares against when no bid result is in
     * play; destroy also destroys it.
     */
    public AdLoaderChain activeSource;
    private boolean isFinished = false; // 下一轮加载已开始
    /**
     * Main-thread handler for the delayed preloadLoader, resetBidding and strategy timeout tasks.
     * Many paths call removeCallbacksAndMessages(null) on it once a result settles, which drops
     * every pending task at once.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-thread handler for per-loader timeouts. When the delayed message from
     * scheduleLoadTimeout fires, it marks that loader TRUE in loaderStates, which lets
     * allLoadersSettled count a client-bidding loader as settled without waiting for its result.
     */
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long start = System.currentTimeMillis();
            if (msg.what == MSG_LOAD_READY) {
                AdLoader loader = (AdLoader) msg.obj;
                getLoaderStates(AdWaterfallManager.this).put(loader, true);
                LogUtils.logInfoToFile(AdWaterfallManager.this.logTag,
                        AdWaterfallManager.this.logPrefix + StringDecoder.decode("")
                        + loader.getSource().getSourceType()
                        + StringDecoder.decode("") + loader.getSourceId()
                        + StringDecoder.decode(""),
                        AdWaterfallManager.this.logToFile);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002894L) {
                System.out.println(elapsed + "");
            }
        }
    };
    /**
     * Per-loader wait state. Absent means no preload timeout is pending, FALSE means
     * handleActiveLoaderResult started a preload and scheduled a timeout, and TRUE means that
     * timeout has fired. detachLoader and the settle paths remove entries.
     */
    private final Map<AdLoader, Boolean> loaderStates = new HashMap<>();
    /**
     * When true, results are only collected: both result handlers stamp statistics and try to end
     * the round through tryCompleteBid, instead of choosing a loader for each result.
     */
    public boolean bidMode;
    /** 加载控制器已启动本轮（AdRequestController / AdLoadController2 首次 onStart/onCancel 时置位） */
    public boolean isActive;
    /**
     * Set once a loader has been handed off for display or a wait has begun. While it is true,
     * both selection methods only ask for a load and return, and onPriceUpdated ignores new
     * thresholds. myConditionMet clears it.
     */
    public boolean isReady;

    public AdWaterfallManager(CacheRecord config) {
        super(config);
    }

    /**
     * Returns true only if every loader on the chain finished and failed, walking from the head
     * with no node cap. It returns false at the first loader that is a client bidder with a
     * successful load, that finished successfully, or that has not finished yet. An empty chain
     * returns true. handleLoaderResult uses the result to decide that the round failed.
     */
    public boolean isChainExhausted() {
        long start = System.currentTimeMillis();
        AdLoader loader = headLoader;
        while (loader != null) {
            if (loader.isBidding() && loader.isClientBidding() && loader.isLoadSucceeded()) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return false;
            } else if (loader.loadFinished) {
                if (loader.loadSuccess) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550002896L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                } else {
                    loader = loader.getNext();
                }
            } else {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    private double minPrice = -1; // 最新价格阈值，默认-1
    /** 预加载期间已加载成功、留待展示的客户端竞价加载器（每轮加载开始时清空） */
    private final Set<AdLoader> usedLoaders = new HashSet<>();
    /** 加载策略同时加载多个广告源（AdRequestController / AdLoadController2） */
    private boolean concurrentLoad;
    /** 本轮展示用的是兜底（链头）加载器 */
    private boolean fallbackUsed;

    /** 结果上报任务已完成（AdLoadController2 置位） */
    public boolean resultTaskDone;
    /** 没有竞价结果时要求重试（AdRequestController 置位） */
    public boolean retryRequested;
    /**
     * Count of calls to checkChainLimit. It grows on every call, including the calls that return
     * false.
     */
    private int retryRounds;

    /** 链上各广告源的权重（广告源 → 配置权重），随竞价请求发出 */
    public Map<String, Double> getAdWeights() {
        Map<String, Double> weights = new HashMap<>();
        // Keys come from getSourceKey, so when two loaders share a key only the weight of the
        // later one stays in the map.
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            weights.put(loader.getSourceKey(), (double) loader.getWeight());
        }
        return weights;
    }

    /** 最新的价格阈值（竞价池回报），-1 表示还没有 */
    public Double getRatioValue() {
        return minPrice;
    }

    /** 还能再发起一轮加载（不超过配置的重试次数） */
    public boolean checkChainLimit() {
        // The post-increment compares before counting. With retryCount 2, the first two calls
        // return true and every call from the third on returns false.
        return retryRounds++ < retryCount;
    }

    /** 不再等待该加载器的加载就绪消息 */
    private void detachLoader(AdLoader loader) {
        // Dropping both the message and the entry keeps a late timeout from marking the loader
        // TRUE. It also keeps allLoadersSettled from treating the loader as timed out.
        loadHandler.removeMessages(MSG_LOAD_READY, loader);
        loaderStates.remove(loader);
    }

    /** 竞价结果到齐（链上加载器都已结束）时结束本轮加载 */
    private void tryCompleteBid() {
        if (allLoadersSettled()) {
            completeLoading();
        }
    }
    /**
     * Set by myConditionMet after a wait is abandoned. processLoadQueueInternal then skips the
     * ready-loader search and goes to the fallback path, and onStart reads it when needsReshow is
     * set.
     */
    private boolean isLoaded = false;

    /**
     * Timer task posted by processLoadQueueInternal when the bid winner takes the slot and a local
     * client bidder is preloaded. If it runs, that preload is treated as abandoned and
     * myConditionMet removes the loader and reruns selection.
     */
    private void preloadLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Marking preloading first makes processLoadQueueInternal skip its chain-validity check on
        // the rerun.
        isPreloading = true;
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
        myConditionMet(loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called through ThreadUtils.execute from update; it only forwards the pool item's ratio as
     * the new threshold.
     */
    private void handleEvent(PoolStatItem poolStatItem) {
        long start = System.currentTimeMillis();
        onPriceUpdated(poolStatItem.ratio);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static accessor that lets the anonymous loadHandler reach the private map. It returns the
     * field itself, so writes through it change this manager's state directly.
     */
    public static Map getLoaderStates(AdWaterfallManager adWaterfallManager) {
        long start = System.currentTimeMillis();
        Map<AdLoader, Boolean> map = adWaterfallManager.loaderStates;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    /**
     * Scans the whole chain for the ready loader (see isLoaderReady) with the highest non-null
     * sortPrice. Loaders without a sortPrice are never picked, and ties keep the earlier loader
     * because the comparison is strict. Example: ready loaders priced 2.0, null, 4.0 and 4.0 give
     * the first 4.0 loader. It returns null when the chain is empty or no ready loader has a
     * price.
     */
    private AdLoader findBestBidLoader() {
        long start = System.currentTimeMillis();
        AdLoader loader = headLoader;
        AdLoader bestLoader = null;
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        for (; loader != null; loader = loader.getNext()) {
            if (isLoaderReady(loader)) {
                // A first candidate is taken as soon as it has a price; after that, a loader
                // replaces it only with a strictly higher price. The kept loader therefore always
                // has a non-null sortPrice, so the unboxing in the comparison is defined.
                if (bestLoader != null || loader.sortPrice == null) {
                    Double price = loader.sortPrice;
                    if (price == null || !(price > bestLoader.sortPrice)) {
                        continue;
                    }
                }
                bestLoader = loader;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return bestLoader;
    }

    public boolean isPreloading;

    /**
     * Looks for a runner-up among loaders other than currentLoader; processLoadQueueInternal
     * passes it to setRunnerUp.
     */
    private AdLoader findSecondBestLoader(AdLoader currentLoader) {
        long start = System.currentTimeMillis();
        AdLoader loader = headLoader;
        AdLoader secondBestLoader = null;
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        while (loader != null) {
            if (loader != currentLoader) {
                if (loader.isBidding() && loader.isClientBidding()) {
                    if (secondBestLoader == null && loader.sortPrice != null) {
                        secondBestLoader = loader;
                        continue;
                    }
                    Double price = loader.sortPrice;
                    if (price != null && price > secondBestLoader.sortPrice) {
                        secondBestLoader = loader;
                        continue;
                    }
                }
                // Among loaders that finished successfully, the first one with a price is taken,
                // and later ones replace it only with a strictly higher price.
                if (loader.loadFinished && loader.loadSuccess) {
                    if (secondBestLoader != null || loader.sortPrice == null) {
                        Double price = loader.sortPrice;
                        if (price != null && price > secondBestLoader.sortPrice) {
                            secondBestLoader = loader;
                        }
                    } else {
                        secondBestLoader = loader;
                    }
                }
            }
            loader = loader.getNext();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return secondBestLoader;
    }

    /**
     * Marks the loader as requested; forceFinishLoader and onLoaderAttached call this after
     * routing the result.
     */
    private void updateLoaderState(AdLoader loader) {
        long start = System.currentTimeMillis();
        loader.setRequested(true);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Gives up on a loader that was waited for. It removes the loader from the chain with a
     * report, clears isReady and cacheReady so selection can run again, and sets isLoaded so
     * processLoadQueueInternal takes the fallback path. The two timeout tasks and a failed waiting
     * loader in handleLoaderResult call it. A null loader only resets the flags and reruns
     * selection.
     */
    private void myConditionMet(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader != null) {
            logBuffer.append(StringDecoder.decode(""));
            removeAndReport(loader);
        }

        isReady = false;
        cacheReady = false;
        isLoaded = true;
        // The rerun uses the same route as the other paths: showNext when isActive is set,
        // loadNextAd otherwise.
        if (isActive) {
            showNext();
        } else {
            loadNextAd();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Display notification for a waiting client-bidding loader that loaded after selection, run
     * through ThreadUtils.execute from handleLoaderResult. It logs the first loader's details to
     * the context and tells the listener.
     */
    private void notifyAdLoaded() {
        long start = System.currentTimeMillis();
        if (adContext != null) {
            AdLoader loader = obtainFirstLoader();
            if (loader != null) {
                adContext.appendLog(StringDecoder.decode("") + loader.getSource().getSourceType());
                adContext.appendLog(StringDecoder.decode("") + loader.getSourceCode());
                adContext.appendLog(StringDecoder.decode("") + loader.getSessionId());
                adContext.appendLog(StringDecoder.decode("") + adContext.getStateBinary());
                adContext.appendLog(StringDecoder.decode("") + loader.getSourceId());
            }
        }
        if (listener != null) { // 通知前端
            AdLoader adLoaderBase = obtainFirstLoader();
            String adSourceId = "";
            if (adLoaderBase != null) {
                adSourceId = adLoaderBase.getSourceId();
            }
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + adSourceId
                    + StringDecoder.decode(""), logToFile);
            listener.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called from onStart when isActive is set. It records a load attempt only when results can be
     * used (bidMode, or all loaders settled) and a loader is still needed. A loader is needed when
     * there is no active source, when bidding is on without a result, or when the bid result's
     * chain is valid or came from cache.
     */
    private void checkAndLoad() {
        long start = System.currentTimeMillis();
        LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        boolean canUseBid = false;
        if (bidMode || allLoadersSettled()) {
            canUseBid = true;
        }
        boolean noCurrentAd = false;
        if (activeSource == null) {
            noCurrentAd = true;
        }
        boolean missingBidResult = false;
        if (bidEnabled && bidResult == null) {
            missingBidResult = true;
        }
        boolean noHigherLoader = false;
        AdLoaderChain chain = bidResult;
        if (chain != null && (chain.isChainValid() || bidResult.fromCache)) {
            noHigherLoader = true;
        }
        boolean needLoader = false;
        if (noCurrentAd || missingBidResult || noHigherLoader) {
            needLoader = true;
        }
        LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + canUseBid
                + StringDecoder.decode("") + needLoader);
        // Example: with bidMode false and one loader still loading, canUseBid is false, so nothing
        // is recorded whatever needLoader says.
        if (canUseBid && needLoader) {
            getAdContext().recordLoadAttempt(slotId);
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Final settle step of processLoadQueueInternal. It takes the winner from selectLoaderForShow,
     * which needs cacheReady, reports that winner to the other bidding loaders, then detaches the
     * head and inserts the winner. It runs at most once per instance, because isFinished is set at
     * the end and nothing in this class clears it. With no chain or no cached winner it returns
     * before setting isFinished, so a later call can still run.
     */
    private void loadNextAdInternal() {
        long start = System.currentTimeMillis();
        if (isFinished) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
        if (headLoader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLoader maxEcpmAdLoader = selectLoaderForShow();
        if (maxEcpmAdLoader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLoader loader = headLoader;
        while (loader != null) {
            // Client bidders always receive the winner; other bidding loaders receive it only
            // after a successful load. The winner itself and loaders that are not bidding are
            // skipped.
            if (loader != maxEcpmAdLoader && loader.isBidding()) {
                if (loader.isClientBidding()) {
                    loader.setWinner(maxEcpmAdLoader);
                } else if (loader.loadFinished && loader.loadSuccess) {
                    loader.setWinner(maxEcpmAdLoader);
                }
            }
            loader = loader.getNext();
        }
        detachHead(false);
        insertLoader(maxEcpmAdLoader);
        LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
        isFinished = true;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Selection used when isActive is set, reached through showNext. Before a bid result arrives,
     * it compares the best finished loader on this chain with the pool's price threshold; once
     * bidding is on, it compares that loader with the bid winner. It inserts the chosen loader and
     * hands it off through logLoaderInfo. It returns early while isReady is set, while the chain
     * is invalid outside bidMode, when the threshold is not met, or while loaders are still
     * pending.
     */
    private void processShowQueueInternal() {
        long start = System.currentTimeMillis();
        // A loader has already been handed off, so only the context is asked to load again.
        if (isReady) {
            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
            if (getAdContext() != null) {
                getAdContext().loadAd(unitId);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!bidMode && !isChainValid()) {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
        // currentActiveLoader may be a client bidder that loaded but has not finished.
        // pendingLoader must have finished successfully, and it is looked for only in the first
        // MAX_CHAIN nodes.
        AdLoader currentActiveLoader = findBestBidLoader();
        AdLoader pendingLoader = findPriorityLoader();
        if (pendingLoader == null) {
            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
        } else {
            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode("")
                    + pendingLoader.getSourceId() + StringDecoder.decode("")
                    + pendingLoader.getEcpm());
        }
        boolean hasRealEcpm = false;
        // Without a bid result, display needs a threshold from the pool and a finished loader at
        // or above it. Example: minPrice 3.0 with a pending eCPM of 3.5 passes. A minPrice of -1
        // (no threshold yet) or an eCPM of 2.9 returns here and waits for onPriceUpdated.
        if (!bidEnabled) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            if (minPrice >= 0 && pendingLoader != null) {
                double priceFromAd = pendingLoader.getEcpm();
                if (priceFromAd >= minPrice) {
                    LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode("") + priceFromAd
                            + StringDecoder.decode("") + minPrice + StringDecoder.decode(""));
                    hasRealEcpm = true;
                }
            }
            if (!hasRealEcpm) {
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        boolean passBidModeCheck = false;
        // With bidding on, the bid winner is taken when a bid result exists and its bid eCPM
        // strictly exceeds the eCPM of the best ready loader here. Example: 6.0 against 5.0
        // passes, but 5.0 against 5.0 does not.
        if (bidEnabled) {
            if (currentActiveLoader != null && !noBidResult
                    && bestLoader.getBidEcpm() > currentActiveLoader.getEcpm()) {
                passBidModeCheck = true;
            }
            if (passBidModeCheck) {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                        + bestLoader.getBidEcpm() + StringDecoder.decode("")
                        + currentActiveLoader.getEcpm() + StringDecoder.decode(""), logToFile);
            } else if (currentActiveLoader == null) {
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            }
        }
        if (passBidModeCheck) {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                    + bestLoader.getBidEcpm() + StringDecoder.decode("")
                    + currentActiveLoader.getEcpm() + StringDecoder.decode(""), logToFile);
            // The bid winner is removed from the chain it came from and inserted here. cacheReady
            // is set so selectLoaderForShow and pickLoader return cached loaders.
            cacheReady = true;
            AdLoaderChain adSourceParser = bestLoader.getChain();
            if (adSourceParser != null) {
                logBuffer.append(StringDecoder.decode(""));
                adSourceParser.removeLoader(bestLoader, false);
            }
            insertLoader(bestLoader);
        } else if (hasRealEcpm) {
            // A chosen client bidder sets needsReshow, so the step after the branches checks
            // whether it still has to be preloaded.
            if (pendingLoader.isBidding() && pendingLoader.isClientBidding()) {
                needsReshow = true;
            }
            insertLoader(pendingLoader);
        } else {
            // Only reachable with bidding on. While loaders are still pending outside bidMode,
            // nothing is chosen, and a later result reruns this method.
            if (!allLoadersSettled() && !bidMode) {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (pendingLoader != null) {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                // When the bid result is empty, the pending loader wins outright. Otherwise the
                // higher eCPM wins, and ties go to the local loader. Example: pending 4.0 against
                // a bid of 4.0 keeps the pending loader.
                if (bidEnabled && noBidResult) {
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                    if (pendingLoader.isBidding() && pendingLoader.isClientBidding()) {
                        needsReshow = true;
                    }
                    insertLoader(pendingLoader);
                } else {
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                            + pendingLoader.getEcpm() + StringDecoder.decode("")
                            + bestLoader.getEcpm(), logToFile);
                    if (pendingLoader.getEcpm() >= bestLoader.getEcpm()) {
                        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                        if (pendingLoader.isBidding() && pendingLoader.isClientBidding()) {
                            needsReshow = true;
                        }
                        insertLoader(pendingLoader);
                    } else {
                        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                        cacheReady = true;
                        AdLoader best = bestLoader;
                        if (best != null) {
                            AdLoaderChain adSourceParser = best.getChain();
                            if (adSourceParser != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                adSourceParser.removeLoader(bestLoader, false);
                            }
                        }
                        insertLoader(bestLoader);
                    }
                }
            } else if (fallbackToBestLoader()) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        // Here cacheReady ends up telling whether a finished loader exists. A chosen client bidder
        // that is a PreloadAdLoader is kept as waitingLoader. needsReshow is cleared only in
        // resetLoaders, so a value set in an earlier run also reaches this step.
        if (needsReshow) {
            cacheReady = findPriorityLoader() != null;
            AdLoader loader = selectLoaderForShow();
            if (loader instanceof PreloadAdLoader && loader.isBidding() && loader.isClientBidding()) {
                waitingLoader = loader;
            }
        }
        logLoaderInfo();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Selection used when isActive is false, reached through loadNextAd. It takes the best ready
     * loader, checks it against the active source's result pair when no bid result exists, applies
     * the context floor price, and compares it with the bid winner. It then sets a runner-up and
     * inserts the winner, loadNextAdInternal settles the round, and the chosen loader is shown,
     * unless a client bidder must first be preloaded.
     */
    private void processLoadQueueInternal() {
        long start = System.currentTimeMillis();
        if (isReady) {
            // Already handed off. If the bid winner is not the loader now first in this chain, its
            // own chain logs the event and its controller is asked to load.
            if (bestLoader != null) {
                AdLoader shown = obtainFirstLoader();
                if (shown != null && shown == bestLoader) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550002896L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                if (bestLoader.getChain() != null) {
                    bestLoader.getChain().logEvent(unitId, bestLoader);
                    if (bestLoader.getController() != null) {
                        bestLoader.getController().loadAd(unitId);
                    }
                }
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // isPreloading lets a rerun after a timeout go ahead even when the chain is no longer
        // valid.
        if (!bidMode && !isPreloading && !isChainValid()) {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
        AdLoader loader;
        // After myConditionMet, isLoaded forces loader to null, so this rerun goes straight to
        // fallbackToBestLoader.
        if (isLoaded) {
            loader = null;
        } else {
            loader = findBestBidLoader();
        }
        if (loader == null) {
            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
        } else {
            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode("")
                    + loader.getSourceId() + StringDecoder.decode("") + loader.getEcpm());
        }
        AdLoader topLoader;
        boolean beatsActive;
        // Without bidding, the ready loader must match or beat the active source. At or above
        // primary, it wins with topLoader set to primary. Below primary, a primary that loaded
        // successfully wins and this method returns; otherwise the selected loader decides, and
        // with no selected loader the local loader wins with no topLoader. Example: local 5.0,
        // primary 8.0 not loaded and selected 4.0 give beatsActive with topLoader = selected; a
        // selected price of 6.0 returns instead.
        if (!bidEnabled) {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            if (loader != null) {
                AdLoaderChain source = activeSource;
                if (source != null) {
                    AdPairResult best = source.getResultPair();
                    AdLoader primary = best.primary;
                    topLoader = best.selected;
                    double ecpm = loader.getBidEcpm();
                    if (primary != null) {
                        double primaryEcpm = primary.getBidEcpm();
                        LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode("")
                                + primary.getSourceId() + StringDecoder.decode("") + primaryEcpm);
                        if (!(ecpm >= primaryEcpm)) {
                            if (!primary.loadSuccess) {
                                if (topLoader == null) {
                                    LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                                    primary = null;
                                    beatsActive = true;
                                } else {
                                    double secondaryEcpm = topLoader.getBidEcpm();
                                    LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode("")
                                            + topLoader.getSourceId() + StringDecoder.decode("")
                                            + secondaryEcpm);
                                    if (ecpm >= secondaryEcpm) {
                                        LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                                        primary = topLoader;
                                        beatsActive = true;
                                    } else {
                                        primary = null;
                                        beatsActive = false;
                                    }
                                }
                            } else {
                                primary = null;
                                beatsActive = false;
                            }
                        } else {
                            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                            beatsActive = true;
                        }
                        topLoader = primary;
                    } else if (topLoader != null) {
                        double secondaryEcpm = topLoader.getBidEcpm();
                        LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode("")
                                + topLoader.getSourceId() + StringDecoder.decode("") + secondaryEcpm);
                        if (ecpm >= secondaryEcpm) {
                            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                            beatsActive = true;
                        } else {
                            topLoader = null;
                            beatsActive = false;
                        }
                    } else {
                        topLoader = null;
                        beatsActive = false;
                    }
                } else {
                    topLoader = null;
                    beatsActive = false;
                }
            } else {
                topLoader = null;
                beatsActive = false;
            }
            // In this mode a false beatsActive returns without choosing anything, and that
            // includes the cases of no active source or no ready loader.
            if (!beatsActive) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        } else {
            // With bidding on, the active source is not consulted; the comparison with the bid
            // winner below takes its place.
            beatsActive = false;
            topLoader = null;
        }
        if (loader != null) {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            // canShow starts true only when there is no floor price. With a floor, a loader below
            // it is rejected and canShow stays false; a loader at or above it, or a missing floor
            // value, sets canShow.
            boolean canShow = !adContext.hasFloorPrice();
            boolean hasFloor = adContext.hasFloorPrice();
            Double floorPrice = adContext.getBidLimitEcpm();
            if (hasFloor) {
                if (floorPrice != null && loader.getEcpm() < floorPrice) {
                    LogUtils.logError(logTag, logPrefix + StringDecoder.decode("")
                            + loader.getSourceName() + StringDecoder.decode("")
                            + adContext.getBidLimitEcpm() + StringDecoder.decode(""));
                    // resetLoaders walks from the rejected loader itself rather than from the
                    // head, passing it to setWinner on each bidding loader it reaches, and
                    // reinserts bestLoader. If fallbackToBestLoader then ends the round, this
                    // method returns; otherwise it goes on with canShow false to
                    // loadNextAdInternal.
                    resetLoaders(loader, loader, false);
                    if (fallbackToBestLoader()) {
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550002896L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                } else {
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                            + adContext.getBidLimitEcpm(), logToFile);
                    canShow = true;
                }
            }
            if (canShow) {
                // Reached only with bidding on and a bid result present, since without bidding a
                // false beatsActive has already returned. The higher eCPM wins, with ties to the
                // local loader. When the local loader wins, its runner-up is the second-best local
                // loader only if that one beats the bid winner, else the bid winner. Example:
                // local 10.0, bid 6.0 and second 7.0 give the second as runner-up; a second of 5.0
                // gives the bid winner.
                if (!beatsActive && (!bidEnabled || !noBidResult)) {
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                            + loader.getEcpm() + StringDecoder.decode("")
                            + bestLoader.getEcpm(), logToFile);
                    if (loader.getEcpm() >= bestLoader.getEcpm()) {
                        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                        AdLoader secondBest = findSecondBestLoader(loader);
                        AdLoader fallback = bestLoader;
                        loader.setRunnerUp(secondBest == null
                                || !(secondBest.getEcpm() > bestLoader.getEcpm()) ? fallback : secondBest);
                        if (loader.isBidding() && loader.isClientBidding()) {
                            needsReshow = true;
                        }
                        insertLoader(loader);
                    } else {
                        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                        // The bid winner takes the slot. If the local loader still meets the
                        // floor, it is pulled out of this chain with no runner-up. An unloaded
                        // client bidder is then preloaded as preloadingLoader, with a
                        // preloadLoader timer and isReady set. An already loaded loader that is
                        // not a client bidder is logged and its load timeout cleared.
                        cacheReady = true;
                        if (adContext.hasFloorPrice()
                                && adContext.getBidLimitEcpm() != null
                                && loader.getBidEcpm() >= adContext.getBidLimitEcpm()) {
                            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                                    + adContext.getBidLimitEcpm(), logToFile);
                            logBuffer.append(StringDecoder.decode(""));
                            removeLoader(loader, false);
                            loader.setRunnerUp(null);
                            if (loader.isClientBidding()) {
                                if (!loader.loadSuccess) {
                                    isReady = true;
                                    preloadingLoader = loader;
                                    AdLoader pending = loader;
                                    uiHandler.postDelayed(() -> preloadLoader(pending), timeout);
                                    ((PreloadAdLoader) loader).preload();
                                }
                            } else if (loader.loadSuccess) {
                                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                                logEvent(unitId, loader);
                                detachLoader(loader);
                            }
                        }
                        AdLoader best = bestLoader;
                        if (best != null) {
                            AdLoaderChain adSourceParser = best.getChain();
                            if (adSourceParser != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                adSourceParser.removeLoader(bestLoader, false);
                            }
                        }
                        insertLoader(bestLoader);
                    }
                } else {
                    // Reached when the active source was beaten or no bid result exists. The
                    // runner-up is topLoader only if topLoader finished successfully and beats the
                    // second-best local loader, or no second-best exists; otherwise it is the
                    // second-best. Example: topLoader 6.0 loaded with a second of 5.0 gives
                    // topLoader; a second of 7.0 gives the second.
                    if (beatsActive) {
                        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                    }
                    if (bidEnabled && noBidResult) {
                        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                    }
                    AdLoader secondBest = findSecondBestLoader(loader);
                    loader.setRunnerUp(topLoader == null || !topLoader.loadFinished
                            || !topLoader.loadSuccess || secondBest != null
                            && !(topLoader.getEcpm() > secondBest.getEcpm())
                            ? secondBest : topLoader);
                    if (loader.isBidding() && loader.isClientBidding()) {
                        needsReshow = true;
                    }
                    insertLoader(loader);
                }
            }
        } else if (fallbackToBestLoader()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The inserted winner is settled by loadNextAdInternal before the display step below.
        loadNextAdInternal();
        // A chosen client bidder that is a PreloadAdLoader and has not loaded is waited for
        // instead of shown. It becomes waitingLoader, isReady blocks reruns, resetBidding is
        // scheduled after timeout, and handleLoaderResult finishes display when the loader
        // reports.
        if (needsReshow) {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            AdLoader showLoader = selectLoaderForShow();
            if (showLoader == null) {
                if (!cacheReady) {
                    LogUtils.logError(logTag, logPrefix + StringDecoder.decode(""));
                }
            } else {
                showLoader.markUsed();
            }
            if (showLoader instanceof PreloadAdLoader && showLoader.isBidding()
                    && showLoader.isClientBidding() && !showLoader.loadSuccess) {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                waitingLoader = showLoader;
                isReady = true;
                uiHandler.postDelayed(() -> resetBidding(), timeout);
                ((PreloadAdLoader) waitingLoader).preload();
                waitingLoader.getStatistics().setLoadTime(SystemClock.uptimeMillis());
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        // Display step. A bidding first loader triggers onLoaderSwitch against the bid winner, and
        // the loader is marked used and shown. onAdReady then tells the listener through
        // ThreadUtils.execute, and isReady is set before the context is asked to load again.
        AdLoader shown = obtainFirstLoader();
        if (shown != null) {
            if (shown.isBidding() || shown.isServerBidding()) {
                onLoaderSwitch(shown, bestLoader);
            }
            shown.markUsed();
        }
        onStart();
        String shownInfo = shown != null
                ? StringDecoder.decode("") + shown.getLevel()
                + StringDecoder.decode("") + shown.getSourceId()
                + StringDecoder.decode("") + shown.getEcpm()
                + StringDecoder.decode("") : "";
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + shownInfo, logToFile);
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
        markShown(shown);
        AdLoader next = obtainFirstLoader();
        String nextInfo = next != null
                ? StringDecoder.decode("") + next.getLevel()
                + StringDecoder.decode("") + next.getSourceId()
                + StringDecoder.decode("") + next.getEcpm()
                + StringDecoder.decode("") : "";
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + nextInfo, logToFile);
        ThreadUtils.execute(() -> onAdReady());
        isReady = true;
        if (adContext != null) {
            adContext.loadAd(unitId);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    private boolean needsReshow;

    /**
     * Returns true when the caller must stop: with no bid result, the round is ended through
     * completeLoading. Otherwise the bid winner is moved from its chain into this one, cacheReady
     * is set, and false tells the caller to go on.
     */
    private boolean fallbackToBestLoader() {
        long start = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
        if (noBidResult) {
            completeLoading();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + isFinished, logToFile);
        cacheReady = true;
        AdLoader best = bestLoader;
        if (best != null) {
            AdLoaderChain adSourceParser = best.getChain();
            if (adSourceParser != null) {
                logBuffer.append(StringDecoder.decode(""));
                adSourceParser.removeLoader(bestLoader, false);
            }
        }
        insertLoader(bestLoader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Every threshold is stored, even one that is not acted on, so processShowQueueInternal can
     * use the latest one later. It acts only when nothing is shown, bidMode is off and all loaders
     * have settled. Then the best finished loader is shown if its eCPM reaches the threshold and
     * the threshold is not negative. Example: a threshold of 2.0 with a loader at 2.5 shows it; a
     * threshold of -1 never shows anything.
     */
    private void onPriceUpdated(double updatePrice) {
        long start = System.currentTimeMillis();
        minPrice = updatePrice; // 更新最新阈值
        if (isReady) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + updatePrice
                    + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        } else if (bidMode) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + updatePrice
                    + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!allLoadersSettled()) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + updatePrice
                    + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLoader pendingLoader = findPriorityLoader();
        if (pendingLoader != null) {
            if (pendingLoader.getEcpm() >= updatePrice && updatePrice >= 0) {
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + updatePrice
                        + StringDecoder.decode("") + pendingLoader.getEcpm()
                        + StringDecoder.decode(""));
                insertLoader(pendingLoader);
                logLoaderInfo();
            } else {
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + updatePrice
                        + StringDecoder.decode("") + pendingLoader.getEcpm()
                        + StringDecoder.decode(""));
            }
        } else {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + updatePrice
                    + StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * For a loader that should be told of a win, the winner passed is the cached loader from
     * selectLoaderForShow when its eCPM is at least this loader's, else the loader itself.
     * Example: a loader at 4.0 with a cached loader at 5.0 passes the cached one; a cached 3.0, or
     * no cached loader, passes the loader itself.
     */
    private void updateLoaderPrice(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader.shouldNotifyWin()) {
            AdLoader secondBestLoader = selectLoaderForShow();
            loader.setWinner(secondBestLoader == null
                    || !(secondBestLoader.getEcpm() >= loader.getEcpm()) ? loader : secondBestLoader);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Copies the bid result's own log buffer into this log buffer between two markers; nothing is
     * added when the result or its buffer is null.
     */
    private void appendBidInfo(AdInfo2 bidResult) {
        long start = System.currentTimeMillis();
        StringBuffer logData = null;
        if (bidResult != null) {
            logData = bidResult.getLogBuffer();
        }
        if (logData != null) {
            logBuffer.append(StringDecoder.decode(""));
            logBuffer.append(logData);
            logBuffer.append(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Timer task posted when processLoadQueueInternal starts waiting on waitingLoader. Setting
     * isPreloading first means a late result for that loader is only recorded in usedLoaders by
     * handleLoaderResult. myConditionMet then removes the loader and reruns selection.
     */
    private void resetBidding() {
        long start = System.currentTimeMillis();
        isPreloading = true;
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
        myConditionMet(waitingLoader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Display step for the show path. It runs onLoaderSwitch for a bidding first loader and marks
     * it used and shown. It then runs onShowComplete through ThreadUtils.execute, sets isReady and
     * asks the context to load.
     */
    private void logLoaderInfo() {
        long start = System.currentTimeMillis();
        AdLoader loader = obtainFirstLoader();
        if (loader != null) {
            if (loader.isBidding() || loader.isServerBidding()) {
                onLoaderSwitch(loader, bestLoader);
            }
            loader.markUsed();
        }

        String empty = "";
        String loggerSimpleName = loader != null
                ? StringDecoder.decode("") + loader.getLevel()
                + StringDecoder.decode("") + loader.getSourceId()
                + StringDecoder.decode("") + loader.getEcpm()
                + StringDecoder.decode("") : "";
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + loggerSimpleName, logToFile);
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
        onStart();
        markShown(loader);
        AdLoader forthLoader = obtainFirstLoader();
        String forthLoaderInfo = forthLoader != null
                ? StringDecoder.decode("") + forthLoader.getLevel()
                + StringDecoder.decode("") + forthLoader.getSourceId()
                + StringDecoder.decode("") + forthLoader.getEcpm()
                + StringDecoder.decode("") : "";
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + forthLoaderInfo, logToFile);
        ThreadUtils.execute(() -> onShowComplete());
        isReady = true;
        if (adContext != null) {
            adContext.loadAd(unitId);
        }
        loader = obtainFirstLoader();
        String adLoaderName = loader != null ? loader.getSourceId() : empty;
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + adLoaderName
                + StringDecoder.decode(""), logToFile);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the result and turns bidding on. noBidResult is set for a null result or for one
     * without a first loader, and bestLoader holds that first loader. Selection reruns unless the
     * chain is invalid outside bidMode, through showNext when isActive is set and through
     * loadNextAd otherwise.
     */
    private void onBidResult(AdInfo2 bidResult) {
        long start = System.currentTimeMillis();
        this.bidResult = bidResult;
        this.bidEnabled = true;
        noBidResult = false;
        if (bidResult == null) {
            noBidResult = true;
        } else {
            bestLoader = bidResult.obtainFirstLoader();
            if (bestLoader == null) {
                noBidResult = true;
            }
        }
        if (!isChainValid() && !bidMode) {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
        } else {
            if (isActive) {
                showNext();
            } else {
                loadNextAd();
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Walks from the given loader to the end of the chain, passing winner to setWinner for client
     * bidders and for other bidders that loaded successfully. It then detaches the head, sets
     * cacheReady from cached, clears needsReshow and moves bestLoader into this chain when it
     * exists.
     */
    private void resetLoaders(AdLoader loader, AdLoader winner, boolean cached) {
        long start = System.currentTimeMillis();
        while (loader != null) {
            if (loader.isBidding()) {
                if (loader.isClientBidding()) {
                    loader.setWinner(winner);
                } else if (loader.loadFinished && loader.loadSuccess) {
                    loader.setWinner(winner);
                }
            }
            loader = loader.getNext();
        }
        detachHead(false);
        cacheReady = cached;
        needsReshow = false;
        AdLoader best = bestLoader;
        if (best != null) {
            AdLoaderChain adSourceParser = best.getChain();
            if (adSourceParser != null) {
                logBuffer.append(StringDecoder.decode(""));
                adSourceParser.removeLoader(bestLoader, false);
            }
            insertLoader(bestLoader);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs through ThreadUtils.execute from logLoaderInfo. It logs the first loader's details to
     * the context, marks it shown and tells the listener.
     */
    private void onShowComplete() {
        long start = System.currentTimeMillis();
        AdLoader loader = obtainFirstLoader();
        if (adContext != null && loader != null) {
            adContext.appendLog(StringDecoder.decode("") + loader.getSource().getSourceType());
            adContext.appendLog(StringDecoder.decode("") + loader.getSourceCode());
            adContext.appendLog(StringDecoder.decode("") + loader.getSessionId());
            adContext.appendLog(StringDecoder.decode("") + adContext.getStateBinary());
            adContext.appendLog(StringDecoder.decode("") + loader.getSourceId());
        }
        String adLoggerSimpleName = "";
        if (loader != null) {
            adLoggerSimpleName = loader.getSourceId();
        }
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + adLoggerSimpleName
                + StringDecoder.decode(""), logToFile);
        markShown(loader);
        if (listener != null) {
            listener.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true when the first MAX_CHAIN loaders all finished without success, and false at the
     * first one that is still loading or has loaded. An empty chain returns true.
     * handleActiveLoaderResult uses it to hand an all-failed round to the strategy.
     */
    private boolean isChainWithinLimit() {
        long start = System.currentTimeMillis();
        // Counts down once for each failed loader passed. Reaching zero stops the walk and logs a
        // debug stack trace, and this also happens for a chain of exactly MAX_CHAIN failed
        // loaders.
        int 异步行为保护 = MAX_CHAIN; // 最多遍历的链表节点数
        boolean pass = true;
        AdLoader loader = headLoader;
        while (loader != null && 异步行为保护 > 0) {
            if (loader.loadFinished) {
                if (loader.loadSuccess) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550002896L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
                异步行为保护--;
                loader = loader.getNext();
            } else {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
        if (异步行为保护 == 0 && LogUtils.isEnabled()) {
            LogUtils.logDebugWithThrowable(logTag, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return pass;
    }

    /**
     * Posts a MSG_LOAD_READY message for this loader after timeout. Unless detachLoader removes it
     * first, loadHandler then marks the loader TRUE in loaderStates.
     */
    private void scheduleLoadTimeout(AdLoader loader) {
        long start = System.currentTimeMillis();
        Message msg = Message.obtain(loadHandler, MSG_LOAD_READY, loader);
        loadHandler.sendMessageDelayed(msg, timeout);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs through ThreadUtils.execute after processLoadQueueInternal shows a loader. It logs the
     * loader's details to the context and tells the listener.
     */
    private void onAdReady() {
        long start = System.currentTimeMillis();
        AdLoader loader = obtainFirstLoader();
        if (adContext != null && loader != null) {
            adContext.appendLog(StringDecoder.decode("") + loader.getSource().getSourceType());
            adContext.appendLog(StringDecoder.decode("") + loader.getSourceCode());
            adContext.appendLog(StringDecoder.decode("") + loader.getSessionId());
            adContext.appendLog(StringDecoder.decode("") + adContext.getStateBinary());
            adContext.appendLog(StringDecoder.decode("") + loader.getSourceId());
        }
        String adLoggerSimpleName = "";
        if (loader != null) {
            adLoggerSimpleName = loader.getSourceId();
        }
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + adLoggerSimpleName
                + StringDecoder.decode(""), logToFile);
        if (listener != null) {
            listener.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs when completeLoading finds no loader to show; it logs to the context and reports
     * failure to the listener.
     */
    private void onAdError() {
        long start = System.currentTimeMillis();
        if (adContext != null) {
            adContext.appendLog(StringDecoder.decode(""));
        }
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs when completeLoading shows the current first loader; it tells the listener a loader is
     * ready.
     */
    private void onLoaderReady(AdLoader loader) {
        long start = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceId()
                + StringDecoder.decode(""), logToFile);
        if (listener != null) {
            listener.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Receives pool notifications, and anything that is not a PoolStatItem is ignored. Otherwise
     * the label picks one of four actions: rerun selection and onStart, deliver a bid result,
     * apply a new price threshold through ThreadUtils, or rerun selection only. A label matching
     * none of them does nothing.
     */
    @Override
    public void update(Observable observable, Object data) {
        long start = System.currentTimeMillis();
        if (!(data instanceof PoolStatItem)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        PoolStatItem poolStatItem = (PoolStatItem) data;
        String label = poolStatItem.label;
        if (StringDecoder.decode("").equals(label)) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            if (isActive) {
                showNext();
            } else {
                loadNextAd();
            }
            onStart();
        } else if (StringDecoder.decode("").equals(label)) {
            // The bid result's log is appended before onBidResult may rerun selection.
            appendBidInfo(poolStatItem.config);
            onBidResult(poolStatItem.config);
        } else if (StringDecoder.decode("").equals(label)) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + poolStatItem.ratio);
            ThreadUtils.execute(() -> handleEvent(poolStatItem));
        } else if (StringDecoder.decode("").equals(label)) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            if (isActive) {
                showNext();
            } else {
                loadNextAd();
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Clears both handlers after the superclass cleanup, so no timer task or load-ready message
     * touches this manager later; the active source is destroyed as well.
     */
    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        super.destroy();
        if (activeSource != null) {
            activeSource.destroy();
        }
        uiHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A loader counts as ready when it is a client bidder that loaded and was not rejected by the
     * floor price, or when it finished successfully. handleActiveLoaderResult marks a rejected
     * bidder finished and failed, so such a loader fails both tests.
     */
    public boolean isLoaderReady(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader.isBidding() && loader.isClientBidding() && loader.isLoadSucceeded()
                && !loader.priceRejected) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return true;
        } else if (loader.loadFinished && loader.loadSuccess) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public AdLoaderChain getActiveSourceOf() {
        long start = System.currentTimeMillis();
        AdLoaderChain source = activeSource;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return source;
    }

    /**
     * Records a load attempt for slotId when a result can be used, and defers to checkAndLoad when
     * isActive is set. Otherwise it stops in three cases: a bid result is held but bidding is off,
     * the bid result's chain is invalid and not cached, or there is no result and neither bidding
     * nor bidMode is on. With needsReshow set, it records early if a loader is shown and ready, or
     * stops if no wait was abandoned. Last, outside bidMode it needs a valid chain.
     */
    @Override
    public void onStart() {
        long start = System.currentTimeMillis();
        if (isActive) {
            checkAndLoad();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        } else if (bidResult != null) {
            if (!bidEnabled) {
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (!bidResult.fromCache && !bidResult.isChainValid()) {
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        } else if (!bidEnabled && !bidMode) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (needsReshow) {
            if (isReady && obtainFirstLoader() != null) {
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                getAdContext().recordLoadAttempt(slotId);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            } else {
                if (!isLoaded) {
                    LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550002896L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
        }
        if (!bidMode && !isChainValid()) {
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        getAdContext().recordLoadAttempt(slotId);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Result handler used when isActive is set. A successful loader is settled at once if it is a
     * client bidder whose timeout fired, or a bidder in bidMode. In bidMode other results only add
     * statistics and try to complete. Otherwise the floor price is applied, an unloaded client
     * bidder gets one preload with a timeout, and a ready loader is inserted and the best finished
     * one chosen. Once all loaders settle showNext runs, and an all-failed chain goes to the
     * strategy.
     */
    public void handleActiveLoaderResult(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (destroyed) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // TRUE here means this loader's preload timeout already fired.
        Boolean timedOut = loaderStates.get(loader);
        if (loader.loadSuccess) {
            boolean settle;
            if (loader.isClientBidding() && Boolean.TRUE.equals(timedOut)) {
                loaderStates.remove(loader);
                settle = true;
            } else if (!loader.isBidding() && !loader.isServerBidding() || !bidMode) {
                settle = false;
            } else {
                settle = true;
            }
            // Settling removes the loader with a report and logs the event. If a loader has
            // already been handed off, the context is asked to load again.
            if (settle) {
                LogUtils.logError(logTag, logTag + StringDecoder.decode("") + loader.getSourceId());
                logBuffer.append(StringDecoder.decode(""));
                removeAndReport(loader);
                logEvent(unitId, loader);
                if (isReady) {
                    if (adContext != null) {
                        adContext.loadAd(unitId);
                    }
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002896L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        if (bidMode) {
            // Statistics are stamped only for a loaded client bidder with no wait entry, and the
            // report call passes code 500.
            if (loader.isClientBidding() && loader.isLoadSucceeded() && !loaderStates.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatistics().setFinishTime(uptimeMillis);
                if (loader.isClientBidding()) {
                    loader.getStatistics().setCacheTime(uptimeMillis);
                }
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                ReportHelper2.reportConditional(loader.getStatistics(), 500, StringDecoder.decode(""));
            } else {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            }
            tryCompleteBid();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A bidding loader below the context floor is turned into a rejected failure, so
        // isLoaderReady no longer counts it. If it had loaded, a failure with code 515 is
        // reported.
        if (adContext.hasFloorPrice() && loader.isBidding()) {
            Double floorPrice = adContext.getBidLimitEcpm();
            double ecpm = loader.getEcpm();
            if (ecpm < floorPrice) {
                loader.loadFinished = true;
                loader.loadSuccess = false;
                loader.priceRejected = true;
                LogUtils.logError(logTag, StringDecoder.decode("") + logTag
                        + StringDecoder.decode("") + loader.getSourceId()
                        + StringDecoder.decode("") + ecpm
                        + StringDecoder.decode("") + floorPrice
                        + StringDecoder.decode(""));
                if (loader.isLoadSucceeded()) {
                    loader.reportFailure(515, StringDecoder.decode(""));
                }
            }
        }
        // A valid chain ends the strategy's pending work: its timeout task and every other
        // uiHandler task are dropped, and the strategy is cancelled.
        if (isChainValid()) {
            uiHandler.removeCallbacksAndMessages(null);
            loadStrategy.cancel();
        }
        // First unloaded callback for a client-bidding PreloadAdLoader. It marks the loader FALSE,
        // schedules the timeout, starts the preload and stops. Because the key now exists, the
        // loader's next callback skips this block.
        if (!loaderStates.containsKey(loader) && loader instanceof PreloadAdLoader && loader.isBidding()
                && loader.isClientBidding() && !loader.loadSuccess && !loader.priceRejected) {
            loaderStates.put(loader, Boolean.FALSE);
            scheduleLoadTimeout(loader);
            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + loader.getLevel()
                    + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""));
            ((PreloadAdLoader) loader).preload();
            loader.getStatistics().setLoadTime(SystemClock.uptimeMillis());
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + loader.getLevel()
                + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""));
        // The wait for this loader is over, so its timeout message and state entry are dropped
        // before the checks below.
        loadHandler.removeMessages(MSG_LOAD_READY, loader);
        loaderStates.remove(loader);
        // A ready loader that loaded is removed and reinserted into this chain. Then the best
        // finished loader is bound to this chain and, while nothing is shown, repositioned the
        // same way. Example: finished loaders priced 3.0 and 5.0 make the 5.0 one the priority
        // loader.
        if (isLoaderReady(loader)) {
            if (loader.loadSuccess) {
                detachLoader(loader);
                logBuffer.append(StringDecoder.decode(""));
                removeLoader(loader, false);
                logEvent(unitId, loader);
                logBuffer.append(StringDecoder.decode(""));
                insertLoader(loader);
            }
            AdLoader priorityLoader = findPriorityLoader();
            if (priorityLoader != null) {
                priorityLoader.setChain(this);
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                        + priorityLoader.getSourceId() + StringDecoder.decode("")
                        + priorityLoader.getEcpm(), logToFile);
                if (!isReady) {
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoader(priorityLoader, false);
                    insertLoader(priorityLoader);
                }
            }
            // showNext runs only when no loader is still pending; cacheReady tells it that a
            // finished loader exists.
            if (allLoadersSettled()) {
                uiHandler.removeCallbacksAndMessages(null);
                if (priorityLoader != null) {
                    cacheReady = true;
                    LogUtils.logInfoToFile(logTag, logPrefix + priorityLoader.getSourceId()
                            + StringDecoder.decode("") + priorityLoader.getSource().getSourceType()
                            + StringDecoder.decode("") + priorityLoader.getChain(), logToFile);
                }
                showNext();
            } else {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A loader that was not ready can still end the round when everything else has settled and
        // some finished loader exists.
        if (allLoadersSettled() && findPriorityLoader() != null) {
            uiHandler.removeCallbacksAndMessages(null);
            cacheReady = true;
            showNext();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Every loader in the first MAX_CHAIN failed, so the strategy is told that all of them
        // have settled.
        if (isChainWithinLimit()) {
            uiHandler.removeCallbacksAndMessages(null);
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            loadStrategy.handleAllSettled();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Entry to selection on the isActive path; processShowQueueInternal is run through
     * ThreadUtils.runAsync.
     */
    public void showNext() {
        long start = System.currentTimeMillis();
        ThreadUtils.runAsync(() -> processShowQueueInternal(), false);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    public void setActiveSource(AdLoaderChain source) {
        long start = System.currentTimeMillis();
        activeSource = source;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Result handler used when isActive is false. It first handles the waited-for and preloading
     * loaders, and in bidMode it only gathers statistics. Otherwise a ready loader, or any ready
     * loader on a valid chain, triggers loadNextAd. A chain where every loader failed is detached
     * and reported to the strategy as all failed.
     */
    public void handleLoaderResult(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (destroyed) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLoader waiting = waitingLoader;
        // Callback for the loader processLoadQueueInternal is waiting on. If isPreloading is set
        // because a timeout task already ran, a client-bidding success is only kept in
        // usedLoaders.
        if (waiting != null && loader == waiting) {
            if (isPreloading) {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                if (loader.isBidding() && loader.isClientBidding() && loader.loadSuccess) {
                    usedLoaders.add(loader);
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002895L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Otherwise the resetBidding timer is dropped. On success the loader is shown and
            // notifyAdLoaded runs. On failure myConditionMet gives the loader up, and this method
            // carries on with the checks below.
            if (loader.isBidding() && loader.isClientBidding()) {
                uiHandler.removeCallbacksAndMessages(null);
                if (loader.loadSuccess) {
                    detachLoader(loader);
                    onLoaderSwitch(loader, bestLoader);
                    AdLoader shown = obtainFirstLoader();
                    String shownInfo = shown != null
                            ? StringDecoder.decode("") + shown.getLevel()
                            + StringDecoder.decode("") + shown.getSourceId()
                            + StringDecoder.decode("") + shown.getEcpm()
                            + StringDecoder.decode("") : "";
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + shownInfo, logToFile);
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                    markShown(shown);
                    AdLoader next = obtainFirstLoader();
                    String nextInfo = next != null
                            ? StringDecoder.decode("") + next.getLevel()
                            + StringDecoder.decode("") + next.getSourceId()
                            + StringDecoder.decode("") + next.getEcpm()
                            + StringDecoder.decode("") : "";
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + nextInfo, logToFile);
                    ThreadUtils.execute(() -> notifyAdLoaded());
                    isReady = true;
                    if (adContext != null) {
                        adContext.loadAd(unitId);
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550002895L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode("") + waitingLoader.getSourceId());
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                        + waitingLoader.getSourceId(), logToFile);
                myConditionMet(waitingLoader);
            }
        }
        AdLoader preloading = preloadingLoader;
        // Callback for the local loader preloaded after losing to the bid winner. Success drops
        // the preloadLoader timer and logs the event, while failure leaves the timer to run. In
        // both cases nothing else is done here.
        if (preloading != null && loader == preloading) {
            if (loader.loadSuccess) {
                uiHandler.removeCallbacksAndMessages(null);
                logEvent(unitId, loader);
                preloadingLoader = null;
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            } else {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Statistics are stamped for a loaded client bidder that has not finished. Completion is
        // tried only once a bid result has arrived.
        if (bidMode) {
            if (loader.isClientBidding() && loader.isLoadSucceeded() && !loader.loadFinished) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatistics().setFinishTime(uptimeMillis);
                if (loader.isClientBidding()) {
                    loader.getStatistics().setCacheTime(uptimeMillis);
                }
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                ReportHelper2.reportConditional(loader.getStatistics(), 500, StringDecoder.decode(""));
            } else {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            }
            if (bidEnabled) {
                tryCompleteBid();
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A ready loader has its timeout cleared, and the best ready loader is moved into this
        // chain. Once the chain is valid, pending uiHandler tasks are dropped and loadNextAd runs.
        if (isLoaderReady(loader)) {
            if (loader.loadSuccess) {
                detachLoader(loader);
            }
            AdLoader best = findBestBidLoader();
            if (best != null) {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                logBuffer.append(StringDecoder.decode(""));
                removeLoader(best, false);
                insertLoader(best);
            }
            if (isChainValid()) {
                uiHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    cacheReady = true;
                    LogUtils.logInfoToFile(logTag, logPrefix + best.getSourceId()
                            + StringDecoder.decode("") + best.getSource().getSourceType(), logToFile);
                }
                loadNextAd();
            } else {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A loader that is not ready can still trigger selection when the chain is valid and some
        // ready loader exists; cacheReady lets the winner be taken from cache.
        if (isChainValid() && hasReadyLoader()) {
            uiHandler.removeCallbacksAndMessages(null);
            cacheReady = true;
            loadNextAd();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // When every loader failed, the head is detached with true and onDestroy reports all
        // failures to the strategy.
        if (isChainExhausted()) {
            uiHandler.removeCallbacksAndMessages(null);
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            detachHead(true);
            onDestroy();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Entry for a loader result. It logs the result and routes it by isActive, and on the active
     * path also passes the loader a winner through updateLoaderPrice. onStart follows unless
     * bidMode is on without a bid result.
     */
    @Override
    public void requestLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + loader.getLayer()
                + StringDecoder.decode("") + loader.getSourceId()
                + StringDecoder.decode(""), logToFile);
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getSourceId()).append(StringDecoder.decode(""))
                .append(loader.getSessionId()).append(StringDecoder.decode(""));
        if (isActive) {
            handleActiveLoaderResult(loader);
            updateLoaderPrice(loader);
        } else {
            handleLoaderResult(loader);
        }
        if (!bidMode || bidEnabled) {
            onStart();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True when findBestBidLoader finds a ready loader with a price; ready loaders without a
     * sortPrice do not count.
     */
    public boolean hasReadyLoader() {
        long start = System.currentTimeMillis();
        boolean ready = findBestBidLoader() != null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return ready;
    }

    /**
     * Ends a loader from outside. In bidMode its floor price is set to 0.0 first. Then the loader
     * is ended, marked requested and routed by isActive like any other result, and in bidMode
     * setState(2) runs last.
     */
    public void forceFinishLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (bidMode) {
            loader.setFloorPrice(0.0);
        }
        loader.onLoadEnd();
        updateLoaderState(loader);
        if (isActive) {
            handleActiveLoaderResult(loader);
        } else {
            handleLoaderResult(loader);
        }
        if (bidMode) {
            loader.setState(2);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Best finished-and-loaded loader by sortPrice among the first MAX_CHAIN loaders. Loaders
     * without a price are skipped, and ties keep the earlier one. Example: finished prices 3.0,
     * 5.0 and 5.0 give the first 5.0 loader. A client bidder that loaded but has not finished is
     * not counted.
     */
    public AdLoader findPriorityLoader() {
        long start = System.currentTimeMillis();
        AdLoader loader = headLoader;
        AdLoader priorityLoader = null;
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002896L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        int remaining;
        for (remaining = MAX_CHAIN; loader != null && remaining > 0; remaining--, loader = loader.getNext()) {
            if (isLoaderReady(loader) && loader.loadFinished && loader.loadSuccess) {
                if (priorityLoader != null || loader.sortPrice == null) {
                    Double price = loader.sortPrice;
                    if (price == null || !(price > priorityLoader.sortPrice)) {
                        continue;
                    }
                }
                priorityLoader = loader;
            }
        }
        if (remaining == 0 && LogUtils.isEnabled()) {
            LogUtils.logDebugWithThrowable(logTag, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002896L) {
            System.out.println(elapsed + "");
        }
        return priorityLoader;
    }

    /**
     * Entry to selection on the non-active path; processLoadQueueInternal is run through
     * ThreadUtils.runAsync.
     */
    public void loadNextAd() {
        long start = System.currentTimeMillis();
        ThreadUtils.runAsync(() -> processLoadQueueInternal(), false);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a round. It clears usedLoaders and stops if the strategy's prepare returns false.
     * Otherwise it loads every loader on the chain, recording one load attempt for each, then
     * posts the strategy's timeout task after timeout and flushes the session for the context.
     */
    @Override
    public void onRelease() {
        long start = System.currentTimeMillis();
        usedLoaders.clear();
        if (!loadStrategy.prepare()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550002895L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLoader loader = headLoader;
        LogUtils.logWarn(logTag, new StringBuilder().append(logPrefix)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(isActive ? "" : "")).toString());
        for (; loader != null; loader = loader.getNext()) {
            String type = StringDecoder.decode(loader.isServerBidding() ? ""
                    : loader.isClientBidding() ? ""
                    : loader.isBidding() ? "" : "");
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                    + loader.getLayer() + StringDecoder.decode("")
                    + loader.getSourceId() + StringDecoder.decode("")
                    + loader.getSource().getSourceType()
                    + StringDecoder.decode("") + type
                    + StringDecoder.decode(""), logToFile);
            loader.load();
            getAdContext().recordLoadAttempt(slotId);
        }
        // The timeout task is posted after all loads have started. Paths that drop uiHandler tasks
        // cancel it once the round settles.
        uiHandler.postDelayed(loadStrategy.getTimeoutTask(), timeout);
        new AdSession.Flusher(adContext).flush();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True when each of the first MAX_CHAIN loaders has finished or is a client bidder whose
     * preload timeout fired; false at the first loader that is neither. An empty chain returns
     * true.
     */
    public boolean allLoadersSettled() {
        long start = System.currentTimeMillis();
        AdLoader loader = headLoader;
        int remaining = MAX_CHAIN;
        while (loader != null && remaining > 0) {
            Boolean timedOut = loaderStates.get(loader);
            boolean cachedTimeout = loader.isClientBidding() && Boolean.TRUE.equals(timedOut);
            if (!loader.loadFinished && !cachedTimeout) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002895L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            remaining--;
            loader = loader.getNext();
        }
        if (remaining == 0 && LogUtils.isEnabled()) {
            LogUtils.logDebugWithThrowable(logTag, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Same routing as requestLoad, but without updateLoaderPrice, and the loader is marked
     * requested only after onStart.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onLoaderAttached(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logInfoToFile(logTag, String.format(StringDecoder.decode(""),
                    logPrefix, Integer.valueOf(loader.getLayer()), loader.sortPrice,
                    loader.getSourceId(), loader.getSource().getSourceType()), logToFile);
        }
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getSourceId()).append(StringDecoder.decode(""))
                .append(loader.getSessionId()).append(StringDecoder.decode(""));
        if (isActive) {
            handleActiveLoaderResult(loader);
        } else {
            handleLoaderResult(loader);
        }
        if (!bidMode || bidEnabled) {
            onStart();
        }
        updateLoaderState(loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the head's cached loader when cacheReady is set and the chain has a head; otherwise
     * it returns null.
     */
    @Override
    public AdLoader pickLoader(boolean allowPick) {
        long start = System.currentTimeMillis();
        if (cacheReady) {
            AdLoader head = headLoader;
            if (head != null) {
                AdLoader cached = head.findCachedLoader();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002895L) {
                    System.out.println(elapsed + "");
                }
                return cached;
            }
            if (!allowPick) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002895L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            AdLoader picked = pickLoader(false);
            if (picked != null) {
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("")
                        + picked.getSourceId(), logToFile);
                insertLoader(picked);
                AdLoader shown = obtainFirstLoader();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002895L) {
                    System.out.println(elapsed + "");
                }
                return shown;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Reached from handleLoaderResult when every loader failed, and it tells the strategy that all
     * loaders failed.
     */
    @Override
    public void onDestroy() {
        long start = System.currentTimeMillis();
        loadStrategy.handleAllFailed();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * concurrentLoad is true only for the two strategy types that load several sources together.
     */
    public void setLoadStrategy(AdLoadStrategy strategy) {
        long start = System.currentTimeMillis();
        loadStrategy = strategy;
        concurrentLoad = strategy instanceof AdRequestController || strategy instanceof AdLoadController2;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the best cached loader found from the head, or null when cacheReady is false or the
     * chain is empty.
     */
    public AdLoader selectLoaderForShow() {
        long start = System.currentTimeMillis();
        if (cacheReady) {
            AdLoader head = headLoader;
            if (head != null) {
                AdLoader best = head.findBestCached();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550002895L) {
                    System.out.println(elapsed + "");
                }
                return best;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Ends the round without a winner from comparison. After onStart and markShown(null), the
     * current first loader, if there is one, is reported ready through onLoaderReady and
     * fallbackUsed is set. With no loader, onAdError reports failure. isReady is set in both cases
     * and the context is asked to load.
     */
    public void completeLoading() {
        long start = System.currentTimeMillis();
        onStart();
        markShown(null);
        AdLoader loader = obtainFirstLoader();
        if (loader != null) {
            fallbackUsed = true;
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            ThreadUtils.execute(() -> onLoaderReady(loader));
        } else {
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + isFinished, logToFile);
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            ThreadUtils.execute(() -> onAdError());
        }
        isReady = true;
        if (adContext != null) {
            adContext.loadAd(unitId);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550002895L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called with a bidding or server-bidding loader being shown, or with the waiting loader once
     * it loads, together with the bid winner, which may be null.
     */
    public abstract void onLoaderSwitch(AdLoader loader, AdLoader bestLoader);
}
