/*
 * Keeps an ordered, doubly linked list of ad loaders for one slot, configured once from a
 * CacheRecord. The list's ends live in headLoader and tailLoader, while the links live on the
 * loaders themselves through getNext/getPrev and setChain. The base class edits the list, answers
 * state queries over it and spreads bid prices to loaders and ancestor chains. Subclasses supply
 * loading (requestLoad, onLoaderAttached), selection (pickLoader), showing and teardown. Loads are
 * posted to the main thread through TaskExecutor, and the loader's loadStarted flag makes repeat
 * posts do nothing. Chains can hang under a parent of the same concrete class, and destroy and
 * price results travel up that parent path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public abstract class AdLoaderChain {

    /**
     * First loader of the list; null means the list is empty. Because the links sit on the
     * loaders, this field and tailLoader must be kept in step with their prev/next pointers on
     * every edit.
     */
    public AdLoader headLoader;
    /**
     * Last loader; addLoader appends after it.
     */
    public AdLoader tailLoader;
    public final AdContainer adSource;
    @Nullable
    public AdEventListener2 listener;
    public final Context context;
    /**
     * Taken from the record's size; it is also passed to RegionLookup.lookup in applyBidPrices.
     */
    private final int priority;
    public int maxCount;
    public List<AdLoader> loaderList;
    public final AdController2 adContext;
    /**
     * A value of 0 makes applyBidPrices also give a price entry to every loader in the list.
     */
    public final int fillMode;
    public final String adPlatform;
    public final String sourceName;
    /**
     * Key used with the controller in notifyLoaded, applyRequestParams, isEntryEnabled and
     * createLoader, and matched against the loader's slot in markShown.
     */
    public String slotId;
    public final String unitId;
    /**
     * Starts at 0 and changes only through setTimeout.
     */
    public long timeout;
    /** 加载器之间错开加载的延迟（毫秒），默认不延迟 */
    public long loadDelay;
    /**
     * Running trace of list edits. isChainValid reports its whole text when it finds a loop.
     */
    public StringBuffer logBuffer;
    public String logPrefix;
    /** Whether the chain's log lines are also written to the log file (LogUtils.logInfoToFile). */
    public boolean logToFile;
    /** A load round of this chain is under way. */
    public boolean loading;
    public String logTag;
    /**
     * Set only through setParent, which requires the same concrete class. destroy walks up through
     * it, and applyBidPrices writes results into it and its ancestors.
     */
    public AdLoaderChain parent;
    public boolean initialized;
    public boolean released;
    public boolean autoStart;
    public boolean destroyed;
    @Nullable
    public final String groupId;
    public CacheRecord.Slot statsReporter;
    /**
     * Set when insertLoader moves a loader to the front, or when tryNextLoader attaches a cached
     * loader to an empty slot.
     */
    public boolean loaderStarted;
    public boolean allowParallel;
    /**
     * Bound to the main looper, so its posts run on the main thread whichever thread built the
     * chain. destroy clears its pending callbacks and messages.
     */
    public final Handler mainHandler;
    public boolean paused;
    /**
     * Taken from the record's count; it is the first argument of RegionLookup.lookup.
     */
    public final int retryCount;
    /**
     * Read once at construction from AdConfigManager2.
     */
    public boolean enableCache;
    /**
     * When true, loadAndReport records a bid for each loader it starts.
     */
    public boolean reportEnabled;
    public boolean extraFlag;
    /**
     * Per-source price entries from the last applyBidPrices, also copied into every ancestor. It
     * stays null when that call got an empty map.
     */
    public Map<String, RegionLookup.RegionEntry> resultMap;

    /**
     * Copies all configuration out of the record once, so the final fields never change
     * afterwards. getInfo must return a controller, because unitId and logTag are read from it
     * straight away.
     */
    public AdLoaderChain(CacheRecord adPoolConfig) {
        adContext = adPoolConfig.getInfo();
        slotId = adPoolConfig.getTitle();
        fillMode = adPoolConfig.getVersion();
        adPlatform = adPoolConfig.getName();
        sourceName = adPoolConfig.getLabel();
        unitId = adContext.getPositionCode();
        listener = adPoolConfig.getListener();
        adSource = adPoolConfig.getConfig();
        context = adPoolConfig.getContext();
        priority = adPoolConfig.getSize();
        statsReporter = adPoolConfig.getSession();
        maxCount = adPoolConfig.getRank();
        paused = false;
        logTag = adContext.getSlotTag() + EncodedStrings.decrypt("");
        loaderList = new ArrayList<>();
        enableCache = AdConfigManager2.getSharedInstance().shouldUseLocal();
        logBuffer = new StringBuffer();
        allowParallel = adPoolConfig.isVisible();
        autoStart = adPoolConfig.isEnabled();
        groupId = adPoolConfig.getUrl();
        retryCount = adPoolConfig.getCount();
        released = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the main thread through postLoad. The loader is flagged before requestLoad, so a
     * second post, or a re-entrant call from requestLoad, returns at once instead of loading
     * twice.
     */
    private void startLoader(AdLoader adLoader) {
        if (adLoader.loadStarted) {
            return;
        }
        adLoader.prepareLoad();
        adLoader.loadStarted = true;
        this.requestLoad(adLoader);
    }

    /**
     * Uses the same start-once guard as startLoader, but hands the loader to onLoaderAttached
     * instead of requestLoad. When reportEnabled is set, it records a bid with the current time
     * and passes the session id as both id arguments.
     */
    private void loadAndReport(AdLoader adLoader) {
        if (adLoader.loadStarted) {
            return;
        }
        adLoader.prepareLoad();
        adLoader.loadStarted = true;
        this.onLoaderAttached(adLoader);
        if (this.reportEnabled) {
            BidRecordCache.getInstance().recordBid(false, adLoader.getSessionId(),
                    adLoader.getSessionId(), adLoader.getSourceName(),
                    adLoader.getSourceId(), adLoader.getAdType(),
                    adLoader.getEcpm(),
                    adLoader.getPositionId(), false, System.currentTimeMillis());
        }
    }

    // Unlinks the loader from the chain that owns it, optionally releasing it.
    private void removeRecursive(AdLoader adLoader, boolean release) {
        if (adLoader == null) {
            return;
        }
        // A loader held by another chain is removed by that chain, so that the right chain's head
        // and tail move. A loader with no chain but stray links is only noted in the log, and its
        // links are left as they are.
        AdLoaderChain owner = adLoader.getChain();
        if (owner == this) {
            AdLoader found = this.headLoader;
            if (adLoader != found) {
                // Scans from the head. found ends either equal to the loader or null when the
                // loader is not linked here, and in that case no links are touched.
                for (; found != null && found != adLoader; found = found.getNext()) {}
                if (found == this.headLoader) {
                    found = null;
                }
            }
            if (found != null) {
                // Handles three cases, head, tail and middle, and moves the head or tail field so
                // it still names an end of the list.
                if (found == this.headLoader) {
                    this.headLoader = found.getNext();
                } else if (found == this.tailLoader) {
                    this.tailLoader = found.getPrev();
                    if (found.getPrev() != null) {
                        found.getPrev().setNext(null);
                    }
                } else {
                    if (found.getPrev() != null) {
                        found.getPrev().setNext(found.getNext());
                    }
                    if (found.getNext() != null) {
                        found.getNext().setPrev(found.getPrev());
                    }
                }
                // Clearing the removed loader's own links lets addLoader or insertLoader relink it
                // without stale neighbours.
                found.setPrev(null);
                found.setNext(null);
            }
            // insertLoader passes false because it sets the chain again right away, while
            // removeAndReport passes true.
            if (release) {
                adLoader.setChain(null); // leaves this chain (callers re-insert it: insertLoader/addLoader/attachLoader), not destroyed
            }
        } else if (owner != null) {
            owner.removeRecursive(adLoader, release);
        } else if (adLoader.getPrev() != null || adLoader.getNext() != null) {
            this.logBuffer.append(EncodedStrings.decrypt(""));
            this.logBuffer.append(EncodedStrings.decrypt(""));
        }
    }

    /**
     * Marks the chain destroyed and drops the listener, so notifyError does nothing afterwards. It
     * then destroys every ancestor by recursion through parent.
     */
    public void destroy() {
        this.destroyed = true;
        this.listener = null;
        if (this.parent != null) {
            this.parent.destroy();
        }
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isEmpty() {
        boolean g = this.headLoader == null;
        return g;
    }

    public int getPriority() {
        int priority = this.priority;
        return priority;
    }

    /**
     * Per-loader check used by isChainValid; the result comes from the loader's own isReady.
     */
    public boolean isAvailable(AdLoader adLoader) {
        boolean b = adLoader.isReady();
        return b;
    }

    /**
     * Counts by following next links from the head; an empty list gives 0.
     */
    public int countLoaders() {
        int n = 0;
        for (AdLoader headLoader = this.headLoader; headLoader != null; headLoader = headLoader.getNext()) {
            ++n;
        }
        return n;
    }

    /**
     * Makes the loader the only member, with head and tail both pointing at it. A loader owned
     * elsewhere is first removed and released from its owner through removeAndReport, then both
     * ends are set again and the chain is claimed. tryNextLoader uses this to swap in a cached
     * loader.
     */
    public void attachLoader(AdLoader adLoader) {
        this.logBuffer.append(EncodedStrings.decrypt(""));
        this.headLoader = adLoader;
        this.tailLoader = adLoader;
        if (adLoader.getChain() != this) {
            this.logBuffer.append(EncodedStrings.decrypt(""));
            this.removeAndReport(adLoader);
            this.headLoader = adLoader;
            this.tailLoader = adLoader;
            adLoader.setChain(this);
        }
    }

    /**
     * Moves to the main thread before starting. The loadStarted guard in startLoader makes repeat
     * posts of the same loader harmless.
     */
    public void postLoad(final AdLoader adLoader) {
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startLoader(adLoader);
            }
        });
    }

    public long getTimeout() {
        long timeout = this.timeout;

        return timeout;
    }

    public String getSlotId() {
        String slotId = this.slotId;

        return slotId;
    }

    /**
     * True only when every loader is both valid and finished; an empty list gives true.
     */
    public boolean allLoadersReady() {
        for (AdLoader headLoader = this.headLoader; headLoader != null; headLoader = headLoader.getNext()) {
            if (!headLoader.valid) {
                return false;
            }
            if (!headLoader.loadFinished) { // a loader still loading (AdLoader.loaded means loaded successfully)
                return false;
            }
        }
        return true;
    }

    /**
     * Zero-based position found by walking from the head. It returns -1 only for an empty list,
     * and a loader that is not in the list gives the list's length. Example: in A,B,C, C gives 2
     * and an absent D gives 3.
     */
    public int indexOf(AdLoader adLoader) {
        int n = 0;
        AdLoader headLoader = this.headLoader;
        if (headLoader == null) {
            return -1;
        }
        for (AdLoader next = headLoader; next != null && next != adLoader; next = next.getNext()) {
            ++n;
        }
        return n;
    }

    /**
     * The first flag picks the message. State flag 8, set by tryLoad, takes priority and gives 605
     * whatever the flags are; otherwise either flag gives 503, and neither gives -500. Example:
     * false, true and no flag 8 give 503 with the message for the false case.
     */
    public NamedCode createError(AdLoader adLoader, boolean b, boolean b2) {
        String decrypt;
        if (b) {
            if (adLoader.hasStateFlag(8)) {
                decrypt = EncodedStrings.decrypt("");
            } else {
                decrypt = EncodedStrings.decrypt("");
            }
        } else {
            decrypt = EncodedStrings.decrypt("");
        }
        String s = decrypt;
        int errorCode;
        if (adLoader.hasStateFlag(8)) {
            errorCode = 605;
        } else{
            if (b || b2) {
                errorCode = 503;
            }else{
                errorCode = -500;
            }
        }

        NamedCode error = new NamedCode(errorCode, s);
        return error;
    }

    /**
     * Identity search from the head; it returns false for an empty list.
     */
    public boolean containsLoader(AdLoader adLoader) {
        for (AdLoader next = headLoader; next != null; next = next.getNext()) {
            if (next == adLoader) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks from the head towards the given loader. It returns false at the first loader ahead
     * that is invalid, or loaded without failing. It returns true on reaching the loader, the end
     * of the list, or a loader with a higher order. Called on an empty list with a non-null
     * loader, the first access throws NullPointerException.
     */
    public boolean isLoaderValid(AdLoader adLoader) {
        AdLoader headLoader = this.headLoader;

        while (headLoader != adLoader) {
            if (!headLoader.valid) {
                return false;
            }else if (headLoader.loaded && !headLoader.failed) {
                return false;

            }

            headLoader = headLoader.getNext();
            if (headLoader == null || headLoader.getOrder() > adLoader.getOrder()) {
                return true;
            }
        }

        return true;
    }

    public void setTimeout(long timeout2) {
        this.timeout = timeout2;
    }

    public void addObserver(Observer observer) {
    }

    public boolean isReleased() {
        boolean released = this.released;

        return released;
    }

    /**
     * Asks the controller for a loader without releasing unused ones.
     */
    public AdLoader nextLoader(boolean b) {
        AdLoader pollLoader = this.pollLoader(b, false);
        return pollLoader;
    }

    /**
     * Only a chain with no parent starts. isChainValid must pass first, and it also cuts any loop
     * in the list before tryStart runs.
     */
    public void onStart() {
        if (this.parent == null && this.isChainValid()) {
            AdLog.logDebug(logTag, logPrefix + EncodedStrings.decrypt(""));
            this.tryStart();
        }
    }

    /**
     * Null sorts below non-null, then loaders are compared by tier, subTier and order in ascending
     * order. Two non-null loaders never give 0: tier 2 against tier 1 gives 1, and equal tier,
     * subTier and order give -1.
     */
    public int compareLoaders(AdLoader adLoader, AdLoader adLoader2) {
        int n3;
        if (adLoader == null || adLoader2 == null) {
            if (adLoader != null && adLoader2 == null) {
                return 1;
            }
            if (adLoader == null && adLoader2 != null) {
                return -1;
            }
            return 0;
        } else if (adLoader.getTier() == adLoader2.getTier()) {
            if (adLoader.getSubTier() != adLoader2.getSubTier()) {
                n3 = ((adLoader.getSubTier() > adLoader2.getSubTier()) ? 1 : -1);
                return n3;
            }
            n3 = ((adLoader.getOrder() > adLoader2.getOrder()) ? 1 : -1);
            return n3;
        } else {
            n3 = ((adLoader.getTier() > adLoader2.getTier()) ? 1 : -1);

            return n3;
        }
    }

    /**
     * Forwards the loader's state to the controller under the given tag.
     */
    public void logEvent(String logTag2, AdLoader adLoader) {
        adContext.syncLoaderInfo(logTag2, adLoader);
    }

    /**
     * True means the loader is skipped. The group comes from the loader's statistics, but
     * AdPriceChecker.groupId replaces it, and is written back, when config is enabled and that id
     * is non-empty. A recorded loader name and group marks the loader with flag 8 and passed, so
     * createError then yields 605. An empty group returns false without any check.
     */
    public boolean tryLoad(AdLoader adLoader) {
        String group = adLoader.statistics.getGroupId();
        if (AppCore.isConfigEnabled() && !TextUtils.isEmpty(AdPriceChecker.groupId)) {
            adLoader.statistics.setGroupId(AdPriceChecker.groupId);
            group = AdPriceChecker.groupId;
        }
        if (!TextUtils.isEmpty(group)) {
            AdLog.logDebug(EncodedStrings.decrypt(""), EncodedStrings.decrypt("") + adLoader.getLoaderTag() + EncodedStrings.decrypt("") + adLoader.getLoaderName() + EncodedStrings.decrypt(""));
            if (AdPriceChecker.hasRecord(adLoader.getLoaderName(), group)) {
                AdLog.logWarn(logTag, EncodedStrings.decrypt("") + adLoader.getLoaderName() + EncodedStrings.decrypt("") + group + EncodedStrings.decrypt(""));
                adLoader.setStateFlag(8);
                adLoader.setPassed(true);
                return true;
            }
            AdLog.logDebug(EncodedStrings.decrypt(""), EncodedStrings.decrypt("") + group + EncodedStrings.decrypt(""));
        }

        return false;
    }

    public boolean isPaused2() {
        boolean loaderStarted = this.loaderStarted;

        return loaderStarted;
    }

    public AdLoaderChain getParent() {
        AdLoaderChain parent = this.parent;

        return parent;
    }

    /**
     * Same main-thread hop as postLoad, but it starts the loader through loadAndReport.
     */
    public void postAttach(final AdLoader adLoader) {
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadAndReport(adLoader);
            }
        });
    }

    /**
     * Appends at the tail, or becomes the head of an empty list, then claims the loader. The index
     * is computed after linking, so with two loaders already present the new one gets 2.
     */
    public void addLoader(AdLoader adLoader) {
        this.logBuffer.append(EncodedStrings.decrypt("")).append(adLoader.getLoaderName()).append(EncodedStrings.decrypt("")).append(adLoader.getOrder()).append(EncodedStrings.decrypt(""));
        if (this.headLoader == null) {
            this.headLoader = adLoader;
        } else {
            this.tailLoader.setNext(adLoader);
            adLoader.setPrev(this.tailLoader);
        }
        this.tailLoader = adLoader;
        adLoader.setChain(this);
        adLoader.setIndex(this.indexOf(adLoader));
    }

    /**
     * Selection is done by LoaderSelector, using this chain's platform and controller.
     */
    public AdLoader findLoader(AdLoader adLoader, boolean b) {
        AdLoader chooseLoader = LoaderSelector.chooseLoader(this.adPlatform, this.adContext, adLoader, b);
        return chooseLoader;
    }

    /**
     * Same selector as findLoader, but it returns a pair with the last selector argument fixed to
     * false.
     */
    public AdLoader[] findLoaders(AdLoader adLoader, boolean b) {
        AdLoader[] selectLoaderPair = LoaderSelector.selectLoaderPair(this.adPlatform, this.adContext, adLoader, b, false);

        return selectLoaderPair;
    }

    /**
     * Returns whatever the subclass picks first when asked with true.
     */
    public AdLoader obtainFirstLoader() {
        AdLoader loader = this.pickLoader(true);
        return loader;
    }

    /**
     * Logs the loader's name and order before unlinking it from whichever chain holds it.
     */
    public void removeWithLog(AdLoader adLoader, boolean b) {
        this.logBuffer.append(EncodedStrings.decrypt("")).append(adLoader.getLoaderName()).append(EncodedStrings.decrypt("")).append(adLoader.getOrder()).append(EncodedStrings.decrypt(""));
        this.removeRecursive(adLoader, b);
    }

    /**
     * Here the head is the loader the subclass picks with false, not the headLoader field; a null
     * pick gives false.
     */
    public boolean isHead(AdLoader adLoader) {
        boolean b = false;
        AdLoader adLoader2 = this.pickLoader(false);
        if (adLoader2 != null && adLoader2 == adLoader) {
            b = true;
        }
        return b;
    }

    /**
     * The base chain has no result pair; subclasses may return one.
     */
    public AdPairResult getResultPair() {
        return null;
    }

    /**
     * Logs names from the first loader through the second inclusive. If the second is never
     * reached, it logs to the end of the list. The outer loop returns after a single pass.
     */
    public void appendLogRange(AdLoader adLoader, AdLoader adLoader2) {
        AdLoader i = adLoader;
        while (true) {
            while (i != null) {
                this.logBuffer.append(i.getLoaderName());
                this.logBuffer.append(EncodedStrings.decrypt(""));
                if (i == adLoader2) {
                    i = null;
                } else {
                    i = i.getNext();
                }
            }
            return;
        }
    }

    /**
     * Choosing is delegated to the controller with both flags passed unchanged.
     */
    public AdLoader pollLoader(boolean nullable, boolean releaseUnused) {
        AdLoader chooseLoader = adContext.chooseLoader(nullable, releaseUnused);

        return chooseLoader;
    }

    /**
     * Only loaded loaders count. The winner has the highest tier, then subTier, then order, and on
     * a full tie the earlier loader stays. Example: (tier 1, loaded), (tier 3, not loaded), (tier
     * 2, loaded) gives the tier 2 loader. A null list, an empty list or no loaded loader gives
     * null.
     */
    public AdLoader selectBest(List<AdLoader> list) {
        AdLoader adLoader;
        if (list != null && list.size() != 0) {
            adLoader = null;
            for (AdLoader adLoader2 : list) {
                if (adLoader2.loaded && (adLoader == null || adLoader.getTier() < adLoader2.getTier() || (adLoader.getTier() == adLoader2.getTier() && (adLoader.getSubTier() < adLoader2.getSubTier() || (adLoader.getSubTier() == adLoader2.getSubTier() && adLoader.getOrder() < adLoader2.getOrder()))))) {
                    adLoader = adLoader2;
                }
            }
            return adLoader;
        }
        return null;
    }

    public boolean isReadyToShow() {
        boolean paused = this.paused;

        return paused;
    }

    /**
     * Returns false at the first loader that is not available.
     */
    public boolean isChainValid() {
        AdLoader headLoader = this.headLoader;

        HashSet set = new HashSet();
        while (headLoader != null) {
            if (!isAvailable(headLoader)) {
                return false;

            }
            // A loader seen twice means the list loops; cut the link before it and report.
            if (set.contains(headLoader)) {
                logBuffer.append(EncodedStrings.decrypt(""));
                appendLogRange(this.headLoader, headLoader);
                logBuffer.append(EncodedStrings.decrypt(""));
                AdLoader adLoader = headLoader.getPrev();
                if (adLoader != null) {
                    adLoader.setNext(null);
                }
                ReportHelper2.reportCode(1, logBuffer.toString());
                // The walk stops at the cut and the method returns true, so loaders past the
                // repeat are not checked for availability.
                headLoader = null;
            } else {
                set.add(headLoader);
                headLoader = headLoader.getNext();
            }
        }


        return true;
    }

    public String getAdPlatform() {
        String adPlatform = this.adPlatform;

        return adPlatform;
    }

    /**
     * The loader argument is not used; the controller is asked to load for this chain's slot.
     */
    public void notifyLoaded(AdLoader adLoader) {
        this.getAdContext().loadAd(this.slotId);
    }

    /**
     * After destroy the listener is null, so errors are dropped.
     */
    public void notifyError(NamedCode error) {
        AdEventListener2 listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onError(error);
    }

    /**
     * Returns the first loader whose valid flag is false, or null when all are valid or the list
     * is empty.
     */
    public AdLoader firstUnready() {
        AdLoader headLoader = this.headLoader;
        while (true) {
            if (headLoader != null && headLoader.valid) {
                headLoader = headLoader.getNext();
            } else {
                return headLoader;
            }
        }
    }

    /**
     * Summarises the bid map, looks up a region entry per source, hands entries to loaders and the
     * controller, and copies results up the parent path. The map must accept put, because an extra
     * average entry is added to it and then iterated with the rest.
     */
    public void applyBidPrices(Map<String, Double> map, AdLoaderChain parent) {
        double n = 0.0;
        double maxScore = 0.0;
        Map<String, RegionLookup.RegionEntry> hashMap = null;
        double d = 0.0;
        String s = EncodedStrings.decrypt("");
        AdController2.AdControllerHelper adControllerHelper = new AdController2.AdControllerHelper(this.adContext);
        RegionLookup.RegionEntry regionEntry = null;
        if (map.size() > 0) {
            hashMap = new HashMap<>();
            int n2 = 0;
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                double doubleValue = entry.getValue();
                String key = entry.getKey();
                // Negative prices are left out of the count, sum and maximum; s keeps the key of
                // the strictly highest price.
                if (doubleValue >= 0.0) {
                    ++n2;
                    if (maxScore < doubleValue) {
                        s = key;
                        maxScore = doubleValue;
                    }
                    n += doubleValue;
                }
            }
            // The average is taken only when the sum is positive, so a map with no non-negative
            // price never divides by zero. Example: a=2.0, b=4.0, c=-1.0 gives count 2, sum 6,
            // average 3.0, and maximum 4.0 under key b.
            if (n > 0.0) {
                d = n / n2;
            }
            map.put(EncodedStrings.decrypt(""), d);
            for (Map.Entry<String, Double> entry2 : map.entrySet()) {
                String s2 = entry2.getKey();
                String s3;
                if (EncodedStrings.decrypt("").equals(s2)) {
                    s3 = EncodedStrings.decrypt("");
                } else {
                    s3 = s2;
                }
                RegionLookup.RegionEntry adInfo = null;
                if (parent != null) {
                    double adInfo2 = entry2.getValue();
                    boolean b = false;
                    // Negative prices fall back to the highest one.
                    if (adInfo2 < 0.0) {
                        b = true;
                        adInfo2 = maxScore;
                    }
                    AdLog.logInfo(this.logTag, this.logPrefix + EncodedStrings.decrypt("") + this.groupId + EncodedStrings.decrypt("") + s3 + EncodedStrings.decrypt("") + adInfo2 + EncodedStrings.decrypt(""));
                    // Entries are looked up only when a parent is given; without one every value
                    // stored below is null.
                    adInfo = RegionLookup.lookup(this.retryCount, this.groupId, this.priority, adInfo2, s2);
                    // The first entry looked up is kept, but the entry for the best-priced key
                    // replaces it when that key comes round.
                    if (regionEntry == null || s2.equals(s)) {
                        regionEntry = adInfo;
                    }
                    // A failed lookup is logged and marks the parent's platform as reported, and
                    // the null is still stored under its key.
                    if (adInfo == null) {
                        AdLog.logWarn(this.logTag, this.logPrefix + EncodedStrings.decrypt("") + this.groupId + EncodedStrings.decrypt("") + s3 + EncodedStrings.decrypt("") + adInfo2 + EncodedStrings.decrypt(""));
                        AdConfigManager2.getSharedInstance().markReported(parent.getAdPlatform());
                    } else {
                        // Each found entry carries the summary maximum, average and best key. In
                        // the example above, c's entry gets price 4.0 and category b.
                        adInfo.maxDistance = maxScore;
                        adInfo.minDistance = d;
                        adInfo.name = s;
                        if (b) {
                            adInfo.category = s;
                        }
                        AdLog.logInfo(this.logTag, this.logPrefix + EncodedStrings.decrypt("") + this.groupId + EncodedStrings.decrypt("") + s3 + EncodedStrings.decrypt("") + adInfo2 + EncodedStrings.decrypt("") + adInfo.describe());
                        adControllerHelper.bindListener(adInfo);
                    }
                }
                hashMap.put(s2, adInfo);
            }
            // Each loader gets the entry for its source name, or a fresh entry built from the
            // summary values when that entry is missing or null.
            if (this.fillMode == 0) {
                for (AdLoader adInfo3 = this.headLoader; adInfo3 != null; adInfo3 = adInfo3.getNext()) {
                    RegionLookup.RegionEntry adInfo4 = hashMap.get(adInfo3.getSourceConfig().getSourceName());
                    if (adInfo4 == null) {
                        adInfo4 = RegionLookup.RegionEntry.create(this.groupId, maxScore, d, s);
                    }
                    adInfo3.setPriceEntry(adInfo4, null);
                }
            }
        }
        // Stays null when the incoming map was empty.
        this.resultMap = hashMap;
        // With no entry found, the controller still gets one built from the summary, or from zeros
        // and the initial key when the map was empty.
        if (regionEntry == null) {
            regionEntry = RegionLookup.RegionEntry.create(this.groupId, maxScore, d, s);
        }
        if (this.getAdContext() != null) {
            this.getAdContext().applyRequestParams(this.slotId, regionEntry);
        }
        // The parent and every ancestor share the same result map.
        AdLoaderChain parent2 = parent;
        while (parent2 != null) {
            parent2.resultMap = hashMap;
            parent2 = parent2.parent;
            // The instanceof check runs after stepping up, so lastResult is set on the grandparent
            // and above, never on the direct parent.
            if (parent2 instanceof AbstractAdPosition) {
                ((AbstractAdPosition) parent2).lastResult = regionEntry;
            }
        }

    }

    /**
     * Removes the loader with release, so it also loses its chain pointer.
     */
    public void removeAndReport(AdLoader adLoader) {
        this.removeWithLog(adLoader, true);
    }

    /** Chains that start from their own onStart() leave this hook as it is. */
    public void tryStart() {
    }

    /**
     * Called by startLoader on the main thread once the loader is prepared and flagged as started.
     */
    public abstract void requestLoad(AdLoader adLoader);

    public abstract void onRelease();

    /**
     * True only when every loader has finished loading, with validity ignored; an empty list gives
     * true.
     */
    public boolean isFinished() {
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (!loader.loadFinished) {
                return false;
            }
        }
        return true;
    }

    /**
     * obtainFirstLoader calls this with true, and isHead calls it with false.
     */
    public abstract AdLoader pickLoader(boolean b);

    public abstract void onDestroy();

    public int getFillMode() {
        int fillMode = this.fillMode;

        return fillMode;
    }

    /**
     * The concrete classes must match exactly, so a subclass and its superclass are rejected. A
     * null chain throws NullPointerException at getClass. Only the child side is linked.
     */
    public void setParent(AdLoaderChain chain) {
        if (chain.getClass() != this.getClass()) {
            IllegalArgumentException ex = new IllegalArgumentException(EncodedStrings.decrypt(""));

            throw ex;
        }
        this.parent = chain;
    }

    /**
     * The controller builds the loader for this chain's slot.
     */
    public AdLoader createLoader(String s, int n) {
        AdLoader loader = adContext.requestLoader(s, this.slotId, n);
        return loader;
    }

    public boolean isReportEnabled() {
        boolean reportEnabled = this.reportEnabled;

        return reportEnabled;
    }

    /**
     * Optionally cancels the head, then clears only the head field; the tail and the loaders'
     * links stay as they were.
     */
    public void detachHead(boolean b) {
        AdLoader headLoader = this.headLoader;
        if (headLoader == null) {
            return;
        }

        if (b) {
            headLoader.cancel();
        }


        headLoader = null;
        this.headLoader = headLoader;
    }

    /**
     * False when there is no controller.
     */
    public boolean hasChildReady() {
        boolean ready = this.getAdContext() != null && this.getAdContext().isEntryEnabled(this.slotId);
        return ready;
    }

    /**
     * Returns true only when a loader was attached. It needs a controller with flag1. When the
     * manager holds a loader from another controller, an empty slot attaches a fresh fetch, and a
     * current loader of lower tier is released and replaced. Example: current tier 1 against found
     * tier 3 is replaced. When the manager holds nothing, an empty slot may take the image
     * manager's cached loader if the bottom pool allows the position.
     */
    public boolean tryNextLoader(AdLoader adLoader) {
        AdController2 controller = adContext;

        if (controller != null) {
            if (!controller.hasFlag1()) {
                AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                return false;
            } else {
                AdLoader adLoader3 = LoaderManager.getDefaultLoaderManager().fetchLoader(adContext.getFlagsDump(), adContext.getLogTag(), adContext.getSlotId(), false);
                if (adLoader3 != null) {
                    if (adLoader3.getController() != adContext) {
                        AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));

                        if (adLoader == null) {
                            AdLoader fallback = LoaderManager.getDefaultLoaderManager().fetchLoader(adContext.getFlagsDump(), adContext.getLogTag(), adContext.getSlotId(), true);
                            if (fallback != null) {
                                AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                                logBuffer.append(EncodedStrings.decrypt(""));
                                attachLoader(fallback);
                                loaderStarted = true;
                                return true;
                            }
                        } else if (adLoader.getTier() < adLoader3.getTier()) {

                            AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                            AdLoader fallback2 = LoaderManager.getDefaultLoaderManager().fetchLoader(adContext.getFlagsDump(), adContext.getLogTag(), adContext.getSlotId(), true);
                            if (fallback2 != null) {

                                logBuffer.append(EncodedStrings.decrypt(""));
                                removeAndReport(adLoader);
                                // The replaced loader's state is synced under this chain's unit id
                                // and also with its own controller, if it has one.
                                logEvent(unitId, adLoader);
                                if (adLoader.getController() != null) {
                                    adLoader.getController().syncLoaderInfo(adLoader.getSlotId(), adLoader);
                                }

                                logBuffer.append(EncodedStrings.decrypt(""));
                                attachLoader(fallback2);
                                return true;
                            }
                        }
                    } else {
                        AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                    }
                } else {
                    AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                    boolean checkPositionAllowed = BottomAdPoolManager.getInstance().checkPositionAllowed(adContext.getLogTag(), AdConfigCache.getPositionConfig(adContext.getLogTag()));
                    if (adLoader == null && checkPositionAllowed) {
                        AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                        AdLoader byKey = LoaderManager.getDefaultImageManager().getCachedLoader(adContext.getPositionId());
                        if (byKey != null) {
                            AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt("") + byKey.getLoaderName() + EncodedStrings.decrypt("") + byKey.getDescription());
                            logBuffer.append(EncodedStrings.decrypt(""));
                            attachLoader(byKey);
                            loaderStarted = true;
                            return true;
                        }
                    } else if (!checkPositionAllowed) {
                        AdLog.logDebug(logTag, EncodedStrings.decrypt("") + adContext.getLogTag() + EncodedStrings.decrypt(""));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Acts only for a loader of this slot with status 0, and only when the controller has flag1.
     */
    public void markShown(@Nullable AdLoader adLoader) {
        if (adLoader != null && this.getSlotId().equals(adLoader.getSlotId()) && adLoader.getStatus() == 0) {
            AdController2 controller = adContext;

            if (controller != null && controller.hasFlag1()) {
                adLoader.onShown();
            }
        }
    }

    public abstract void showAd(Activity activity, int n);

    public AdController2 getAdContext() {
        AdController2 controller = adContext;

        return controller;
    }

    /**
     * Called by loadAndReport on the main thread once the loader is prepared and flagged as
     * started.
     */
    public abstract void onLoaderAttached(AdLoader adLoader);

    /**
     * Moves the loader to the front, and does nothing when it is already the head. It is first
     * unlinked without release from whichever chain holds it, then placed ahead of the current
     * head. Example: A,B with C inserted gives C,A,B and index 0.
     */
    public void insertLoader(AdLoader adLoader) {
        this.logBuffer.append(EncodedStrings.decrypt("")).append(adLoader.getLoaderName()).append(EncodedStrings.decrypt("")).append(adLoader.getOrder()).append(EncodedStrings.decrypt(""));
        if (adLoader == this.headLoader) {

            return;
        }
        this.logBuffer.append(EncodedStrings.decrypt(""));
        this.removeWithLog(adLoader, false);
        AdLoader headLoader = this.headLoader;
        if (headLoader != null) {
            headLoader.setPrev(adLoader);
            adLoader.setNext(this.headLoader);
            // Keeps the tail right when the old head was the only loader left.
            if (this.headLoader.getNext() == null) {
                this.tailLoader = this.headLoader;
            }
        } else {
            adLoader.setPrev(null);
            adLoader.setNext(null);
            this.tailLoader = adLoader;
        }
        this.headLoader = adLoader;
        this.loaderStarted = true;
        adLoader.setChain(this);
        adLoader.setIndex(this.indexOf(adLoader));
    }

    public boolean isInitialized() {
        boolean initialized = this.initialized;

        return initialized;
    }

    /**
     * Sends code 515 to the listener first, where it is dropped when there is none. A given loader
     * is then also reported with its statistics and the controller's settings, or null settings
     * when there is no controller.
     */
    public void reportError(AdLoader adLoader) {
        NamedCode error = new NamedCode();
        error.setCode(515);
        error.setName(EncodedStrings.decrypt(""));
        notifyError(error);
        if (adLoader == null) {
            return;
        }
        AdBidInfo positionConfig = adLoader.getStatistics();
        AdController2 controller = adContext;

        ReportHelper2.reportResult(adLoader.getStatistics(), controller != null ? controller.getAdSettings() : null, 515, EncodedStrings.decrypt(""));
    }

    /** 移除加载器（removeWithLog 的调用名） */
    public void removeLoader(AdLoader adLoader, boolean b) {
        removeWithLog(adLoader, b);
    }

    /** 加载器是否已开始加载（字段 loaderStarted，另见 isPaused2） */
    public boolean isLoaderStarted() {
        return loaderStarted;
    }

    public boolean isPaused() {
        return paused;
    }
}
