package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController2 {
    private final Handler mainHandler;
    private final AdLoaderRegistry adCacheManager;
    private static final int FLAG_EXPIRED = 0x20;
    private final String adPositionKey;
    private final String positionKey;
    private final Map<String, Record> entryCache = new ConcurrentHashMap<>();
    private final AtomicBoolean cancelled;
    private static final int CACHE_LIMIT = 128;
    public String positionId;

    private AdLoaderChain adChain;
    private long loadStartTime;
    private boolean hasRequested;
    private AdEventListener adListener;
    private static final PreferenceStore LOGGER = new PreferenceStore();
    private AdContainer adConfig;
    private String adPositionTypeName;
    private Context context;
    private String adPlacementId;
    private AdCloseListener adCallback;
    private String logTag;
    private AdRequest adConfig2;

    private void requestAd(String scene, PositionConfigBean config, Runnable callback) {
        long startTime = System.currentTimeMillis();
        if (config.getAdConfig() == null && !config.isBidStrategy()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003035L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 清理旧加载器
        if (adChain != null) {

            // 如果广告当前不是加载完成状态，并且配置开启，则打印相关信息并弹出Toast提示
            if (AppCore.isConfigEnabled()) {
                AdLoader loader = getAdLoader();
                if (loader != null && !loader.isLoaded() && !hasRequested) {
                    AdLog.logExceptionMessage(logTag, StringDecoder.decrypt(""));
                    AdLog.logExceptionMessage(logTag, StringDecoder.decrypt(""));
                    ToastUtils.showShort(StringDecoder.decrypt(""));
                }
            }
            hasRequested = false;
            adChain.destroy();
        }
        long elapsedSinceLoad = SystemClock.uptimeMillis() - loadStartTime;
        boolean isSerial = isSuspended() || isReady() || isRequesting() || isCached() || hasFlag1024();
        AdLoaderFactory2.LoadRequest request = new AdLoaderFactory2.LoadRequest();
        request.sceneId = scene;
        request.pageName = adPositionKey;
        request.isSerial = isSerial;
        request.context = context;
        request.adRequest = this;
        request.positionConfig = config;
        request.listener = adConfig2;
        request.timeoutMillis = elapsedSinceLoad;
        Runnable r = () -> loadWithCallback(request, callback);
        if (AppCore.getConfig().useAsync()) {
            TaskExecutor.execute(r);
        } else {
            r.run();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public static void trackEvent(String key, int value) {
        long startTime = System.currentTimeMillis();
        LOGGER.putInt(key, value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
    }

    private void postTask(NamedCode event) {
        long startTime = System.currentTimeMillis();
        TaskExecutor2.execute(() -> notifyListeners(event));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    private void showAdInActivity(Activity activity, int containerId) {
        long startTime = System.currentTimeMillis();
        if (!isLoading() && adChain != null) {
            adCacheManager.recordShowStart(this, positionKey, adChain.getSlotId());
            ReportHelper2.reportTwoFields(positionKey, adChain.getSlotId());
            adChain.showAd(activity, containerId);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
    }

    private void onAdLoaded2(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        adCacheManager.onAdLoaded(this);
        if (cancelled.get()) {
            NamedCode event = new NamedCode(500, StringDecoder.decrypt(""));
            postTask(event);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public static Handler getMainHandler(AdController2 g) {
        long startTime = System.currentTimeMillis();
        Handler ret = g.mainHandler;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    private com.talratra.guang.adcore.ad.loader.AdLoader[] selectTopLoaders() {
        long startTime = System.currentTimeMillis();
        com.talratra.guang.adcore.ad.loader.AdLoader[] loaders = LoaderSelector.selectBestLoader(positionKey, this, null, true, false);
        if (loaders != null && loaders[0] != null) {
            AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loaders[0].getPlatformName() + StringDecoder.decrypt("") + loaders[0].getSlotName() + StringDecoder.decrypt("") + loaders[0].getSourceName() + StringDecoder.decrypt("") + loaders[0].getStatus() + StringDecoder.decrypt("") + loaders[0].getPriority() + StringDecoder.decrypt("") + loaders[0].getLoaderTag() + StringDecoder.decrypt("") + loaders[0].getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
        }
        if (loaders != null && loaders[1] != null) {
            AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loaders[1].getPlatformName() + StringDecoder.decrypt("") + loaders[1].getSlotName() + StringDecoder.decrypt("") + loaders[1].getSourceName() + StringDecoder.decrypt("") + loaders[1].getStatus() + StringDecoder.decrypt("") + loaders[1].getPriority() + StringDecoder.decrypt("") + loaders[1].getLoaderTag() + StringDecoder.decrypt("") + loaders[1].getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
        }
        com.talratra.guang.adcore.ad.loader.AdLoader midLoader = null;
        com.talratra.guang.adcore.ad.loader.AdLoader maxLoader = null;
        String posKey = getPositionCode();
        if (posKey != null) {
            midLoader = requestLoader(posKey, adPlacementId, 0);
            if (midLoader != null) {
                AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + midLoader.getPlatformName() + StringDecoder.decrypt("") + midLoader.getSlotName() + StringDecoder.decrypt("") + midLoader.getSourceName() + StringDecoder.decrypt("") + midLoader.getStatus() + StringDecoder.decrypt("") + midLoader.getPriority() + StringDecoder.decrypt("") + midLoader.getLoaderTag() + StringDecoder.decrypt("") + midLoader.getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
            }
            maxLoader = requestLoader(posKey, adPlacementId, 1);
            if (maxLoader != null) {
                AdLog.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + maxLoader.getPlatformName() + StringDecoder.decrypt("") + maxLoader.getSlotName() + StringDecoder.decrypt("") + maxLoader.getSourceName() + StringDecoder.decrypt("") + maxLoader.getStatus() + StringDecoder.decrypt("") + maxLoader.getPriority() + StringDecoder.decrypt("") + maxLoader.getLoaderTag() + StringDecoder.decrypt("") + maxLoader.getCreateTime() + StringDecoder.decrypt("") + adPlacementId);
            }
        }
        com.talratra.guang.adcore.ad.loader.AdLoader[] result = new com.talratra.guang.adcore.ad.loader.AdLoader[]{loaders[0], loaders[1]};

        // 按优先级把候选加载器并入前两名
        if (result[0] != null) {
            if (midLoader != null) {
                if (midLoader.getPriority() >= result[0].getPriority()) {
                    result[1] = result[0];
                    result[0] = midLoader;
                } else if (result[1] == null || midLoader.getPriority() >= result[1].getPriority()) {
                    result[1] = midLoader;
                }
            }
        } else {
            result[0] = midLoader;
        }

        if (result[0] != null) {
            if (maxLoader != null) {
                if (maxLoader.getPriority() >= result[0].getPriority()) {
                    result[1] = result[0];
                    result[0] = maxLoader;
                } else if (result[1] == null || maxLoader.getPriority() >= result[1].getPriority()) {
                    result[1] = maxLoader;
                }
            }
        } else {
            result[0] = maxLoader;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void reportChainState(String state) {
        long startTime = System.currentTimeMillis();
        boolean isClickExceed = adChain instanceof AdWaterfallManager;
        boolean hasMulti = false;
        boolean hasSingle = false;
        AdLoaderChain curr = adChain;
        while (curr != null) {
            int cnt = curr.countLoaders();
            if (cnt < 2) {
                if (!hasSingle) hasSingle = true;
            } else {
                if (!hasMulti) hasMulti = true;
            }
            if (hasSingle && hasMulti) break;
            curr = curr.getParent();
        }
        String prefix;
        if (hasMulti) {
            prefix = isClickExceed ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
        } else {
            prefix = isClickExceed ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
        }
        getEntry(state).setTitle(prefix);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public static PreferenceStore getTracker() {
        long startTime = System.currentTimeMillis();
        PreferenceStore ret = LOGGER;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    public static AdContainer getAdSettings(AdController2 g) {
        long startTime = System.currentTimeMillis();
        AdContainer ret = g.adConfig;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    public static boolean setRequesting(AdController2 g, boolean requesting) {
        long startTime = System.currentTimeMillis();
        g.hasRequested = requesting;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return requesting;
    }

    private com.talratra.guang.adcore.ad.loader.AdLoader getBestLoader() {
        long startTime = System.currentTimeMillis();
        com.talratra.guang.adcore.ad.loader.AdLoader ret = selectTopLoaders()[0];
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    public static AdCloseListener getAdStatistics(AdController2 g) {
        long startTime = System.currentTimeMillis();
        AdCloseListener ret = g.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    private void processBean(PositionConfigBean config, String scene) {
        long startTime = System.currentTimeMillis();
        loadAdInternal(config, scene);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
    }
}
