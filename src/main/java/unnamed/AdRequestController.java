/*
 * Runs one bidding round for an AdWaterfallManager. load collects the best price per source from
 * the loader chain, but only the first call per controller goes further. That call waits on the
 * ad-enabled check, either at once or through a timed callback on the shared executor. It then
 * posts reportPrices, which pushes the prices to the manager and posts handleAllFailed. The
 * timeout task and prepare call load again, but the started flag makes those repeat calls return
 * early.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdRequestController implements AdLoadStrategy {
    private final String logTag;
    private final String unitKey;
    /**
     * Set by the first load; it makes every later load a no-op after price collection.
     */
    private final AtomicBoolean started;
    private final AdWaterfallManager adManager;

    public AdRequestController(AdWaterfallManager adManager) {
        this.adManager = adManager;
        this.started = new AtomicBoolean(false);
        this.logTag = adManager.logTag;
        this.unitKey = adManager.unitId;
    }

    // Highest price per source key; -1 when the loader has no usable price.
    private Map<String, Double> collectPrices() {
        Map<String, Double> prices = new HashMap();
        // Walks the singly linked loader chain from headLoader through getNext.
        for (AdLoader loader = this.adManager.headLoader; loader != null; loader = loader.getNext()) {
            if (loader.isBidding() || loader.isCached()) {
                String src = loader.getSourceKey();
                double price;
                // Loaders that are bidding or cached but can neither show nor report a winning bid
                // count as -1. For example, loaders with source a at -1 and at 2.5 leave a mapped
                // to 2.5.
                if (loader.isBidSuccess() || loader.canShow()) {
                    price = loader.getPrice();
                } else {
                    price = -1.0;
                }
                if (!prices.containsKey(src)) {
                    prices.put(src, price);
                } else {
                    Double existing = prices.get(src);
                    // A null stored value is compared as -1.
                    if (existing == null) {
                        existing = -1.0;
                    }
                    if (price > existing) {
                        prices.put(src, price);
                    }
                }
            }
        }
        return prices;
    }

    private void reportPrices(Map<String, Double> prices) {
        // The availability flag is written to the active source's context before the prices are
        // applied.
        boolean available = RegionLookup.isAvailable(this.adManager.retryCount, this.adManager.groupId, this.adManager.getPriority());
        this.updateLoaderFlag(available);
        this.adManager.applyBidPrices(prices, this.adManager.activeSource);
        new AdController2.AdControllerHelper(this.adManager.adContext).release();
        // Posted after the prices are applied: it releases the active source, or, with none, falls
        // back to showNext or loadNextAd.
        TaskExecutor2.post(this::handleAllFailed);
    }

    private void onResultReady(Map<String, Double> prices, Boolean result) {
        LogUtils.logInfo(this.logTag, this.unitKey + StringDecoder.decrypt(""));
        // The boolean result is ignored; reporting is posted whatever its value.
        TaskExecutor2.postTask(() -> reportPrices(prices));
    }

    private void resetAndLoad() {
        // Re-enables bidding before retrying, though load returns early once started is set.
        this.adManager.bidEnabled = true;
        LogUtils.logInfo(this.logTag, this.unitKey + StringDecoder.decrypt(""));
        this.load();
    }

    private void updateLoaderFlag(boolean flag) {
        if (this.adManager.getActiveSourceOf() != null) {
            this.adManager.getActiveSourceOf().getAdContext().setLoaderFlag(this.adManager.slotId, flag);
        }

    }

    @Override
    public Runnable getTimeoutTask() {
        return () -> this.resetAndLoad();
    }

    @Override
    public void handleAllSettled() {
        AdLoader next = this.adManager.findPriorityLoader();
        // Records whether a priority loader exists; without one the head loader is detached before
        // showNext.
        this.adManager.loaderStarted = (next != null);

        if (!adManager.loaderStarted) {
            adManager.detachHead(true);
        }
        this.adManager.showNext();
    }

    @Override
    public void handleAllFailed() {
        if (this.adManager.activeSource != null) {
            this.adManager.activeSource.onRelease();
        } else {
            LogUtils.logInfo(this.logTag, this.unitKey + StringDecoder.decrypt(""));
            this.adManager.loaderStarted = false;
            // enableCache decides between showing from what is loaded and requesting the next ad.
            if (this.adManager.enableCache) {
                this.adManager.showNext();
            } else {
                this.adManager.loadNextAd();
            }
        }

    }

    @Override
    public void load() {
        // Prices are collected before the started check, so a repeated call still walks the chain.
        Map<String, Double> prices = this.collectPrices();
        if (!this.started.compareAndSet(false, true)) {
            return;
        }

        ResultCallback2<Boolean> callback = (result) -> {
            this.onResultReady(prices, result);
        };
        OnceResultCallback once = new OnceResultCallback(callback);
        TimedResultCallback timed = new TimedResultCallback(once, 60, false);
        // When ads are enabled, the result is delivered synchronously as true. Otherwise the timed
        // callback is submitted, and its finish callback re-executes it on the same executor.
        if (AdConfigCache.isAdEnabled()) {
            timed.onResult(true);
        } else {
            timed.setFinishCallback(() -> {
                AdExecutorProvider.getExecutor().execute(timed);
            });
            AdExecutorProvider.getExecutor().submit(timed);
        }
    }

    @Override
    public void onStart() {
        // isActive makes onStart trigger load only on its first call.
        if (!this.adManager.isActive) {
            this.adManager.isActive = true;
            LogUtils.logDebug(this.logTag, this.unitKey + StringDecoder.decrypt(""));
            this.load();
        }

    }

    @Override
    public boolean prepare() {
        if (this.adManager.activeSource == null) {
            // With no active source, the manager is marked as having no bid result and as needing
            // a retry.
            this.adManager.noBidResult = true;
            this.adManager.retryRequested = true;
        } else {
            LogUtils.logDebug(this.logTag, this.unitKey + StringDecoder.decrypt(""));
        }

        // When checkChainLimit holds, a load is triggered and false is returned; otherwise true.
        if (this.adManager.checkChainLimit()) {
            LogUtils.logInfo(this.logTag, this.unitKey + StringDecoder.decrypt(""));
            this.load();
            return false;
        } else {
            return true;
        }
    }
}
