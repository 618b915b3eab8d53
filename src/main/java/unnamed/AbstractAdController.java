/*
 * Controls a chain of ad loaders, handing most loader decisions to an AdLoadScheduler kept in
 * adManager. onRelease re-initialises the scheduler and log tags, then either cleans up when the
 * subclass reports it is finished or asks the AdListProducer for ads. The delivered list goes
 * through applyAds into pendingAds and the scheduler, and refreshAds then starts loading. Load,
 * attach, validity and priority hooks inherited from the base class are routed to adManager, and
 * some of them wrap the base call with scheduler calls before and after it.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/** @noinspection unused*/
public abstract class AbstractAdController extends AdInfo2 {
    public static final String TAG = StringDecoder.decrypt("");
    public AdListProducer scheduler;
    public String slotId2;
    /**
     * Built in the constructor with a reference back to this controller, so the scheduler and
     * controller share state for the whole lifetime.
     */
    public final AdLoaderManager3 adManager;
    public List<AdCandidate> pendingAds;


    public AbstractAdController(CacheRecord record, PositionConfigBean config) {
        super(record);
        this.initialized = true;
        this.adManager = new AdLoadScheduler(this);
    }

    /**
     * Runs as the callback for scheduler.loadAds. The same list becomes pendingAds and the
     * scheduler's loaders before refreshAds runs.
     */
    private void applyAds(List ads) {
        this.pendingAds = ads;
        this.adManager.setLoaders(ads);
        refreshAds();
    }

    /**
     * Branches on statsReporter state against maxCount, and only when the chain is valid. With
     * maxCount 3, a state of 2 reports a load error to adManager and a state of 3 only logs. An
     * invalid chain does nothing.
     */
    @Override public void reportPriceResult(AdLoader poolLoader){
        if (statsReporter.getState() < maxCount && this.isChainValid() ) {
            LogUtils.logInfoProbe(this.logTag,
                    logPrefix + StringDecoder.decrypt("") + this.statsReporter.getState() + StringDecoder.decrypt("") + this.maxCount  + StringDecoder.decrypt("")
            );
            this.adManager.onLoadError(poolLoader, this.statsReporter.getState());
        } else if (this.isChainValid() && this.maxCount > 1 && this.statsReporter.getState() >= this.maxCount) {
            LogUtils.logInfoProbe(this.logTag,
                    logPrefix + StringDecoder.decrypt("") + this.statsReporter.getState() + StringDecoder.decrypt("") + this.maxCount + StringDecoder.decrypt("")
            );
        } else if (this.isChainValid() && this.maxCount <= 1) {
            LogUtils.logInfo(this.logTag,
                    logPrefix + StringDecoder.decrypt("")
            );
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The list is cleared last, so isEmpty reports true after destroy.
        this.adManager.destroy();
        this.pendingAds = null;
    }

    @Override public boolean isEmpty(){
        boolean empty = true;
        // A null or empty pendingAds counts as empty even when the base class has content.
        if (!super.isEmpty() && this.pendingAds != null && this.pendingAds.size() != 0)  {
            empty = false;
        } else {
            empty = true;
        }
        return empty;
    }

    @Override public boolean isAvailable(AdLoader res) {
        // A loader counts as available if the base check passes or the loader reports itself
        // ready.
        return super.isAvailable(res) || res.isReady();
    }


    @Override
    public void onDestroy() {
        this.adManager.stop();
    }





    @Override public boolean  isLoaderValid(AdLoader next){
        return this.adManager.dispatchNext(next);
    }



    public void refreshAds() {
        // Does nothing once the controller is destroyed.
        if (this.destroyed) {
            return;
        }
        // The list is cleared before the emptiness check, so it is also empty on the path that
        // stops the scheduler.
        this.loaderList.clear();
        if (this.isEmpty()) {
            LogUtils.logDebug(this.logTag,
                    logPrefix + StringDecoder.decrypt("")
            );
            this.onDestroy();
            return;
        }
        this.logBuffer.append(this.slotId2).append(StringDecoder.decrypt(""));
        this.adManager.loadAll();
        // headLoader is read only after loadAll has run.
        this.loaderQueue.selected = this.headLoader;
    }


    @Override
    public void onStart() {
        // The chain is dumped only when logging is enabled; super.onStart runs either way.
        if (this.isConnected()) {
            LogUtils.logDebug(this.getTag(),
                    logPrefix + StringDecoder.decrypt(""));
            AdLoader adLoader = this.headLoader;
            // Follows getNextLoader links until the chain ends with null.
            while (adLoader != null) {
                final String adStatus = this.adManager.getStatus(adLoader);
                LogUtils.logDebug(this.getTag(),
                        logPrefix + StringDecoder.decrypt("") + adLoader.getPositionId() + StringDecoder.decrypt("") + adLoader.weight + StringDecoder.decrypt("") + adStatus
                );
                adLoader = adLoader.getNextLoader();
            }
            if (this.pendingLoader != null) {
                LogUtils.logInfo(this.getTag(),
                        logPrefix + StringDecoder.decrypt("") +
                        this.pendingLoader.getPositionId()
                        + StringDecoder.decrypt("") + this.pendingLoader.weight + StringDecoder.decrypt("") + this.pendingLoader.getStatusText() + StringDecoder.decrypt("")
                );
            }
            LogUtils.logDebug(this.getTag(),
                    logPrefix + StringDecoder.decrypt(""));
        }
        super.onStart();
    }

    public boolean isConnected() {
        return LogUtils.isEnabled();
    }


    @Override
    public boolean isAdReadyToReplace() {
        return this.adManager.isStopped() && this.maxCount > 1;
    }


    /**
     * The base call sits between two scheduler calls with the flag false, while onLoaderAttached
     * uses the same pattern with true.
     */
    @Override public void requestLoad(AdLoader preparedLoader){
        this.adManager.onLoadComplete(preparedLoader, false);
        super.requestLoad(preparedLoader);
        this.adManager.requestLoad(preparedLoader, false);
    }

    @Override
    public void onRelease() {
        LogUtils.logDebug(this.logTag,
                logPrefix + StringDecoder.decrypt("") + this.slotId2 + StringDecoder.decrypt("")
        );
        // Runs before the pause check, so a paused controller is still re-initialised.
        this.resetAndLoad();
        if (this.isPaused2()) {
            return;
        }
        if (this.isFinished()) {
            LogUtils.logWarn(this.logTag,
                     this.slotId2 + StringDecoder.decrypt(""));
            this.onCleanup();
            this.onDestroy();
            return;
        }
        // The scheduler field must already be assigned here and in resetAndLoad.
        this.scheduler.loadAds(this::applyAds);
    }


    @Override
    public void scheduleRetry(){
    }

    @Override public void onLoaderAttached(AdLoader loader){
        this.adManager.onLoadComplete(loader, true);
        super.onLoaderAttached(loader);
        this.adManager.requestLoad(loader, true);
    }


    @Override public boolean isHigherPriority(AdLoader o1, AdLoader o2){
        return this.adManager.compareLoaders(o1, o2);
    }


    public void resetAndLoad(){
        // Pending work is cleared before init hands the scheduler the current log tags.
        this.adManager.clearPending();
        this.adManager.init(this.logTag, this.logPrefix, this.getTag());
        this.scheduler.setLogTags(this.getTag(), this.logPrefix);
    }

    @Override public void detachHead(boolean priceReport) {
    }

    public  abstract boolean isFinished();

    public abstract boolean canLoadNext();

    public boolean isPaused2() {
        return false;
    }

    public  void onCleanup(){
    }

    public String getTag() {
        return TAG;
    }
}
