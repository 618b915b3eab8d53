package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Ad request and show flow, loader selection and state-flag handling of one ad position.
public class AdController2 {
    private static final int FLAG_LOADING = 4;
    private static final int FLAG_BID_FAILED = 256;
    private static final int FLAG_BIDDING = 2;
    private static final int FLAG_EXPIRED = 32;
    private static final int FLAG_REQUESTED = 1;
    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decrypt("");
    public static long timeoutMillis = 5000L;
    private int adPositionType;
    private AdLoaderChain adChain;
    private boolean debugEnabled;
    private AdLoader pendingLoader;
    public String positionId;
    private String adPlacementId;
    private String adPositionTypeName;
    private AdCloseListener adCallback;
    private boolean completed;
    private String slotId;
    private int stateFlags = 0;
    private boolean hasLoadedAd = false;
    private AdLoader cachedLoader = null;
    private final String positionKey;
    private AdContainer adConfig;
    private String logTag;
    private final AtomicBoolean cancelled;
    private final AdPositionManager adCacheManager;
    public volatile boolean isLoadFailed;

    private void requestAd() {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppCore.isInitReady()) {
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isLoading()) {
            LogUtils.logExceptionMessage(logTag, StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        isLoadFailed = false;
        hasLoadedAd = false;

        List<String> strategies = null;
        AdConfig js_stra_config = AdConfigCache.loadAdStrategyConfig();
        if (js_stra_config != null) {
            strategies = js_stra_config.blackList;
        }
        if (strategies != null && strategies.size() > 0 && strategies.contains(positionKey)) {
            // 黑名单逻辑
            StringDecoder.decrypt("");
            LogUtils.logWarn(logTag, StringDecoder.decrypt(""));
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        adCacheManager.onRequestStart();

        if (isCached()) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
            TaskExecutor.getInstance().post(this::loadOnThread);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (hasFlag1024()) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
            TaskExecutor.getInstance().post(this::postShowTask);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        TaskExecutor.runInBackground(this::loadPositionConfig);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void showAd(Activity activity, int index, PositionConfigBean positionConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + positionKey
                + StringDecoder.decrypt("") + (adChain != null)
                + StringDecoder.decrypt("") + debugEnabled
                + StringDecoder.decrypt("") + this);
        if (isLoading() || stateFlags == 0 || positionConfig == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003036L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdLoader cached = getAdLoader();
        if (debugEnabled && cached != null) {
            hasLoadedAd = true;
            cachedLoader = cached;
            showAdAt(activity, index);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003036L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        slotId = positionConfig.getVAdPosId();
        adPositionType = positionConfig.getAdPositionType();
        adPositionTypeName = positionConfig.getAdPositionTypeName();

        AdLoader[] arrayOfInnerAdLoader = selectTopLoaders();
        AdLoader loader = arrayOfInnerAdLoader[0];

        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader);
        if (loader != null && !loader.isExpired() && !shouldReplace(positionConfig, loader)) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getSource()
                    + StringDecoder.decrypt("") + loader.getAdPositionId()
                    + StringDecoder.decrypt("") + loader.getSourceName()
                    + StringDecoder.decrypt("") + loader.needsCopy()
                    + StringDecoder.decrypt("") + loader.getEcpm()
                    + StringDecoder.decrypt("") + loader.getWeight()
                    + StringDecoder.decrypt("") + loader.getStatus()
                    + StringDecoder.decrypt("") + adPlacementId);

            if (loader.needsCopy()) {
                loader = loader.copy(activity, this, adConfig, adPlacementId, adCallback);
                if (loader != null && adChain != null) {
                    loader.setLoaderChain(adChain);
                }
            }

            if (loader != null) {
                adCacheManager.bindPosition(this, positionKey, adPlacementId);
                hasLoadedAd = true;
                cachedLoader = loader;
                String tag = adChain != null ? adChain.getTag() : getLogTag2();
                AdStat.recordSource(positionKey, tag);

                if (loader.getSource() != null
                        && StringDecoder.decrypt("").equals(loader.getSource().getSourceType())) {
                    AdShower.attachBackup(loader, loader, arrayOfInnerAdLoader[1]);
                }

                loader.show(activity, index, true);

                AdEntry entry = getEntry(tag);
                if (entry != null && entry.isEnabled()) {
                    failWithBean(positionConfig);
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550003036L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }

        reportAdEvent(positionConfig, index);
        if (adCallback != null) {
            NamedCode code = new NamedCode();
            code.setCode(701);
            code.setName(StringDecoder.decrypt(""));
            adCallback.onAdShowFailed(code);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdLoader fetchAdLoader(AdController2 controller, PositionConfigBean positionConfig, boolean autoShow) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = controller.loadAdInternal(positionConfig, autoShow);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    private AdLoader loadAdInternal(PositionConfigBean positionConfig, boolean autoShow) {
        long currentTimeMillis = System.currentTimeMillis();
        String realPositionId = getPositionId();
        String adSlot = getFlagsLabel();
        String placementId = getFlagsDump();

        boolean hasPreloadDelegate = false;
        if (getCallback() != null && getCallback().hasPreloadDelegate()) {
            hasPreloadDelegate = true;
        }

        AdLoader preLoader = null;
        if (!hasPreloadDelegate && AdPositionPreloader.getInstance().isPositionAllowed(positionKey, positionConfig)) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            preLoader = LoaderManager.getDefaultFactory().getPreloadedLoader(adSlot, false);
            if (preLoader != null) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + preLoader.getAdPositionId());
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + preLoader.getEcpm());
            } else {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                AdPositionPreloader.getInstance().refreshPosition(adSlot);
            }
        } else if (hasPreloadDelegate) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        } else {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        }

        AdLoader adLoader = LoaderManager.getDefaultUm().getBiddingLoader(placementId, getLogTag(), getSlotId(), false);
        boolean fbAdEnabled = LoaderManager.getDefaultUm().hasPendingBid(realPositionId, placementId);
        if (adLoader != null) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + adLoader.getAdPositionId());
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + adLoader.getEcpm());
        } else {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        }

        AdLoader memoryAd = null;
        if (positionConfig.isEnableCache()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            memoryAd = LoaderManager.getDefaultXm().getCachedLoader(realPositionId);
            if (memoryAd != null) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + memoryAd.getAdPositionId());
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + memoryAd.getEcpm());
            } else {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            }
        } else {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        }

        AdLoader cachedLoader = chooseBetterLoader(memoryAd, chooseBetterLoader(preLoader, adLoader));
        if (preLoader == null && memoryAd == null && !fbAdEnabled) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            cachedLoader = null;
        }

        if (cachedLoader != null) {
            if (preLoader != null && cachedLoader != preLoader) {
                preLoader.getBidInfo().setSelfPrice(preLoader.getEcpm());
                double richBidPrice = cachedLoader.getEcpm();
                preLoader.getBidInfo().setWinPrice(richBidPrice);
            }
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + cachedLoader.getAdPositionId());

            if (!autoShow) {
                cachedLoader.markUsed();
            }
            if (cachedLoader.isFromPreload()) {
                positionId = adSlot;
            } else if (cachedLoader.isFromBidding()) {
                positionId = placementId;
            } else {
                positionId = realPositionId;
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550003036L) {
                System.out.println(elapsed + "");
            }
            return cachedLoader;
        }

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    private void addStateFlag(int flag) {
        long currentTimeMillis = System.currentTimeMillis();
        stateFlags |= flag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void clearStateFlag(int flag) {
        long currentTimeMillis = System.currentTimeMillis();
        stateFlags &= ~flag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void resetState2() {
        long currentTimeMillis = System.currentTimeMillis();
        cancelled.compareAndSet(true, false);
        if (!debugEnabled) {
            AdCacheRegistry.getInstance().remove(this);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

}
