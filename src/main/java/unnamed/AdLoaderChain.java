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

    public AdLoader headLoader;
    public AdLoader tailLoader;
    public final AdContainer adSource;
    @Nullable
    public AdEventListener2 listener;
    public final Context context;
    private final int priority;
    public int maxCount;
    public List<AdLoader> loaderList;
    public final AdController2 adContext;
    public final int fillMode;
    public final String adPlatform;
    public final String sourceName;
    public String slotId;
    public final String unitId;
    public long timeout;
    /** 加载器之间错开加载的延迟（毫秒），默认不延迟 */
    public long loadDelay;
    public StringBuffer logBuffer;
    public String logPrefix;
    /** Whether the chain's log lines are also written to the log file (LogUtils.logInfoToFile). */
    public boolean logToFile;
    /** A load round of this chain is under way. */
    public boolean loading;
    public String logTag;
    public AdLoaderChain parent;
    public boolean initialized;
    public boolean released;
    public boolean autoStart;
    public boolean destroyed;
    @Nullable
    public final String groupId;
    public CacheRecord.Slot statsReporter;
    public boolean loaderStarted;
    public boolean allowParallel;
    public final Handler mainHandler;
    public boolean paused;
    public final int retryCount;
    public boolean enableCache;
    public boolean reportEnabled;
    public boolean extraFlag;
    public Map<String, RegionLookup.RegionEntry> resultMap;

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

    private void startLoader(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        if (adLoader.loadStarted) {
            long j = System.currentTimeMillis();
            if (j - i > 1742550002902L) {
                System.out.println(j - i + "");
            }
            return;
        }
        adLoader.prepareLoad();
        adLoader.loadStarted = true;
        this.requestLoad(adLoader);
        long k = System.currentTimeMillis();
        if (k - i > 1742550002902L) {
            System.out.println(k - i + "");
        }
    }

    private void loadAndReport(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        if (adLoader.loadStarted) {
            long j = System.currentTimeMillis();
            if (j - i > 1742550002902L) {
                System.out.println(j - i + "");
            }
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
        long k = System.currentTimeMillis();
        if (k - i > 1742550002902L) {
            System.out.println(k - i + "");
        }
    }

    // Unlinks the loader from the chain that owns it, optionally releasing it.
    private void removeRecursive(AdLoader adLoader, boolean release) {
        long i = System.currentTimeMillis();
        if (adLoader == null) {
            long j = System.currentTimeMillis();
            if (j - i > 1742550002901L) {
                System.out.println(j - i + "");
            }
            return;
        }
        AdLoaderChain owner = adLoader.getChain();
        if (owner == this) {
            AdLoader found = this.headLoader;
            if (adLoader != found) {
                for (; found != null && found != adLoader; found = found.getNext()) {}
                if (found == this.headLoader) {
                    found = null;
                }
            }
            if (found != null) {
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
                found.setPrev(null);
                found.setNext(null);
            }
            if (release) {
                adLoader.setChain(null); // leaves this chain (callers re-insert it: insertLoader/addLoader/attachLoader), not destroyed
            }
        } else if (owner != null) {
            owner.removeRecursive(adLoader, release);
        } else if (adLoader.getPrev() != null || adLoader.getNext() != null) {
            this.logBuffer.append(EncodedStrings.decrypt(""));
            this.logBuffer.append(EncodedStrings.decrypt(""));
        }
        long k = System.currentTimeMillis();
        if (k - i > 1742550002901L) {
            System.out.println(k - i + "");
        }
    }

    public void destroy() {
        long n = System.currentTimeMillis();
        this.destroyed = true;
        this.listener = null;
        if (this.parent != null) {
            this.parent.destroy();
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        long n2 = System.currentTimeMillis();
        if (n2 - n > 1742550002902L) {
            System.out.println(n2 - n + "");
        }
    }

    public boolean isEmpty() {
        long i = System.currentTimeMillis();
        boolean g = this.headLoader == null;
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return g;
    }

    public int getPriority() {
        long n = System.currentTimeMillis();
        int priority = this.priority;
        long n2 = System.currentTimeMillis();
        if (n2 - n > 1742550002901L) {
            System.out.println(n2 - n + "");
        }
        return priority;
    }

    public boolean isAvailable(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        boolean b = adLoader.isReady();
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return b;
    }

    public int countLoaders() {
        int n = 0;
        long i = System.currentTimeMillis();
        for (AdLoader headLoader = this.headLoader; headLoader != null; headLoader = headLoader.getNext()) {
            ++n;
        }
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return n;
    }

    public void attachLoader(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        this.logBuffer.append(EncodedStrings.decrypt(""));
        this.headLoader = adLoader;
        this.tailLoader = adLoader;
        if (adLoader.getChain() == null) {
            this.logBuffer.append(EncodedStrings.decrypt(""));
            this.removeAndReport(adLoader);
            this.headLoader = adLoader;
            this.tailLoader = adLoader;
            adLoader.setChain(this);
        }
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public void postLoad(final AdLoader adLoader) {
        long i = System.currentTimeMillis();
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startLoader(adLoader);
            }
        });
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public long getTimeout() {
        long i = System.currentTimeMillis();
        long timeout = this.timeout;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return timeout;
    }

    public String getSlotId() {
        long i = System.currentTimeMillis();
        String slotId = this.slotId;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return slotId;
    }

    public boolean allLoadersReady() {
        long i = System.currentTimeMillis();

        for (AdLoader headLoader = this.headLoader; headLoader != null; headLoader = headLoader.getNext()) {
            if (!headLoader.valid) {
                long j = System.currentTimeMillis();
                if (j - i > 1742550002901L) {
                    System.out.println(j - i + "");
                }
                return false;
            }
            if (!headLoader.loadFinished) { // a loader still loading (AdLoader.loaded means loaded successfully)
                long k = System.currentTimeMillis();
                if (k - i > 1742550002901L) {
                    System.out.println(k - i + "");
                }
                return false;
            }
        }
        long l = System.currentTimeMillis();
        if (l - i > 1742550002901L) {
            System.out.println(l - i + "");
        }
        return true;
    }

    public int indexOf(AdLoader adLoader) {
        int n = 0;
        long i = System.currentTimeMillis();
        AdLoader headLoader = this.headLoader;
        if (headLoader == null) {
            long j = System.currentTimeMillis();
            if (j - i > 1742550002901L) {
                System.out.println(j - i + "");
            }
            return -1;
        }
        for (AdLoader next = headLoader; next != null && next != adLoader; next = next.getNext()) {
            ++n;
        }
        long k = System.currentTimeMillis();
        if (k - i > 1742550002901L) {
            System.out.println(k - i + "");
        }
        return n;
    }

    public NamedCode createError(AdLoader adLoader, boolean b, boolean b2) {
        long i = System.currentTimeMillis();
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
        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return error;
    }

    public boolean containsLoader(AdLoader adLoader) {
        for (AdLoader next = headLoader; next != null; next = next.getNext()) {
            if (next == adLoader) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoaderValid(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        AdLoader headLoader = this.headLoader;

        while (headLoader != adLoader) {
            if (!headLoader.valid) {
                long j = System.currentTimeMillis();
                if (j - i > 1742550002901L) {
                    System.out.println(j - i + "");
                }
                return false;
            }else if (headLoader.loaded && !headLoader.failed) {
                long n = System.currentTimeMillis();
                if (n - i > 1742550002901L) {
                    System.out.println(n - i + "");
                }

                return false;

            }

            headLoader = headLoader.getNext();
            if (headLoader == null || headLoader.getOrder() > adLoader.getOrder()) {
                long j = System.currentTimeMillis();
                if (j - i > 1742550002901L) {
                    System.out.println(j - i + "");
                }

                return true;
            }
        }

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return true;
    }

    public void setTimeout(long timeout2) {
        long i = System.currentTimeMillis();
        this.timeout = timeout2;
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public void addObserver(Observer observer) {
        long i = System.currentTimeMillis();

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public boolean isReleased() {
        long i = System.currentTimeMillis();
        boolean released = this.released;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return released;
    }

    public AdLoader nextLoader(boolean b) {
        long i = System.currentTimeMillis();
        AdLoader pollLoader = this.pollLoader(b, false);
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return pollLoader;
    }

    public void onStart() {
        long n = System.currentTimeMillis();
        if (this.parent == null && this.isChainValid()) {
            AdLog.logDebug(logTag, logPrefix + EncodedStrings.decrypt(""));
            this.tryStart();
        }
        long n2 = System.currentTimeMillis();
        if (n2 - n > 1742550002902L) {
            System.out.println(n2 - n + "");
        }
    }

    public int compareLoaders(AdLoader adLoader, AdLoader adLoader2) {
        long n, n2;
        n = System.currentTimeMillis();
        int n3;
        if (adLoader == null || adLoader2 == null) {
            if (adLoader != null && adLoader2 == null) {
                n2 = System.currentTimeMillis();
                if (n2 - n > 1742550002901L) {
                    System.out.println(n2 - n + "");
                }
                return 1;
            }
            if (adLoader == null && adLoader2 != null) {
                n2 = System.currentTimeMillis();
                if (n2 - n > 1742550002901L) {
                    System.out.println(n2 - n + "");
                }
                return -1;
            }
            n2 = System.currentTimeMillis();
            if (n2 - n > 1742550002901L) {
                System.out.println(n2 - n + "");
            }
            return 0;
        } else if (adLoader.getTier() == adLoader2.getTier()) {
            if (adLoader.getSubTier() != adLoader2.getSubTier()) {
                n3 = ((adLoader.getSubTier() > adLoader2.getSubTier()) ? 1 : -1);
                n2 = System.currentTimeMillis();
                if (n2 - n > 1742550002901L) {
                    System.out.println(n2 - n + "");
                }
                return n3;
            }
            n3 = ((adLoader.getOrder() > adLoader2.getOrder()) ? 1 : -1);
            n2 = System.currentTimeMillis();
            if (n2 - n > 1742550002901L) {
                System.out.println(n2 - n + "");
            }
            return n3;
        } else {
            n3 = ((adLoader.getTier() > adLoader2.getTier()) ? 1 : -1);

            n2 = System.currentTimeMillis();
            if (n2 - n > 1742550002901L) {
                System.out.println(n2 - n + "");
            }
            return n3;
        }
    }

    public void logEvent(String logTag2, AdLoader adLoader) {
        long i = System.currentTimeMillis();
        adContext.syncLoaderInfo(logTag2, adLoader);
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public boolean tryLoad(AdLoader adLoader) {
        long i = System.currentTimeMillis();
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
                long j = System.currentTimeMillis();
                if (j - i > 1742550002902L) {
                    System.out.println(j - i + "");
                    return true;
                }
                return true;
            }
            AdLog.logDebug(EncodedStrings.decrypt(""), EncodedStrings.decrypt("") + group + EncodedStrings.decrypt(""));
        }

        long k = System.currentTimeMillis();
        if (k - i > 1742550002902L) {
            System.out.println(k - i + "");
        }
        return false;
    }

    public boolean isPaused2() {
        long i = System.currentTimeMillis();
        boolean loaderStarted = this.loaderStarted;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return loaderStarted;
    }

    public AdLoaderChain getParent() {
        long i = System.currentTimeMillis();
        AdLoaderChain parent = this.parent;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return parent;
    }

    public void postAttach(final AdLoader adLoader) {
        long i = System.currentTimeMillis();
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadAndReport(adLoader);
            }
        });
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public void addLoader(AdLoader adLoader) {
        long i = System.currentTimeMillis();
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
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public AdLoader findLoader(AdLoader adLoader, boolean b) {
        long i = System.currentTimeMillis();
        AdLoader chooseLoader = LoaderSelector.chooseLoader(this.adPlatform, this.adContext, adLoader, b);
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return chooseLoader;
    }

    public AdLoader[] findLoaders(AdLoader adLoader, boolean b) {
        long i = System.currentTimeMillis();
        AdLoader[] selectLoaderPair = LoaderSelector.selectLoaderPair(this.adPlatform, this.adContext, adLoader, b, false);

        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return selectLoaderPair;
    }

    public AdLoader obtainFirstLoader() {
        long i = System.currentTimeMillis();
        AdLoader loader = this.pickLoader(true);
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return loader;
    }

    public void removeWithLog(AdLoader adLoader, boolean b) {
        long i = System.currentTimeMillis();
        this.logBuffer.append(EncodedStrings.decrypt("")).append(adLoader.getLoaderName()).append(EncodedStrings.decrypt("")).append(adLoader.getOrder()).append(EncodedStrings.decrypt(""));
        this.removeRecursive(adLoader, b);

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
    }

    public boolean isHead(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        boolean b = false;
        AdLoader adLoader2 = this.pickLoader(false);
        if (adLoader2 != null && adLoader2 == adLoader) {
            b = true;
        }
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return b;
    }

    public AdPairResult getResultPair() {
        long i = System.currentTimeMillis();

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return null;
    }

    public void appendLogRange(AdLoader adLoader, AdLoader adLoader2) {
        long n = System.currentTimeMillis();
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
            long n2 = System.currentTimeMillis();
            if (n2 - n > 1742550002901L) {
                System.out.println(n2 - n + "");
            }
            return;
        }
    }

    public AdLoader pollLoader(boolean nullable, boolean releaseUnused) {
        long i = System.currentTimeMillis();
        AdLoader chooseLoader = adContext.chooseLoader(nullable, releaseUnused);

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return chooseLoader;
    }

    public AdLoader selectBest(List<AdLoader> list) {
        long i = System.currentTimeMillis();
        AdLoader adLoader;
        if (list != null && list.size() != 0) {
            adLoader = null;
            for (AdLoader adLoader2 : list) {
                if (adLoader2.loaded && (adLoader == null || adLoader.getTier() < adLoader2.getTier() || (adLoader.getTier() == adLoader2.getTier() && (adLoader.getSubTier() < adLoader2.getSubTier() || (adLoader.getSubTier() == adLoader2.getSubTier() && adLoader.getOrder() < adLoader2.getOrder()))))) {
                    adLoader = adLoader2;
                }
            }
            long j = System.currentTimeMillis();
            if (j - i > 1742550002902L) {
                System.out.println(j - i + "");
            }
            return adLoader;
        }
        long k = System.currentTimeMillis();
        if (k - i > 1742550002902L) {
            System.out.println(k - i + "");
        }
        return null;
    }

    public boolean isReadyToShow() {
        long i = System.currentTimeMillis();
        boolean paused = this.paused;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return paused;
    }

    public boolean isChainValid() {
        long i = System.currentTimeMillis();
        AdLoader headLoader = this.headLoader;

        HashSet set = new HashSet();
        while (headLoader != null) {
            if (!isAvailable(headLoader)) {
                long j = System.currentTimeMillis();
                if (j - i > 1742550002901L) {
                    System.out.println(j - i + "");
                }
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
                headLoader = null;
            } else {
                set.add(headLoader);
                headLoader = headLoader.getNext();
            }
        }


        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return true;
    }

    public String getAdPlatform() {
        long i = System.currentTimeMillis();
        String adPlatform = this.adPlatform;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return adPlatform;
    }

    public void notifyLoaded(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        this.getAdContext().loadAd(this.slotId);
        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
    }

    public void notifyError(NamedCode error) {
        long i = System.currentTimeMillis();
        AdEventListener2 listener = this.listener;
        if (listener == null) {
            long j = System.currentTimeMillis();
            if (j - i > 1742550002902L) {
                System.out.println(j - i + "");
            }
            return;
        }
        listener.onError(error);
        long k = System.currentTimeMillis();
        if (k - i > 1742550002902L) {
            System.out.println(k - i + "");
        }
    }

    public AdLoader firstUnready() {
        long i = System.currentTimeMillis();
        AdLoader headLoader = this.headLoader;
        while (true) {
            if (headLoader != null && headLoader.valid) {
                headLoader = headLoader.getNext();
            } else {
                long j = System.currentTimeMillis();
                if (j - i > 1742550002901L) {
                    System.out.println(j - i + "");
                }
                return headLoader;
            }
        }
    }

    public void applyBidPrices(Map<String, Double> map, AdLoaderChain parent) {
        long i = System.currentTimeMillis();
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
                if (doubleValue >= 0.0) {
                    ++n2;
                    if (maxScore < doubleValue) {
                        s = key;
                        maxScore = doubleValue;
                    }
                    n += doubleValue;
                }
            }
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
                    adInfo = RegionLookup.lookup(this.retryCount, this.groupId, this.priority, adInfo2, s2);
                    if (regionEntry == null || s2.equals(s)) {
                        regionEntry = adInfo;
                    }
                    if (adInfo == null) {
                        AdLog.logWarn(this.logTag, this.logPrefix + EncodedStrings.decrypt("") + this.groupId + EncodedStrings.decrypt("") + s3 + EncodedStrings.decrypt("") + adInfo2 + EncodedStrings.decrypt(""));
                        AdConfigManager2.getSharedInstance().markReported(parent.getAdPlatform());
                    } else {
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
        this.resultMap = hashMap;
        if (regionEntry == null) {
            regionEntry = RegionLookup.RegionEntry.create(this.groupId, maxScore, d, s);
        }
        if (this.getAdContext() != null) {
            this.getAdContext().applyRequestParams(this.slotId, regionEntry);
        }
        AdLoaderChain parent2 = parent;
        while (parent2 != null) {
            parent2.resultMap = hashMap;
            parent2 = parent2.parent;
            if (parent2 instanceof AbstractAdPosition) {
                ((AbstractAdPosition) parent2).lastResult = regionEntry;
            }
        }
        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }

    }

    public void removeAndReport(AdLoader adLoader) {
        long n = System.currentTimeMillis();
        this.removeWithLog(adLoader, true);
        long n2 = System.currentTimeMillis();
        if (n2 - n > 1742550002901L) {
            System.out.println(n2 - n + "");
        }
    }

    /** Chains that start from their own onStart() leave this hook as it is. */
    public void tryStart() {
    }

    public abstract void requestLoad(AdLoader adLoader);

    public abstract void onRelease();

    public boolean isFinished() {
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (!loader.loadFinished) {
                return false;
            }
        }
        return true;
    }

    public abstract AdLoader pickLoader(boolean b);

    public abstract void onDestroy();

    public int getFillMode() {
        long i = System.currentTimeMillis();
        int fillMode = this.fillMode;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return fillMode;
    }

    public void setParent(AdLoaderChain chain) {
        long i = System.currentTimeMillis();
        if (chain.getClass() != this.getClass()) {
            IllegalArgumentException ex = new IllegalArgumentException(EncodedStrings.decrypt(""));

            long j = System.currentTimeMillis();
            if (j - i > 1742550002901L) {
                System.out.println(j - i + "");
            }
            throw ex;
        }
        this.parent = chain;
        long k = System.currentTimeMillis();
        if (k - i > 1742550002901L) {
            System.out.println(k - i + "");
        }
    }

    public AdLoader createLoader(String s, int n) {
        long i = System.currentTimeMillis();
        AdLoader loader = adContext.requestLoader(s, this.slotId, n);
        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return loader;
    }

    public boolean isReportEnabled() {
        long i = System.currentTimeMillis();
        boolean reportEnabled = this.reportEnabled;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return reportEnabled;
    }

    public void detachHead(boolean b) {
        long i = System.currentTimeMillis();
        AdLoader headLoader = this.headLoader;
        if (headLoader == null) {
            long j = System.currentTimeMillis();
            if (j - i > 1742550002901L) {
                System.out.println(j - i + "");
            }
            return;
        }

        if (b) {
            headLoader.cancel();
        }


        headLoader = null;
        this.headLoader = headLoader;
        long k = System.currentTimeMillis();
        if (k - i > 1742550002901L) {
            System.out.println(k - i + "");
        }
    }

    public boolean hasChildReady() {
        long i = System.currentTimeMillis();

        boolean ready = this.getAdContext() != null && this.getAdContext().isEntryEnabled(this.slotId);
        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return ready;
    }

    public boolean tryNextLoader(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        AdController2 controller = adContext;

        if (controller != null) {
            if (!controller.hasFlag1()) {
                AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                long n3 = System.currentTimeMillis();
                if (n3 - i > 1742550002902L) {
                    System.out.println(n3 - i + "");
                }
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
                                long n5 = System.currentTimeMillis();
                                if (n5 - i > 1742550002902L) {
                                    System.out.println(n5 - i + "");
                                }
                                return true;
                            }
                        } else if (adLoader.getTier() < adLoader3.getTier()) {

                            AdLog.logInfo(logTag, logPrefix + EncodedStrings.decrypt(""));
                            AdLoader fallback2 = LoaderManager.getDefaultLoaderManager().fetchLoader(adContext.getFlagsDump(), adContext.getLogTag(), adContext.getSlotId(), true);
                            if (fallback2 != null) {

                                logBuffer.append(EncodedStrings.decrypt(""));
                                removeAndReport(adLoader);
                                logEvent(unitId, adLoader);
                                if (adLoader.getController() != null) {
                                    adLoader.getController().syncLoaderInfo(adLoader.getSlotId(), adLoader);
                                }

                                logBuffer.append(EncodedStrings.decrypt(""));
                                attachLoader(fallback2);
                                long n6 = System.currentTimeMillis();
                                if (n6 - i > 1742550002902L) {
                                    System.out.println(n6 - i + "");
                                }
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
                            long n7 = System.currentTimeMillis();
                            if (n7 - i > 1742550002902L) {
                                System.out.println(n7 - i + "");
                            }
                            return true;
                        }
                    } else if (!checkPositionAllowed) {
                        AdLog.logDebug(logTag, EncodedStrings.decrypt("") + adContext.getLogTag() + EncodedStrings.decrypt(""));
                    }
                }
            }
        }
        long k = System.currentTimeMillis();
        if (k - i > 1742550002902L) {
            System.out.println(k - i + "");
        }
        return false;
    }

    public void markShown(@Nullable AdLoader adLoader) {
        long i = System.currentTimeMillis();
        if (adLoader != null && this.getSlotId().equals(adLoader.getSlotId()) && adLoader.getStatus() == 0) {
            AdController2 controller = adContext;

            if (controller != null && controller.hasFlag1()) {
                adLoader.onShown();
            }
        }
        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
    }

    public abstract void showAd(Activity activity, int n);

    public AdController2 getAdContext() {
        long i = System.currentTimeMillis();
        AdController2 controller = adContext;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002901L) {
            System.out.println(j - i + "");
        }
        return controller;
    }

    public abstract void onLoaderAttached(AdLoader adLoader);

    public void insertLoader(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        this.logBuffer.append(EncodedStrings.decrypt("")).append(adLoader.getLoaderName()).append(EncodedStrings.decrypt("")).append(adLoader.getOrder()).append(EncodedStrings.decrypt(""));
        if (adLoader == this.headLoader) {

            long n = System.currentTimeMillis();
            if (n - i > 1742550002901L) {
                System.out.println(n - i + "");
            }
            return;
        }
        this.logBuffer.append(EncodedStrings.decrypt(""));
        this.removeWithLog(adLoader, false);
        AdLoader headLoader = this.headLoader;
        if (headLoader != null) {
            headLoader.setPrev(adLoader);
            adLoader.setNext(this.headLoader);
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
        long n2 = System.currentTimeMillis();
        if (n2 - i > 1742550002901L) {
            System.out.println(n2 - i + "");
        }
    }

    public boolean isInitialized() {
        long i = System.currentTimeMillis();
        boolean initialized = this.initialized;

        long j = System.currentTimeMillis();
        if (j - i > 1742550002902L) {
            System.out.println(j - i + "");
        }
        return initialized;
    }

    public void reportError(AdLoader adLoader) {
        long i = System.currentTimeMillis();
        NamedCode error = new NamedCode();
        error.setCode(515);
        error.setName(EncodedStrings.decrypt(""));
        notifyError(error);
        if (adLoader == null) {
            long j = System.currentTimeMillis();
            if (j - i > 1742550002902L) {
                System.out.println(j - i + "");
            }

            return;
        }
        AdBidInfo positionConfig = adLoader.getStatistics();
        AdController2 controller = adContext;

        ReportHelper2.reportResult(adLoader.getStatistics(), controller != null ? controller.getAdSettings() : null, 515, EncodedStrings.decrypt(""));

        long k = System.currentTimeMillis();
        if (k - i > 1742550002902L) {
            System.out.println(k - i + "");
        }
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
