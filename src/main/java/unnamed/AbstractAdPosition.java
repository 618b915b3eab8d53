/*
 * Extends the shared ad controller into a position that holds back its first load until bidding
 * event data is cached. When that data arrives, the position flags the slot as available or not
 * and passes a zero price for each configured platform to applyBidPrices. isPaused2 is the entry
 * point: it calls tryLoad, which either handles already cached data at once or queues a timed wait
 * on the shared executor. A queued wait makes isPaused2 report true and store a zero-valued
 * placeholder in lastResult, which onCleanup later hands to the ad context.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdPosition extends AbstractAdController {
    public RegionLookup.RegionEntry lastResult;
    /**
     * Built once per instance from a decoded prefix plus TAG, and returned unchanged by getTag.
     */
    public final String cacheKey = StringDecoder.decrypt("") + TAG;
    /** 竞价事件数据已到、本广告位的价格已按它设好 */
    private boolean loaded;
    /**
     * Kept so createPlatformMap can list the configured platforms; it may be null, which yields an
     * empty map.
     */
    public final PositionConfigBean positionConfig;

    public AbstractAdPosition(CacheRecord adConfig, PositionConfigBean config) {
        super(adConfig, config);
        // slotId2 must be set before the next line passes it to the ad manager.
        slotId2 = StringDecoder.decrypt("");
        this.positionConfig = config;
        adManager.setPlacementId(slotId2);
        // The selector receives this position and both configs, so it is built last, after the
        // fields above are set.
        this.scheduler = new EcpmAdSelector(this, config, adConfig, enableCache);
    }

    private void markLoaded(final Boolean result) {
        {
            // Availability comes from the retry count, group id and priority, and it reaches the
            // ad context before any prices are applied.
            boolean available = RegionLookup.isAvailable(retryCount, groupId, getPriority());
            applyFlag(available);

            // Every configured platform is priced at 0.0, and loaded is set only after this, so a
            // throw here leaves tryLoad able to run again.
            applyBidPrices(createPlatformMap(), this);
            loaded = true;

            return;

        }
    }

    private void notifyResult(ResultCallback2 callback, final Boolean result) {
        {
            // The wrapped callback runs first, so markLoaded completes before onRelease releases
            // this position.
            callback.onResult(result);
            onRelease();

            return;

        }
    }

    private void applyFlag(boolean flag) {
        {
            // With no ad context, the flag is dropped without error.
            if (getAdContext() != null) {
                getAdContext().setLoaderFlag(slotId, flag);
            }

            return;

        }
    }

    private Map<String, Double> createPlatformMap() {
        {
            Map<String, Double> ecpmMap = new HashMap<>();
            if (positionConfig != null && positionConfig.getAdConfig() != null) {
                for (PositionConfigBean.PositionConfigItem config : positionConfig.getAdConfig()) {
                    // Duplicate platform names collapse into one key; for example, platforms A, B,
                    // A give the two-entry map {A=0.0, B=0.0}.
                    ecpmMap.put(config.getAdPlatform(), 0.0);
                }
            }

            return ecpmMap;

        }
    }

    @Override
    public void destroy() {
        {
            super.destroy();

            return;

        }
    }

    /** 加载调度器已停下：本轮没有可再加载的广告源 */
    @Override
    public boolean isFinished() {
        // Finished depends only on the ad manager having stopped; the result map is not checked
        // here.
        return adManager.isStopped();
    }

    /** 展示：取链上最好的已加载广告（同 AdShowHelper 的展示步骤） */
    @Override
    public void showAd(Activity activity, int i) {
        AdShowHelper.loadAndShowAd(this, activity, i);
    }

    @Override
    public boolean canLoadNext() {
        {
            // With no results yet, loading is always allowed.
            if (resultMap == null || resultMap.size() == 0) {
                return true;
            }
            boolean hasAvailable = false;
            for (RegionLookup.RegionEntry result : resultMap.values()) {
                if (result != null) {
                    hasAvailable = true;
                    break;
                }
            }
            // Loading continues only when every stored entry is null; for example, {x=null,
            // y=entry} returns false because one entry is non-null.
            boolean canLoad = !hasAvailable;
            if (canLoad) {
                AdLogUtils.logWarn(logTag, StringDecoder.decrypt(""));
            }

            return canLoad;

        }
    }

    @Override
    public void onRelease() {
        {
            super.onRelease();

            return;

        }
    }

    public boolean tryLoad() {
        {
            // Acts only when no other loader is pending, fill mode is 1 and markLoaded has not yet
            // set loaded.
            if (pendingLoader == null && fillMode == 1 && !loaded) {
                AdLogUtils.logDebug(logTag, logPrefix + StringDecoder.decrypt(""));
                ResultCallback2<Boolean> resultCallback = (result) -> markLoaded(result);
                Catalog adEventData = AdConfigCache.getAdEventData();
                // If the data is already cached, or the executor is shut down and cannot wait,
                // markLoaded runs at once on this thread and the method still returns false.
                if (adEventData != null || AdExecutorProvider.getExecutor().isShutdown()) {
                    resultCallback.onResult(adEventData != null);
                } else {
                    // Wait up to 60 for the event data, then release this position
                    ResultCallback2<Boolean> releaseCallback = (result) -> notifyResult(resultCallback, result);
                    // The chain ends in notifyResult, so whatever result is finally delivered,
                    // including the Boolean.FALSE fallback given to the timed wrapper, also
                    // releases this position.
                    final OnceResultCallback onceCallback = new OnceResultCallback<>(releaseCallback);
                    final TimedResultCallback timedCallback = new TimedResultCallback<>(onceCallback, 60, Boolean.FALSE);
                    // When the timed callback finishes, it is handed to the executor's schedule,
                    // in addition to the initial enqueue below.
                    timedCallback.setFinishCallback(() -> {
                        {
                            AdExecutorProvider.getExecutor().schedule(timedCallback);

                            return;

                        }
                    });
                    AdExecutorProvider.getExecutor().enqueue(timedCallback);

                    // True tells isPaused2 that a wait is in flight.
                    return true;
                }
            }

            return false;

        }
    }

    @Override
    public String getTag() {
        {
            return cacheKey;

        }
    }

    @Override
    public void onCleanup() {
        {
            if (getAdContext() != null) {
                // lastResult is set only when isPaused2 queued a wait, so it may still be null
                // here.
                getAdContext().applyRequestParams(slotId, lastResult);
            }

            return;

        }
    }

    @Override
    public boolean isPaused2() {
        {
            if (tryLoad()) {
                // Placeholder entry for this group, with both numeric values set to 0.0, which
                // onCleanup later passes on.
                lastResult = RegionLookup.RegionEntry.create(groupId, 0.0, 0.0, StringDecoder.decrypt(""));

                return true;
            }

            // Without a queued wait, the pause decision falls back to the base controller.
            boolean result = super.isPaused2();

            return result;

        }
    }
}
