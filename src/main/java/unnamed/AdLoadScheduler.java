/*
 * Schedules the ad loaders of one placement in waves ordered by each candidate's order, then stops
 * all work once any candidate holds a loaded ad. loadPlacement or loadAll starts runLoad on
 * TaskExecutor2. runLoad asks calculateLoadRange (through findReadyPriority and findNextSlot) for
 * an order window, and loadPriorityRange marks candidates in that window as started and posts a
 * delayed MSG_LOAD_LOADER to the main-looper handler. startLoader hands each loader to its
 * channel, which posts MSG_REPORT; that message becomes MSG_DISPATCH and re-enters loadPlacement,
 * and dispatchNext checks for a ready ad after each start or completion. setLoaders and init must
 * run before any loading, because every method except dispatchNext iterates loaders without a null
 * check.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadScheduler implements AdLoaderManager3 {

    /**
     * Value of arg1 for a non-retry MSG_REPORT; the handler only tests for MODE_RETRY, so any
     * other value counts as normal.
     */
    private static final int MODE_NORMAL = 1;
    /**
     * Chain of started loaders; it also supplies loadDelay, fillMode, headLoader and the destroyed
     * flag that the scheduling steps read.
     */
    private final AdLoaderChain loaderQueue;
    /**
     * Bound to the main looper, so all three message kinds are handled on the main thread
     * whichever thread posted them.
     */
    public final Handler handler;
    /**
     * Keys of loaders already handed to a channel; enqueueLoader drops any loader whose key is
     * here, until reset or destroy clears the set.
     */
    public final Set<String> pendingKeys;
    /**
     * Treated as ordered by ascending order: calculateLoadRange takes the last entry's order as
     * the highest, and dispatchNext stops at the first change of order.
     */
    public List<AdCandidate> loaders;
    /**
     * Allows at most one runLoad in flight; loadPlacement sets it and the finally block in runLoad
     * clears it.
     */
    private final AtomicBoolean isLoading;
    private String tag;
    private String debugTag;
    private String logPrefix;
    /**
     * Records loadPlacement calls that arrive during a pass, so a burst of calls collapses into a
     * single follow-up MSG_DISPATCH posted when runLoad finishes.
     */
    public final AtomicBoolean needsRetry = new AtomicBoolean(false);

    private static final int MODE_RETRY = 2;
    private String placementId;

    private static final int MSG_REPORT = 2;

    /**
     * Set by stop() or when dispatchNext finds a ready ad; the shown code never clears it, so the
     * pass sequence ends for good.
     */
    private final AtomicBoolean stopped;
    private static final int MSG_DISPATCH = 3;

    private static final int MSG_LOAD_LOADER = 4;


    /**
     * Marks "no priority" or "no ready candidate"; every priority test uses > 0, so it reads as
     * absent.
     */
    private static final int NO_INDEX = -1;
    /**
     * Maps each loader to the AdChannel that performs and gates its load.
     */
    private final AdHandlerProvider channelFactory;

    public AdLoadScheduler(AdLoaderChain adSlot2) {
        this.loaderQueue = adSlot2;
        this.isLoading = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.pendingKeys = new HashSet<>();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_REPORT) {
                    final boolean retry = msg.arg1 == MODE_RETRY;
                    // Only a retry forwards the loader priority: a retry with priority 5 posts
                    // MSG_DISPATCH with arg1 5, and a normal request posts arg1 -1.
                    int ignored = retry ? msg.arg2 : NO_INDEX;
                    final String key = (String) msg.obj;
                    // 已停止调度时不再分发，只检查队列
                    if (stopped.get()) {
                        String reportMsg = StringDecoder.decrypt("") +
                                key +
                                StringDecoder.decrypt("") +
                                StringDecoder.decrypt(retry ? "" : "");
                        LogUtils.logInfo(AdLoadScheduler.this.tag, logPrefix + reportMsg + StringDecoder.decrypt(""));
                        // After a stop the report does not start a new pass; it only restarts the
                        // chain when it still holds loaders.
                        finishIfQueueEmpty();
                    } else {
                        // The work is re-posted as a dispatch rather than run inline, so the next
                        // pass starts on a later turn of the looper.
                        Message msg2 = obtainMessage(MSG_DISPATCH, ignored, 0, key);
                        msg2.sendToTarget();
                    }
                } else if (msg.what == MSG_DISPATCH) {
                    String placementId = msg.obj == null ? null : (String) msg.obj;
                    int loaderPriority = msg.arg1;
                    // A destroyed chain takes no new passes, but messages already queued are still
                    // delivered.
                    if (!adSlot2.destroyed) {
                        loadPlacement(placementId, loaderPriority);
                    }
                } else if (msg.what == MSG_LOAD_LOADER) {
                    // Arrives loadDelay after scheduleLoader, unless cancelDelayedLoad removed it
                    // because the loader finished first.
                    AdLoader loader = (AdLoader) msg.obj;
                    startLoader(loader);
                }
            }
        };
        channelFactory = new AdHandlerProvider();
    }

    @Override
    public void destroy() {
        // Dropping every queued message cancels pending delayed starts and reports; with loaders
        // null, dispatchNext then returns true at once.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pendingKeys.clear();
        loaders = null;
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * 比较两个加载器的优先级
     *
     * @param a 第一个加载器
     * @param b 第二个加载器
     * @return 如果a的优先级高于b，返回true，否则返回false
     */
    @Override
    public boolean compareLoaders(AdLoader a, AdLoader b) {
        // For equal priority, the tie is broken by 1-based position in loaders, and a loader
        // placed later wins: with [x, a, b], aPos is 2 and bPos is 3, so the result is false. A
        // loader missing from the list keeps position 0.
        if (a.priority == b.priority) {
            // 找相同优先级的
            int aPos = 0;
            int bPos = 0;
            int pos = 0;
            for (AdCandidate adCandidate : loaders) {
                pos++;
                if (adCandidate.loader == a) {
                    aPos = pos;
                } else if (adCandidate.loader == b) {
                    bPos = pos;
                }
                if (aPos > 0 && bPos > 0) {
                    break;
                }
            }
            return aPos > bPos;
        } else {
            return a.priority > b.priority;
        }
    }

    /**
     * 根据优先级范围加载广告
     *
     * @param startPriority 开始优先级（包含）
     * @param endPriority   结束优先级
     */
    public void loadPriorityRange(int startPriority, int endPriority) {
        // Runs on the worker thread from runLoad, and both bounds are inclusive. Candidates
        // already started are skipped. A candidate the channel refuses stays unstarted, so a later
        // calculateLoadRange can pick it again.
        for (AdCandidate adCandidate : loaders) {
            int priority = adCandidate.order;
            if (priority >= startPriority && priority <= endPriority) {
                if (adCandidate.started.get()) {
                    if (LogUtils.isEnabled()) {
                        String statusDesc = getLoaderStatus(adCandidate.loader);
                        String reportMsg = StringDecoder.decrypt("") +
                                adCandidate.loader.getLoaderName() +
                                StringDecoder.decrypt("") +
                                priority +
                                StringDecoder.decrypt("") +
                                statusDesc +
                                StringDecoder.decrypt("");
                        LogUtils.logDebug(debugTag, logPrefix + reportMsg);
                    }
                    continue;
                }
                // The channel decides whether the loader may load now; a refusal is only logged at
                // debug level.
                AdChannel channel = getChannel(adCandidate.loader);
                if (channel.canLoad(adCandidate.loader)) {
                    // The ad position type is set from the chain's context and fillMode before
                    // each start is scheduled.
                    AdController2.setAdPositionType(loaderQueue.getAdContext(), loaderQueue.fillMode);
                    // Marked started before the delayed post, so a pass that overlaps in
                    // findNextSlot or dispatchNext sees it as taken.
                    adCandidate.started.set(true);
                    // 延迟
                    scheduleLoader(adCandidate.loader);
                    String reportMsg = StringDecoder.decrypt("") +
                            adCandidate.loader.getLoaderName() +
                            StringDecoder.decrypt("") +
                            priority +
                            StringDecoder.decrypt("") +
                            channel.getChannelName() +
                            StringDecoder.decrypt("");
                    LogUtils.logInfo(tag, logPrefix + reportMsg);
                } else {
                    String reportMsg = StringDecoder.decrypt("") +
                            adCandidate.loader.getLoaderName() +
                            StringDecoder.decrypt("") +
                            priority +
                            StringDecoder.decrypt("") +
                            channel.getChannelName() +
                            StringDecoder.decrypt("");
                    LogUtils.logDebug(tag, logPrefix + reportMsg);
                }
            }
        }

    }

    /**
     * 调度广告加载器
     */
    private void scheduleLoader(AdLoader loader) {
        Handler handler = getHandler();
        Message msg = handler.obtainMessage(MSG_LOAD_LOADER, loader);
        // The loader itself is the message object, which lets cancelDelayedLoad remove exactly
        // this pending start.
        handler.sendMessageDelayed(msg,loaderQueue.loadDelay);
    }


    /**
     * 启动单个加载器的加载
     */
    private void startLoader(AdLoader loader) {
        // 开始
        LogUtils.logWarn(tag, logPrefix + StringDecoder.decrypt("") + loader.getLoaderName() + StringDecoder.decrypt(""));
        // Order matters: mark requested, hand the loader to its channel, check for a ready ad
        // (which may stop everything), and only then add it to the chain.
        loader.setRequested(true);

        enqueueLoader(loader, false);
        dispatchNext(loader);
        LogUtils.logDebug(tag, logPrefix + StringDecoder.decrypt(""));
        loaderQueue.addLoader(loader);
    }

    @Override
    public boolean isStopped() {
        return stopped.get();
    }

    @Override
    public void reset() {
        // Clears queued keys and messages, but not the stopped, isLoading or needsRetry flags.
        pendingKeys.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestLoad(AdLoader loader, boolean isRetry) {
        // Repeat requests with a key already queued are ignored, whatever the retry flag.
        enqueueLoader(loader, isRetry);
    }


    /**
     * Removing the delayed start first keeps a finished loader from being started again, and the
     * ready check then runs with its new state.
     */
    @Override
    public void onLoadComplete(AdLoader loader, boolean abandon) {
        // 取消延迟加载
        cancelDelayedLoad(loader);
        dispatchNext(loader);
    }

    /**
     * 取消延迟加载
     */
    private void cancelDelayedLoad(AdLoader loader) {
        Handler handler = getHandler();
        // Handler matches the object by identity, so only messages carrying this exact loader
        // instance are dropped.
        handler.removeMessages(MSG_LOAD_LOADER, loader);
    }




    @Override
    public void onLoadError(AdLoader adLoader, int failedCode) {
        // Only logs a warning; it neither re-dispatches nor changes any scheduling state.
        final boolean enabledBefore = adLoader.enabled;
        String msg=StringDecoder.decrypt("");
        LogUtils.logWarnProbe(tag, logPrefix + msg);

    }

    @Override
    public void stop() {
        // Takes effect at the next check of the flag; a pass already running keeps going until its
        // own check.
        stopped.set(true);
    }

    @Override
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void setLoaders(List<AdCandidate> candidates) {
        this.loaders = candidates;
    }

    /**
     * Called from MSG_DISPATCH on the main thread and from loadAll; compareAndSet allows only one
     * runLoad at a time.
     */
    public void loadPlacement(String loaderKey, int priority) {
        if (isLoading.compareAndSet(false, true)) {
            if (LogUtils.isEnabled() && !TextUtils.isEmpty(loaderKey)) {
                String priorityDesc = priority > 0 ? StringDecoder.decrypt("") + priority + StringDecoder.decrypt("") : StringDecoder.decrypt("");
                String reportMsg = StringDecoder.decrypt("") +
                        loaderKey +
                        StringDecoder.decrypt("") +
                        priorityDesc;
                LogUtils.logInfo(tag, logPrefix + reportMsg);
            }
            // The range calculation and the start scheduling run off the main thread.
            TaskExecutor2.execute(() -> runLoad(loaderKey, priority));
        } else {
            if (LogUtils.isEnabled() && !TextUtils.isEmpty(loaderKey)) {
                String priorityDesc = priority > 0 ? StringDecoder.decrypt("") + priority + StringDecoder.decrypt("") : StringDecoder.decrypt("");
                String reportMsg = StringDecoder.decrypt("") +
                        loaderKey +
                        StringDecoder.decrypt("") +
                        priorityDesc;
                LogUtils.logInfo(tag, logPrefix + reportMsg);
            }
            // A busy scheduler only sets needsRetry and drops the key and priority, since the
            // follow-up pass uses NO_INDEX and null.
            needsRetry.set(true);
        }
    }

    /**
     * The key and priority appear only in log text; the window always comes from
     * calculateLoadRange.
     */
    private void runLoad(String loaderKey, int priority) {
        try {
            if (stopped.get()) {
                if (LogUtils.isEnabled()) {
                    String priorityDesc = priority > 0 ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
                    String reportMsg = StringDecoder.decrypt("") +
                            loaderKey +
                            StringDecoder.decrypt("") +
                            priorityDesc;
                    LogUtils.logInfo(tag, logPrefix + reportMsg + StringDecoder.decrypt(""));
                }
                return;
            }
            // Null means no candidate is left to start, or none lies below an already ready ad.
            int[] range = calculateLoadRange();
            if (range == null) { // 没有可加载的范围
                return;
            }
            loadPriorityRange(range[0], range[1]);
            LogUtils.logInfo(tag, logPrefix + StringDecoder.decrypt("") + loaderKey + StringDecoder.decrypt(""));
        } finally {
            // Cleared in finally, so an exception or early return cannot block later passes. The
            // returns inside the try skip the needsRetry check below, which leaves that flag set
            // for the next pass that completes.
            isLoading.compareAndSet(true, false);
        }
        // compareAndSet consumes the flag, so a burst of skipped requests produces one dispatch;
        // the handler turns it into loadPlacement(null, -1).
        if (needsRetry.compareAndSet(true, false)) {
            if (stopped.get()) {
                return;
            }
            LogUtils.logInfo(tag, logPrefix + StringDecoder.decrypt(""));
            Message msg = handler.obtainMessage(MSG_DISPATCH, NO_INDEX, 0, null);
            msg.sendToTarget();
        }
    }

    @Override
    public void loadAll() {
        // Same as a dispatch with no key and no priority.
        loadPlacement(null, NO_INDEX);
    }


    public boolean isQueued(AdLoader loader) {
        // Tracking is by key, not by instance, so two loaders sharing a key count as one.
        return pendingKeys.contains(loader.getKey());
    }

    public void enqueueLoader(AdLoader loader, boolean retry) {
        if (isQueued(loader)) {
            return;
        }
        // The key is recorded before the channel call, so a re-entrant request during loadAd is
        // dropped.
        pendingKeys.add(loader.getKey());
        AdChannel channel = getChannel(loader);
        channel.loadAd(loader, retry);
        int mode = retry ? MODE_RETRY : MODE_NORMAL;
        // MSG_REPORT carries the mode in arg1, loader.priority in arg2 and the loader name as obj,
        // which the handler reads back as its key.
        Message msg = handler.obtainMessage(MSG_REPORT, mode, loader.priority, loader.getLoaderName());
        msg.sendToTarget();
    }

    /**
     * 查找已加载完成的广告，找到后停止调度并移除队列中未结束的加载器
     *
     * @param loader 触发检查的加载器，可为null
     * @return 列表为空、已停止或找到可用广告时返回true
     */
    @Override
    public boolean dispatchNext(AdLoader loader) {
        // Returns true when there is nothing to check or a ready ad stopped the scheduler, and
        // false when the caller must keep waiting.
        String failedKey = (loader != null) ? loader.getLoaderName() : "";
        if (isDebugEnabled()) {
            String debugMsg = StringDecoder.decrypt("") +
                    failedKey +
                    StringDecoder.decrypt("");
            LogUtils.logDebug(debugTag, logPrefix + debugMsg);
        }
        // 检查加载列表
        if (loaders == null || loaders.size() == 0 || stopped.get()) {
            if (isDebugEnabled()) {
                String debugMsg = StringDecoder.decrypt("") +
                        failedKey +
                        StringDecoder.decrypt("");
                LogUtils.logDebug(debugTag, logPrefix + debugMsg);
            }
            return true;
        }
        // 遍历查找下一个入口广告位
        AdCandidate readyEntry = null;
        boolean hasUnavailable = false;
        int failedIndex = 0;
        // A started, enabled, unloaded entry is passed over without blocking. An unstarted or
        // disabled entry blocks every later order. For orders [1 loading, 1 unstarted, 2 loaded]
        // the scan breaks at order 2 and returns false. For [1 loading, 2 loaded] the order-2 ad
        // is chosen.
        for (AdCandidate aEntry : loaders) {
            int currentPriority = aEntry.order;
            // 遇到未启动或未启用的广告后，只继续检查相同优先级的广告
            if (hasUnavailable) {
                if (isDebugEnabled()) {
                    String debugMsg = logPrefix + StringDecoder.decrypt("") +
                            failedIndex +
                            StringDecoder.decrypt("");
                    LogUtils.logDebug(debugTag, debugMsg);
                }
                // failedIndex holds the order of the previous entry, so the scan goes on only
                // while the order stays the same as that of the blocking entry.
                if (failedIndex != currentPriority) {
                    if (isDebugEnabled()) {
                        String debugMsg = logPrefix + StringDecoder.decrypt("") +
                                failedIndex +
                                StringDecoder.decrypt("");
                        LogUtils.logDebug(debugTag, debugMsg);
                    }
                    break;
                }
                // 后续处理相同优先级的广告
            }
            failedIndex = currentPriority;
            // 已启动，检查状态
            if (aEntry.started.get()) {
                AdLoader placeholder = aEntry.loader;
                if (!placeholder.enabled) {
                    if (isDebugEnabled()) {
                        String debugMsg = StringDecoder.decrypt("") +
                                aEntry.loader.getLoaderName() +
                                StringDecoder.decrypt("") +
                                currentPriority +
                                StringDecoder.decrypt("");
                        LogUtils.logDebug(debugTag, logPrefix + debugMsg);
                    }
                    hasUnavailable = true;
                    continue;
                }
                if (!placeholder.loaded) {
                    if (isDebugEnabled()) {
                        String s = getLoaderStatus(aEntry.loader);
                        String debugMsg = StringDecoder.decrypt("") +
                                aEntry.loader.getLoaderName() +
                                StringDecoder.decrypt("") +
                                currentPriority +
                                StringDecoder.decrypt("") +
                                s;
                        LogUtils.logDebug(debugTag, logPrefix + debugMsg);
                    }
                    continue;
                } else {
                    // 已启用且已加载，找到可用的广告
                    if (isDebugEnabled()) {
                        String debugMsg = getLoaderStatus(aEntry.loader);
                        LogUtils.logDebug(debugTag, logPrefix + StringDecoder.decrypt("") +
                                aEntry.loader.getLoaderName() +
                                StringDecoder.decrypt("") +
                                currentPriority +
                                StringDecoder.decrypt("") +
                                debugMsg +
                                StringDecoder.decrypt(""));
                    }
                    // The first enabled, loaded entry in list order wins; expiry is not checked
                    // here.
                    readyEntry = aEntry;
                    break;
                }
            } else {
                if (isDebugEnabled()) {
                    String debugMsg = logPrefix + StringDecoder.decrypt("") +
                            aEntry.loader.getLoaderName() +
                            StringDecoder.decrypt("") +
                            currentPriority +
                            StringDecoder.decrypt("");
                    LogUtils.logDebug(debugTag, debugMsg);
                }
                hasUnavailable = true;
                continue;
            }
        }

        // 如果找到准备就绪的入口广告位
        if (readyEntry != null) {
            AdLoader firstFoundLoader = readyEntry.loader;
            // Setting stopped makes later reports, passes and dispatchNext calls end early.
            stopped.set(true);
            String logMessage = logPrefix + placementId +
                    StringDecoder.decrypt("") +
                    firstFoundLoader.getLoaderName() + StringDecoder.decrypt("") +
                    firstFoundLoader.priority + StringDecoder.decrypt("") +
                    firstFoundLoader.getSourceName() + StringDecoder.decrypt("");
            LogUtils.logDebug(tag, logMessage);
            AdLoader current = loaderQueue.headLoader;
            AdLoader next;
            while (current != null) {
                // next is read before removal, because removeLoader may unlink current from the
                // chain.
                next = current.getNext();
                // Only unfinished loaders are removed from the chain, and removeLoader is called
                // with true for each one.
                if (!current.isFinished()) {
                    loaderQueue.removeLoader(current, true);
                    if (isDebugEnabled()) {
                        String debugMsg = StringDecoder.decrypt("") +
                                current.getLoaderName() +
                                StringDecoder.decrypt("") +
                                current.priority +
                                StringDecoder.decrypt("");
                        LogUtils.logDebug(debugTag, logPrefix + debugMsg);
                    }
                }
                current = next;
            }
            return true;
        }
        return false;
    }

    /**
     * 计算请求广告加载的范围，返回一个包含开始和结束优先级的数组
     *
     * @return 代表优先级范围的整数数组，如果不存在下一个可加载项则返回null
     */
    @WorkerThread
    public int[] calculateLoadRange() {
        // With a ready ad, the window runs from the next slot up to the ready order. Otherwise it
        // spans loadStep orders past the start, capped at the last order: start 4, step 3, last 10
        // gives [4, 7], and last 5 gives [4, 5].
        int[] priorityRange = new int[2];
        // 获取准备好的广告优先级
        int readyPriority = findReadyPriority();
        // 获取下一个要加载的占位符条目
        AdCandidate nextEntry = findNextSlot(readyPriority);
        // 如果没有下一个占位符或其优先级大于已准备好的优先级，则没有下一个广告可加载
        if (nextEntry == null) {
            if (LogUtils.isEnabled()) {
                int shownPriority = readyPriority;
                if (readyPriority == NO_INDEX) {
                    // With no ready ad, the log shows the last candidate's order instead of -1.
                    shownPriority = loaders.get(loaders.size() - 1).order;
                }
                String readyPriorityDesc = readyPriority > 0 ? StringDecoder.decrypt("") + (shownPriority) + StringDecoder.decrypt("") : StringDecoder.decrypt("");
                LogUtils.logWarn(tag,
                        logPrefix + readyPriorityDesc + StringDecoder.decrypt(""));
            }
            return null;
        }
        if (readyPriority > 0) {
            // 已有准备好的广告，加载到该优先级为止
            priorityRange[0] = nextEntry.order;
            priorityRange[1] = readyPriority;
        } else {
            // 广告未准备好，请求下一批
            int startPriority = nextEntry.order;
            // Used only when AdConfigCache returns no config; a configured loadStep replaces it as
            // is.
            int batchSize = 3; // 默认请求数量，可由广告策略配置覆盖
            AdConfig strategyConfig = AdConfigCache.loadAdStrategyConfig();
            if (strategyConfig != null) {
                batchSize = strategyConfig.loadStep;
            }
            int endPriority = startPriority + batchSize;
            // Caps the window at the highest order in the list.
            endPriority = Math.min(loaders.get(loaders.size() - 1).order, endPriority);
            if (LogUtils.isEnabled()) {
                String debugMsg = logPrefix + StringDecoder.decrypt("") +
                        nextEntry.loader.getLoaderName() + StringDecoder.decrypt("") +
                        nextEntry.loader.getSourceName() + StringDecoder.decrypt("") +
                        startPriority + StringDecoder.decrypt("") +
                        batchSize + StringDecoder.decrypt("") +
                        startPriority + StringDecoder.decrypt("") +
                        endPriority + StringDecoder.decrypt("");
                LogUtils.logDebug(tag, debugMsg);
            }
            priorityRange[0] = startPriority;
            priorityRange[1] = endPriority;
        }
        return priorityRange;
    }


    /**
     * Checked before building each debug string, so the concatenation is skipped when logging is
     * off.
     */
    private boolean isDebugEnabled() {
        return LogUtils.isEnabled();
    }


    public AdChannel getChannel(AdLoader loader) {
        return channelFactory.getHandler(loader);
    }

    @Override
    public String getLoaderStatus(AdLoader loader) {
        // The result is an optional expiry label followed by one state label, chosen by enabled,
        // then by loaded or failed, or by finished.
        String isExpired = loader.isExpired() ? StringDecoder.decrypt("") : "";
        String statusDesc;
        if (loader.enabled) {
            statusDesc = loader.loaded ? StringDecoder.decrypt("") : (loader.isFailed() ? StringDecoder.decrypt("") : StringDecoder.decrypt(""));
        } else {
            statusDesc = !loader.isFinished() ? StringDecoder.decrypt("") : StringDecoder.decrypt("");

        }
        return isExpired + statusDesc;
    }

    /**
     * Restarts the chain through onStart only when it still holds loaders; with an empty chain it
     * does nothing.
     */
    public void finishIfQueueEmpty() {
        if (!loaderQueue.isEmpty()) {
            LogUtils.logDebug(tag, logPrefix + StringDecoder.decrypt(""));
            loaderQueue.onStart();

        }
    }

    @Override
    public void init(String tag, String loggerPrefix, String debugTag) {
        this.logPrefix = loggerPrefix;
        this.debugTag = debugTag;
        this.tag = tag;
    }

    /**
     * Returns the first entry that is unstarted, or started but disabled. The cut-off past
     * readyPriority is tested only after an entry proves started and enabled, so an unstarted
     * entry beyond it is still returned.
     */
    public AdCandidate findNextSlot(int readyPriority) {
        for (AdCandidate value : loaders) {
            if (!value.started.get()) {
                return value;
            } else if (!value.loader.enabled) {
                return value;
            }
            if (readyPriority > 0) {
                if (value.order > readyPriority) {
                    LogUtils.logInfo(tag,
                            logPrefix + StringDecoder.decrypt(""));
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Returns the order of the first enabled, loaded, unexpired candidate in list order, or
     * NO_INDEX when none qualifies.
     */
    private int findReadyPriority() {
        for (AdCandidate value : loaders) {
            AdLoader loader = value.loader;
            if (loader.enabled && loader.loaded && !loader.isExpired()) {

                String sourceName = value.loader.getSourceName();
                LogUtils.logDebug(tag,
                        logPrefix + StringDecoder.decrypt("") +
                                sourceName + StringDecoder.decrypt("") +
                                value.order + StringDecoder.decrypt(""));

                return value.order;
            }
        }
        return NO_INDEX;
    }
}
