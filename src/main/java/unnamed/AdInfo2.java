/*
 * Runs one ad slot's chain of loaders: it starts loads along the chain, collects each load result,
 * and decides whether a loaded ad is committed at once or held as pendingLoader while a
 * higher-eCPM source is still loading. Results arrive through requestLoad and onLoaderAttached,
 * which both go through handleLoaderResult and then tryStart; commits go through insertLoader and
 * markLoader, and finished chains go through onDestroy. The shared state is loading,
 * loaderStarted, fromCache, pendingLoader, loaderQueue, and the statsReporter count compared with
 * maxCount. When adObservable has observers, tryStart, requestAd, markLoader and onDestroy send
 * PoolStatItem notifications instead of acting locally. Chains link through parent: onDestroy
 * hands off to parent.onRelease, and pickLoader and getLoaderQueue fall back to ancestors.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observable;
import java.util.Observer;

public abstract class AdInfo2 extends AdLoaderChain {

    /**
     * Null until the first addObserver call creates it; hasObservers treats null and zero
     * observers alike, and destroy empties it without nulling it.
     */
    public AdObservable adObservable;
    /**
     * Best loaded loader being held back: it is set by handleLoaderResult and is replaced by a
     * later result only on strictly higher eCPM. checkPendingLoader commits it once no unfinished
     * loader outranks it, and updateLoaderQueue prefers it as the selected entry.
     */
    public AdLoader pendingLoader;
    /**
     * Set to true after a preemptive commit in handleLoaderResult or checkPendingLoader, and after
     * a root onDestroy; while true, both preemption paths are skipped. Nothing in this class sets
     * it back to false.
     */
    public boolean fromCache;
    /**
     * Primary/selected pair, filled by updateLoaderQueue and by onRelease; getLoaderQueue may
     * return an ancestor's pair instead of this one.
     */
    public final AdPairResult loaderQueue = new AdPairResult();
    /**
     * Kept apart from the inherited mainHandler so that removeCallbacksAndMessages(null) cancels
     * only this chain's delayed loadAds retry from scheduleRetry. It is called on every commit
     * path and in destroy.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * -1 means no tail bid has been recorded; it is set from the last loader of the chain in
     * processLoader and onRelease, and onDestroy forwards it only when it is at least 0.
     */
    public double bidPrice = -1.0;
    /**
     * Read by processLoader before it posts the next loader; once true, the walk along the chain
     * stops. It is volatile, so a write from another thread is seen by the main-thread posts.
     */
    public volatile boolean released = false;
    /** 加载器已存入本链等待展示 */
    public boolean stored;

    public AdInfo2(CacheRecord config) {
        super(config);
    }

    /**
     * Loads one loader, then posts the next loader to mainHandler, so the chain is walked one
     * loader per main-loop message instead of recursively. Example with A->B->C: A loads and posts
     * B, B loads and posts C, and C has no next loader, so bidPrice becomes C's bidding price.
     */
    private void processLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag,
                logPrefix + StringDecoder.decode("") + loader.getName()
                + StringDecoder.decode("") + loader.getSourceName()
                + StringDecoder.decode("") + loader.getSourceConfig().getLoadMode()
                + StringDecoder.decode(""), logToFile);
        logBuffer.append(StringDecoder.decode("")).append(getFillMode())
                .append(StringDecoder.decode(""));
        // The load is started before the attempt is recorded against slotId, and getNextLoader is
        // read only after load returns.
        loader.load();
        getAdContext().recordLoadAttempt(slotId);
        AdLoader loaderNew = loader.getNextLoader();
        // When released is true and a next loader exists, nothing is posted and bidPrice is left
        // unchanged, because the else branch is taken only at the tail.
        if (loaderNew != null && !released) {
            mainHandler.post(() -> dispatchLoad(loaderNew));
        } else if (loaderNew == null) {
            // 链尾的加载器，记录其出价
            bidPrice = loader.getBiddingPrice();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Posted through TaskRunner by requestAd when a first loader exists. It only logs and calls
     * onAdLoaded.
     */
    private void notifyLoaded2(AdLoader headLoader) {
        long startTime = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag,
                logPrefix + StringDecoder.decode("")
                + headLoader.getSourceName() + StringDecoder.decode(""),
                logToFile);
        // The listener is copied into a local so that a change to the field between the null check
        // and the call cannot cause a null dereference.
        AdListener6 listener6 = listener;
        if (listener6 != null) {
            listener6.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Posted by markLoader when there are no observers. It writes diagnostics to the controller
     * when one exists, then marks the first loader shown and tells the listener the ad is loaded.
     */
    private void refreshLoader() {
        long startTime = System.currentTimeMillis();
        if (adContext != null) {
            AdLoader loader = obtainFirstLoader();
            if (loader != null) {
                adContext.appendLog(StringDecoder.decode("")
                        + loader.getSourceConfig().getLoadMode());
                adContext.appendLog(StringDecoder.decode("")
                        + maxCount);
                adContext.appendLog(StringDecoder.decode("")
                        + loader.getEcpm());
                adContext.appendLog(StringDecoder.decode("")
                        + adContext.getLogTag2());
                adContext.appendLog(StringDecoder.decode("")
                        + loader.getSourceName());
            }
        }
        // The first loader is read again here, so it still runs when adContext is null;
        // networkType falls back to an empty string when the chain has no loader.
        AdLoader firstLoader = obtainFirstLoader();
        String networkType = firstLoader != null ? firstLoader.getSourceName() : "";
        LogUtils.logInfoToFile(logTag,
                logPrefix + StringDecoder.decode("") + networkType
                + StringDecoder.decode(""), logToFile);
        markShown(firstLoader);
        AdListener6 listener6 = listener;
        if (listener6 != null) {
            listener6.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True for counts from 1 to maxCount inclusive. With maxCount 3, counts 1, 2 and 3 give true,
     * while 0 or 4 give false and make onRelease schedule a retry.
     */
    private boolean isCountInRange() {
        long startTime = System.currentTimeMillis();
        boolean result = statsReporter.getState() > 0
                && statsReporter.getState() <= maxCount;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Posted by onRelease when auto-load is on. It expects headLoader to be non-null, because
     * processLoader dereferences its argument at once.
     */
    private void loadNextAd() {
        long startTime = System.currentTimeMillis();
        processLoader(headLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Posted by requestAd when the chain has no first loader; it logs and reports the failure to
     * the listener if one is set.
     */
    private void handleFailure() {
        long startTime = System.currentTimeMillis();
        AdController2 controller = adContext;
        if (controller != null) {
            controller.appendLog(StringDecoder.decode(""));
        }
        LogUtils.logInfoToFile(logTag,
                logPrefix + StringDecoder.decode(""),
                logToFile);
        AdListener6 listener6 = listener;
        if (listener6 != null) {
            listener6.onAdFailed(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The target of the mainHandler post in processLoader; each step of the chain walk runs as its
     * own message.
     */
    private void dispatchLoad(AdLoader loaderNew) {
        long startTime = System.currentTimeMillis();
        processLoader(loaderNew);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Retry entry point, run by scheduleRetry after timeout. It prefers a loader the controller
     * already holds for this slotId over a newly created one. When neither exists, a root chain
     * searches its holders' cached lists instead. Every path ends by tryStart and, when needed,
     * onDestroy.
     */
    private void loadAds() {
        long startTime = System.currentTimeMillis();
        // With loaderStarted true, later loaded results in handleLoaderResult go to addToPending
        // instead of the preemption logic, and failures return early.
        loaderStarted = true;
        loading = false;
        AdLoader loader = createLoader(unitId, 0);
        AdLoader loaderNew = adContext.getLoader();
        // adContext is used here without a null check, so this path expects the controller to be
        // set.
        if (loaderNew != null && loaderNew.getSlotId().equals(slotId)) {
            LogUtils.logInfoToFile(logTag,
                    logPrefix
                    + StringDecoder.decode(""),
                    logToFile);
            loader = loaderNew;
        }
        if (loader != null) {
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode("")
                    + loader.getSourceName(), logToFile);
            insertLoader(loader);
            loading = true;
            markLoader(loader);
            LogUtils.logDebug(logTag,
                    logPrefix
                    + StringDecoder.decode(""));
            tryStart();
        } else {
            LogUtils.logInfoToFile(logTag,
                    logPrefix
                    + StringDecoder.decode(""),
                    logToFile);
            // Only a root chain (no parent) searches cached loaders; a nested chain with no loader
            // does nothing here and relies on the count check below.
            if (parent == null) {
                // 依次从下一级链的缓存中寻找可用的加载器
                for (AdLoaderChain loaderHolder = getAdContext().getLoaderHolder(); loaderHolder != null; loaderHolder = loaderHolder.getParent()) {
                    if (loaderHolder.loaderList.size() > 0) {
                        AdLoader best = selectBest(loaderHolder.loaderList);
                        if (best != null) {
                            LogUtils.logInfoToFile(logTag,
                                    logPrefix
                                    + StringDecoder.decode("")
                                    + best.getSourceName(), logToFile);
                            insertLoader(best);
                            loading = true;
                            // This clears this chain's own loaderList, not the holder's list that
                            // best was taken from.
                            loaderList.clear();
                            markLoader(best);
                            break;
                        }
                    }
                }
                LogUtils.logDebug(logTag,
                        logPrefix
                        + StringDecoder.decode(""));
                tryStart();
            }
        }
        // Destroys the chain when nothing is loading or when fewer than maxCount results have been
        // counted. With maxCount 2: a count of 1 leads to onDestroy even while loading, and a
        // count of 2 with loading keeps the chain.
        if (!loading || statsReporter.getState() < maxCount) {
            onDestroy();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Acts only when isChainValid() holds. With maxCount 3: a count of 2 destroys the chain, while
     * a count of 3 or more only logs. With maxCount 1, the first branch is skipped once the count
     * reaches 1, and the last branch only logs.
     */
    public void reportPriceResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (statsReporter.getState() < maxCount && isChainValid()) {
            LogUtils.logInfoProbe(logTag,
                    logPrefix + StringDecoder.decode("")
                    + statsReporter.getState()
                    + StringDecoder.decode("")
                    + maxCount + StringDecoder.decode(""));
            onDestroy();
        } else if (isChainValid() && maxCount > 1
                && statsReporter.getState() >= maxCount) {
            LogUtils.logInfoProbe(logTag,
                    logPrefix + StringDecoder.decode("")
                    + statsReporter.getState()
                    + StringDecoder.decode("")
                    + maxCount + StringDecoder.decode(""));
        } else if (isChainValid() && maxCount <= 1) {
            LogUtils.logInfo(logTag,
                    logPrefix
                    + StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {

        long startTime = System.currentTimeMillis();

        // 移除当前对象所有尚未处理的消息队列任务
        mainHandler2.removeCallbacksAndMessages(null);

        // 删除当前对象的所有观察者监听回调
        if (adObservable != null) {
            // deleteObservers keeps the AdObservable object, so hasObservers returns false
            // afterwards and later calls take the local, non-observer paths.
            adObservable.deleteObservers();
        }

        // 执行父类的销毁操作
        super.destroy();

        long endTime = System.currentTimeMillis();

        // 打印调用耗时（单位：毫秒）
        if ((endTime - startTime) > 1742550002899L) {
            System.out.println((endTime - startTime) + "");
        }

    }

    /**
     * Has no effect beyond its own timing; checkPendingLoader calls it before detachHead.
     */
    public void timingPlaceholder() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Central result handler shared by requestLoad and onLoaderAttached. When
     * AppCore.isConfigEnabled(), a loaded, unexpired result is only removed, reported and logged,
     * and the controller is told to show once the chain is empty. Otherwise the result is either
     * stored for later (retry mode), committed, or kept as a candidate.
     */
    public void handleLoaderResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode(""),
                    logToFile);
            if (loader.loaded && !loader.isExpired()) {
                removeAndReport(loader);
                logEvent(unitId, loader);
                if (isEmpty()) {
                    adContext.reportShow(unitId);
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The queue is refreshed before the branch on loaded, so primary and selected reflect this
        // result's finished state.
        updateLoaderQueue();
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getSourceName());
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getEcpm());
        logBuffer.append(StringDecoder.decode(""));
        if (loader.loaded) {
            notifyLoaded(loader);
            // The count is raised before the branch tests, so isAdReadyToReplace and
            // reportPriceResult already include this result.
            statsReporter.increment();
            // In retry mode, which loadAds turns on, a loaded result is parked through
            // addToPending and reportPriceResult is not called.
            if (loaderStarted) {
                addToPending(loader);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002899L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // With maxCount 3, the first two results (counts 1 and 2) are committed here. The
            // third (count 3) falls through to the preemption test, and so does every result when
            // maxCount is 1.
            if (isAdReadyToReplace()) {
                LogUtils.logInfo(logTag,
                        logPrefix + StringDecoder.decode("")
                        + maxCount
                        + StringDecoder.decode("")
                        + statsReporter.getState());
                // The delayed retry is cancelled before the commit, so loadAds cannot start over a
                // loader already inserted.
                mainHandler2.removeCallbacksAndMessages(null);
                loading = true;
                removeAndReport(loader);
                logEvent(unitId, loader);
                insertLoader(loader);
                pendingLoader = loader;
                if (isEmpty()) {
                    adContext.reportShow(unitId);
                }
            } else if (!fromCache && shouldPreempt(loader)) {
                mainHandler2.removeCallbacksAndMessages(null);
                loading = true;
                logBuffer.append(StringDecoder.decode(""));
                removeAndReport(loader);
                logEvent(unitId, loader);
                insertLoader(loader);
                LogUtils.logInfoToFile(logTag,
                        logPrefix + StringDecoder.decode("")
                        + loader.getName() + StringDecoder.decode("")
                        + loader.getSourceName()
                        + StringDecoder.decode("")
                        + loader.getSourceName(), logToFile);
                pendingLoader = loader;
                markLoader(loader);
                fromCache = true;
                statsReporter.setIndex(maxCount);
            } else {
                AdLoader current = pendingLoader;
                if (current == null || isHigherPriority(loader, current)) {
                    pendingLoader = loader;
                }
                LogUtils.logInfoToFile(logTag,
                        logPrefix + StringDecoder.decode("")
                        + loader.getName() + StringDecoder.decode("")
                        + loader.getSourceName()
                        + StringDecoder.decode("")
                        + loader.getSourceName(), logToFile);
                logBuffer.append(StringDecoder.decode(""));
                removeAndReport(loader);
                logEvent(unitId, loader);
            }
            // Runs after every non-retry loaded result and may call onDestroy when the count is
            // still below maxCount.
            reportPriceResult(loader);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtils.logInfoToFile(logTag,
                logPrefix + StringDecoder.decode("") + loader.getName()
                + StringDecoder.decode("") + loader.getSourceName()
                + StringDecoder.decode("")
                + loader.getSourceName(), logToFile);
        LogUtils.logInfo(logTag,
                logPrefix + StringDecoder.decode("")
                + maxCount + StringDecoder.decode("")
                + loader.getSourceName()
                + StringDecoder.decode("")
                + statsReporter.getState());
        // In retry mode a failure ends here without re-checking the held pendingLoader.
        if (loaderStarted) {
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode(""),
                    logToFile);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A failure can still unblock the held pendingLoader, since checkPendingLoader re-tests
        // whether any unfinished loader outranks it.
        checkPendingLoader(loader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Has no effect beyond its own timing; requestAd and markLoader call it at their end.
     */
    public void timingCheckpoint() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Creates the observable lazily. Once an observer is registered, tryStart, requestAd,
     * markLoader and onDestroy notify observers instead of acting locally.
     */
    @Override
    public void addObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        if (adObservable == null) {
            adObservable = new AdObservable();
        }
        adObservable.addObserver(observer);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Either commits the held pendingLoader, or finishes the chain when every loader is ready and
     * nothing is held. Example: pending eCPM 5 while an unfinished loader bids 8 means it keeps
     * waiting; when no unfinished loader bids more than 5, the pending loader is inserted and
     * marked, and fromCache is set. The argument is only passed on to reportPriceResult.
     */
    public void checkPendingLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader pending = pendingLoader;
        if (pending != null && !fromCache && shouldPreempt(pending)) {
            mainHandler2.removeCallbacksAndMessages(null);
            loading = true;
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode("")
                    + pendingLoader.getName() + StringDecoder.decode("")
                    + pendingLoader.getSourceName()
                    + StringDecoder.decode("")
                    + pendingLoader.getSourceName(), logToFile);
            insertLoader(pendingLoader);
            markLoader(pendingLoader);
            fromCache = true;
            statsReporter.setIndex(maxCount);
            reportPriceResult(loader);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // All loaders are done but none was held, so loading is cleared and the head is detached.
        // A chain outside retry mode is then destroyed.
        if (allLoadersReady() && pendingLoader == null) {
            mainHandler2.removeCallbacksAndMessages(null);
            loading = false;
            timingPlaceholder();
            detachHead(true);
            if (!loaderStarted) {
                LogUtils.logInfoToFile(logTag,
                        logPrefix
                        + StringDecoder.decode(""),
                        logToFile);
                onDestroy();
            }
        }
        // Reached only when no commit happened; the commit branch returns before refreshing the
        // queue.
        updateLoaderQueue();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called by a root chain's onDestroy. Without observers it tries the next loader and then
     * schedules exactly one listener callback through TaskRunner: onAdLoaded when a first loader
     * exists, otherwise a failure. Either way it reports a show to the controller.
     */
    public void requestAd() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            PoolStatItem adItem = new PoolStatItem(StringDecoder.decode(""));
            adObservable.notifyObservers(adItem);
        } else {
            if (tryNextLoader(null)) {
                loading = true;
            }
            AdLoader nextLoader = obtainFirstLoader();
            if (nextLoader != null) {
                paused = true;
                loading = true;
                LogUtils.logInfoToFile(logTag,
                        logPrefix
                        + StringDecoder.decode(""),
                        logToFile);
                // nextLoader is effectively final, so the posted lambda uses the loader found now,
                // even if the chain changes before it runs.
                TaskRunner.post(() -> notifyLoaded2(nextLoader));
            } else {
                LogUtils.logInfoToFile(logTag,
                        logPrefix
                        + StringDecoder.decode(""),
                        logToFile);
                TaskRunner.post(() -> handleFailure());
            }
            AdController2 controller = adContext;
            if (controller != null) {
                controller.reportShow(unitId);
            }
        }
        timingCheckpoint();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Decides whether to ask the controller to load slotId. A root chain loads when all loaders
     * are ready, or when the chain is valid and not loading. In retry mode it loads if a first
     * loader exists; otherwise only a root chain loads. Any other valid chain loads at the end,
     * even a nested one that is still loading.
     */
    @Override
    public void tryStart() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            PoolStatItem adItem = new PoolStatItem(StringDecoder.decode(""));
            adObservable.notifyObservers(adItem);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (allLoadersReady()) {
            if (parent == null) {
                getAdContext().loadAd(slotId);
            }
        } else {
            if (isChainValid() && !loading) {
                if (parent == null) {
                    getAdContext().loadAd(slotId);
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002899L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // This branch is reached only while loading is true or the chain is invalid, because a
            // valid chain that is not loading returned above.
            if (loaderStarted) {
                if (obtainFirstLoader() != null) {
                    getAdContext().loadAd(slotId);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550002899L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                if (parent == null) {
                    getAdContext().loadAd(slotId);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550002899L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
            if (isChainValid()) {
                getAdContext().loadAd(slotId);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002899L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True when the count is positive and differs from maxCount. With maxCount 3, counts 1, 2 and
     * 4 give true and 3 gives false; unlike isCountInRange, it accepts counts above maxCount.
     */
    public boolean isAdReadyToReplace() {
        long startTime = System.currentTimeMillis();
        boolean result = statsReporter.getState() > 0
                && statsReporter.getState() != maxCount;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Same flow as onLoaderAttached, with only the logged fields differing. After
     * handleLoaderResult, and outside retry mode, an empty chain only notifies observers, while a
     * chain with a head calls tryStart.
     */
    @Override
    public void requestLoad(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag,
                logPrefix + StringDecoder.decode("") + loader.getName()
                + StringDecoder.decode("") + loader.getSourceName()
                + StringDecoder.decode(""), logToFile);
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getStatusText()).append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(loader.getSourceName()).append(StringDecoder.decode(""))
                .append(loader.getEcpm()).append(StringDecoder.decode(""));
        handleLoaderResult(loader);
        if (!loaderStarted) {
            if (headLoader == null) {
                if (hasObservers()) {
                    PoolStatItem adItem = new PoolStatItem(StringDecoder.decode(""));
                    adObservable.notifyObservers(adItem);
                }
            } else {
                tryStart();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns a loader only while loading. With a head it returns head.getReadyLoader(). Without a
     * head, a non-top call returns null, while a top call inserts the next loader and recurses so
     * that the inserted loader is read through the same path.
     */
    public AdLoader pollNextLoader(boolean isTop) {
        long startTime = System.currentTimeMillis();
        if (loading) {
            AdLoader head = headLoader;
            if (head != null) {
                AdLoader ready = head.getReadyLoader();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002899L) {
                    System.out.println(elapsed + "");
                }
                return ready;
            }
            if (!isTop) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002899L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            AdLoader next = nextLoader(false);
            if (next != null) {
                LogUtils.logInfoToFile(logTag,
                        logPrefix
                        + StringDecoder.decode("")
                        + next.getSourceName(), logToFile);
                loading = true;
                insertLoader(next);
                AdLoader result = pollNextLoader(isTop);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002899L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Returns the chain's own buffer, not a copy, so appends by callers show up in this chain's
     * log; a child's onDestroy empties it with setLength(0).
     */
    public StringBuffer getLogBuffer() {
        long startTime = System.currentTimeMillis();
        StringBuffer buffer = logBuffer;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return buffer;
    }

    /**
     * Called from a child chain's onDestroy. It clears the cached list, then either destroys this
     * chain too (config enabled), or reloads the chain. The reload is one loader per main-loop
     * message when auto-load is on, otherwise all loaders in one synchronous loop. A retry is
     * scheduled when the count is outside 1..maxCount.
     */
    @Override
    public void onRelease() {
        long startTime = System.currentTimeMillis();
        loaderList.clear();
        if (AppCore.isConfigEnabled()) {
            onDestroy();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (AppConfig.getInstance().isAutoLoadEnabled()) {
            mainHandler.post(() -> loadNextAd());
        } else {
            AdLoader loaderNext;
            // Same per-loader steps as processLoader but in one pass, with no released check; the
            // tail loader's bidding price becomes bidPrice.
            for (AdLoader loader = headLoader; loader != null; loader = loaderNext) {
                LogUtils.logInfoToFile(logTag,
                        logPrefix + StringDecoder.decode("")
                        + loader.getName() + StringDecoder.decode("")
                        + loader.getSourceName() + StringDecoder.decode("")
                        + loader.getSourceConfig().getLoadMode()
                        + StringDecoder.decode(""), logToFile);
                logBuffer.append(StringDecoder.decode(""))
                        .append(getFillMode())
                        .append(StringDecoder.decode(""));
                loader.load();
                getAdContext().recordLoadAttempt(slotId);
                loaderNext = loader.getNextLoader();
                if (loaderNext == null) {
                    bidPrice = loader.getBiddingPrice();
                }
            }
        }
        if (!isCountInRange()) {
            scheduleRetry();
        } else {
            LogUtils.logDebug(logTag,
                    logPrefix
                    + StringDecoder.decode(""));
        }
        // selected is set to the head whatever happened above, overriding what updateLoaderQueue
        // may have chosen.
        loaderQueue.selected = headLoader;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasObservers() {
        long startTime = System.currentTimeMillis();
        Observable observable = adObservable;
        // Null and zero observers both count as having none.
        boolean result = observable != null && observable.countObservers() > 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Walks from the head while loaders have finished loading, and stops at the first unfinished
     * one. The first finished loader becomes primary, and a later finished, non-failed loader
     * replaces it only while primary is not loaded. Example: A finished unloaded, then B loaded,
     * gives primary B; a finished C afterwards does not replace B. primary is never cleared here,
     * so it carries over between calls.
     */
    public void updateLoaderQueue() {
        long startTime = System.currentTimeMillis();
        // 在已完成的加载器中选出首选项
        for (AdLoader loader = headLoader; loader != null && loader.loadFinished; loader = loader.getNextLoader()) {
            AdPairResult queue = loaderQueue;
            AdLoader primary = queue.primary;
            if (primary != null) {
                if (!primary.loaded && !loader.isFailed()) {
                    loaderQueue.primary = loader;
                }
            } else {
                queue.primary = loader;
            }
        }
        // selected prefers pendingLoader, then primary's successor, then the parent chain's head;
        // when none exists, the previous selected is kept.
        AdPairResult queue = loaderQueue;
        AdLoader primary = queue.primary;
        if (primary != null) {
            AdLoader pending = pendingLoader;
            if (pending != null) {
                queue.selected = pending;
            } else {
                AdLoader next = primary.getNextLoader();
                if (next != null) {
                    loaderQueue.selected = next;
                } else {
                    AdLoaderChain parentChain = parent;
                    if (parentChain != null) {
                        AdLoader parentHead = parentChain.headLoader;
                        if (parentHead != null) {
                            loaderQueue.selected = parentHead;
                        }
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Each call queues one more delayed loadAds; all of them are dropped by the
     * removeCallbacksAndMessages calls on mainHandler2.
     */
    public void scheduleRetry() {
        long startTime = System.currentTimeMillis();
        // 延迟后重新加载
        mainHandler2.postDelayed(() -> loadAds(), timeout);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same flow as requestLoad; only the log line differs, showing the bidding price.
     */
    @Override
    public void onLoaderAttached(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag,
                logPrefix + StringDecoder.decode("") + loader.getName()
                + StringDecoder.decode("") + loader.getSourceName()
                + StringDecoder.decode("")
                + loader.getBiddingPrice(), logToFile);
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getStatusText()).append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(loader.getSourceName()).append(StringDecoder.decode(""))
                .append(loader.getEcpm()).append(StringDecoder.decode(""));
        handleLoaderResult(loader);
        if (!loaderStarted) {
            if (headLoader == null) {
                if (hasObservers()) {
                    PoolStatItem adItem = new PoolStatItem(StringDecoder.decode(""));
                    adObservable.notifyObservers(adItem);
                }
            } else {
                tryStart();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The recursion returns the outermost ancestor pair that has a primary. Example with chain C
     * under P under G: G's pair is used when G's primary is set, else P's when P's primary is set,
     * else C's own.
     */
    public AdPairResult getLoaderQueue() {
        long startTime = System.currentTimeMillis();
        AdLoaderChain parentChain = parent;
        if (parentChain != null && parentChain instanceof AdInfo2) {
            AdPairResult queue = ((AdInfo2) parentChain).getLoaderQueue();
            if (queue.primary != null) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002899L) {
                    System.out.println(elapsed + "");
                }
                return queue;
            }
        }
        AdPairResult queue = loaderQueue;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return queue;
    }

    /** 已加载的 loader 是否不必再等：链上仍在加载的广告源没有比它出价更高的 */
    public boolean shouldPreempt(AdLoader loader) {
        // Example: the loader bids 5 and an unfinished loader bids 8, so the result is false. If
        // the only unfinished loader also bids 5 the result is true, since the comparison is
        // strict. A chain with no other unfinished loader always returns true.
        for (AdLoader other = headLoader; other != null; other = other.getNext()) {
            if (other != loader && !other.loadFinished && isHigherPriority(other, loader)) {
                return false;
            }
        }
        return true;
    }

    public boolean isHigherPriority(AdLoader loader, AdLoader other) {
        long startTime = System.currentTimeMillis();
        // Strict comparison, so equal eCPM is never higher priority; this keeps the earlier
        // candidate on ties.
        boolean result = loader.getEcpm() > other.getEcpm();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public AdPairResult getResultPair() {
        long startTime = System.currentTimeMillis();
        // Exposes getLoaderQueue, so the result may be an ancestor's pair.
        AdPairResult queue = getLoaderQueue();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return queue;
    }

    /**
     * Runs after a loader has been inserted. With observers, it hands this chain to them inside a
     * PoolStatItem and does nothing else. Otherwise it marks the first loader used, advances with
     * tryNextLoader, posts refreshLoader to notify the listener, and reports a show.
     */
    public void markLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            if (maxCount > 1) {
                LogUtils.logDebug(logTag,
                        logPrefix
                        + StringDecoder.decode("")
                        + maxCount
                        + StringDecoder.decode("")
                        + statsReporter.getState());
            }
            PoolStatItem adItem = new PoolStatItem(StringDecoder.decode(""));
            adItem.config = this;
            adObservable.notifyObservers(adItem);
        } else {
            AdLoader firstLoader = obtainFirstLoader();
            if (firstLoader != null) {
                firstLoader.markUsed();
            }
            tryNextLoader(firstLoader);
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode(""),
                    logToFile);
            TaskRunner.post(() -> refreshLoader());
            AdController2 controller = adContext;
            if (controller != null) {
                controller.reportShow(unitId);
            }
        }
        timingCheckpoint();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader pickLoader(boolean isTop) {
        long startTime = System.currentTimeMillis();
        // Asks this chain first, then walks up through the parents' pickLoader until one returns a
        // loader or the root returns null.
        AdLoader next = pollNextLoader(isTop);
        if (next != null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return next;
        }
        AdLoaderChain parentChain = parent;
        if (parentChain != null) {
            AdLoader parentNext = parentChain.pickLoader(isTop);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002899L) {
                System.out.println(elapsed + "");
            }
            return parentNext;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    @Override
    public void onDestroy() {
        long startTime = System.currentTimeMillis();
        // The tail bid is sent only after a tail loader has recorded it, because bidPrice starts
        // at -1.
        if (hasObservers() && bidPrice >= 0.0) {
            PoolStatItem adItem = new PoolStatItem(StringDecoder.decode(""));
            adItem.ratio = bidPrice;
            adObservable.notifyObservers(adItem);
        }
        // A nested chain clears its log and hands control to the parent's onRelease, which may in
        // turn destroy the parent. A root chain requests the ad.
        if (parent != null) {
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode(""),
                    logToFile);
            logBuffer.setLength(0);
            parent.onRelease();
        } else {
            LogUtils.logInfoToFile(logTag,
                    logPrefix
                    + StringDecoder.decode(""),
                    logToFile);
            requestAd();
            // Set after requestAd, so later results for this chain skip the preemption paths in
            // handleLoaderResult and checkPendingLoader.
            fromCache = true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used in retry mode to keep a loaded result instead of committing it. The loader is removed
     * and reported, added back, and appended to loaderList, and stored is set. A null loader is
     * only logged, and the queue is refreshed in both cases.
     */
    public void addToPending(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode("")
                    + loader.getName() + StringDecoder.decode("")
                    + loader.getSourceName()
                    + StringDecoder.decode("")
                    + loader.getSourceName(), logToFile);
            logBuffer.append(StringDecoder.decode(""));
            removeAndReport(loader);
            logEvent(unitId, loader);
            logBuffer.append(StringDecoder.decode(""));
            addLoader(loader);
            stored = true;
            loaderList.add(loader);
            if (isEmpty()) {
                adContext.reportShow(unitId);
            }
        } else {
            LogUtils.logInfoToFile(logTag,
                    logPrefix + StringDecoder.decode(""),
                    logToFile);
        }
        updateLoaderQueue();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002899L) {
            System.out.println(elapsed + "");
        }
    }
}
