package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdPosition extends AbstractAdController {
    public RegionLookup.RegionEntry lastResult;
    public final String cacheKey = StringDecoder.decrypt("") + TAG;
    /** 竞价事件数据已到、本广告位的价格已按它设好 */
    private boolean loaded;
    public final PositionConfigBean positionConfig;

    public AbstractAdPosition(CacheRecord adConfig, PositionConfigBean config) {
        super(adConfig, config);
        slotId2 = StringDecoder.decrypt("");
        this.positionConfig = config;
        adManager.setPlacementId(slotId2);
        this.scheduler = new EcpmAdSelector(this, config, adConfig, enableCache);
    }

    private void markLoaded(final Boolean result) {
        {
            long startTime = System.currentTimeMillis();

            boolean available = RegionLookup.isAvailable(retryCount, groupId, getPriority());
            applyFlag(available);

            applyBidPrices(createPlatformMap(), this);
            loaded = true;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return;

        }
    }

    private void notifyResult(ResultCallback2 callback, final Boolean result) {
        {
            long startTime = System.currentTimeMillis();

            callback.onResult(result);
            onRelease();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return;

        }
    }

    private void applyFlag(boolean flag) {
        {
            long startTime = System.currentTimeMillis();

            if (getAdContext() != null) {
                getAdContext().setLoaderFlag(slotId, flag);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return;

        }
    }

    private Map<String, Double> createPlatformMap() {
        {
            long startTime = System.currentTimeMillis();

            Map<String, Double> ecpmMap = new HashMap<>();
            if (positionConfig != null && positionConfig.getAdConfig() != null) {
                for (PositionConfigBean.PositionConfigItem config : positionConfig.getAdConfig()) {
                    ecpmMap.put(config.getAdPlatform(), 0.0);
                }
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return ecpmMap;

        }
    }

    @Override
    public void destroy() {
        {
            long startTime = System.currentTimeMillis();

            super.destroy();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return;

        }
    }

    /** 加载调度器已停下：本轮没有可再加载的广告源 */
    @Override
    public boolean isFinished() {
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
            long startTime = System.currentTimeMillis();

            if (resultMap == null || resultMap.size() == 0) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002904L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
            boolean hasAvailable = false;
            for (RegionLookup.RegionEntry result : resultMap.values()) {
                if (result != null) {
                    hasAvailable = true;
                    break;
                }
            }
            boolean canLoad = !hasAvailable;
            if (canLoad) {
                AdLogUtils.logWarn(logTag, StringDecoder.decrypt(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return canLoad;

        }
    }

    @Override
    public void onRelease() {
        {
            long startTime = System.currentTimeMillis();

            super.onRelease();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return;

        }
    }

    public boolean tryLoad() {
        {
            long startTime = System.currentTimeMillis();

            if (pendingLoader == null && fillMode == 1 && !loaded) {
                AdLogUtils.logDebug(logTag, logPrefix + StringDecoder.decrypt(""));
                ResultCallback2<Boolean> resultCallback = (result) -> markLoaded(result);
                Catalog adEventData = AdConfigCache.getAdEventData();
                if (adEventData != null || AdExecutorProvider.getExecutor().isShutdown()) {
                    resultCallback.onResult(adEventData != null);
                } else {
                    // Wait up to 60 for the event data, then release this position
                    ResultCallback2<Boolean> releaseCallback = (result) -> notifyResult(resultCallback, result);
                    final OnceResultCallback onceCallback = new OnceResultCallback<>(releaseCallback);
                    final TimedResultCallback timedCallback = new TimedResultCallback<>(onceCallback, 60, Boolean.FALSE);
                    timedCallback.setFinishCallback(() -> {
                        {
                            long finishStart = System.currentTimeMillis();

                            AdExecutorProvider.getExecutor().schedule(timedCallback);

                            long finishElapsed = System.currentTimeMillis() - finishStart;
                            if (finishElapsed > 1742550002904L) {
                                System.out.println(finishElapsed + "");
                            }
                            return;

                        }
                    });
                    AdExecutorProvider.getExecutor().enqueue(timedCallback);

                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550002904L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return false;

        }
    }

    @Override
    public String getTag() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return cacheKey;

        }
    }

    @Override
    public void onCleanup() {
        {
            long startTime = System.currentTimeMillis();

            if (getAdContext() != null) {
                getAdContext().applyRequestParams(slotId, lastResult);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return;

        }
    }

    @Override
    public boolean isPaused2() {
        {
            long startTime = System.currentTimeMillis();

            if (tryLoad()) {
                lastResult = RegionLookup.RegionEntry.create(groupId, 0.0, 0.0, StringDecoder.decrypt(""));

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550002904L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }

            boolean result = super.isPaused2();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002904L) {
                System.out.println(elapsed + "");
            }
            return result;

        }
    }
}
