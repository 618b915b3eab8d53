/*
 * Resolves ad position configurations and a few related remote configs through a single shared
 * instance built on the application context. For position loads, preloadPosition takes a preset
 * hit from AdConfigManager or asks configStore over the network, and any config it receives passes
 * to requestPosition. requestPosition may swap in a config from the MMKV cache, then
 * loadWithCallback fills every item with position-level fields and hands the bean to a listener
 * that saves or caches it and forwards it to the request's payload. Network failures go to
 * onLoadError, which may fall back to a cached or default config before reporting. The other
 * public fetch methods post a request and parse the JSON reply into beans; the high-eCPM and
 * preload replies are parsed on TaskExecutor and delivered through TaskRunner.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton whose public fetch methods all send their requests through configStore; position
 * results reach callers through the payload listener carried by each AdConfig3.
 */
public class AdConfigLoader {

    private static final String tag = StringDecoder.decrypt("");
    private final AdPoolConfigLoader strategyTracker;
    /**
     * Network fetcher used by every remote request in this class, built once from the application
     * context.
     */
    private final AdConfigFetcher configStore;
    private final Context appContext;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile AdConfigLoader instance;

    private AdConfigLoader(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining a
        // shorter-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.configStore = new AdConfigFetcher(appContext);
        this.strategyTracker = new AdPoolConfigLoader();
    }

    /**
     * Static bridge the anonymous listener in requestPosition calls with AdConfigLoader.this; it
     * returns canLoad's verdict unchanged.
     */
    public static boolean isValidForPosition(AdConfigLoader adConfigLoader, AdConfig3 adConfig3, PositionConfigBean positionConfigBean) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean zCanLoad = adConfigLoader.canLoad(adConfig3, positionConfigBean);
        if (System.currentTimeMillis() - currentTimeMillis > 1742550002685L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return zCanLoad;
    }

    /**
     * Normalises pool configs, which carry pool ids and names rather than position ids. Each pool
     * id becomes both the cp and v position id, and the pool name becomes the position name. Both
     * item lists are then filled with a null product id and the pool id as position id. A null
     * list leaves nothing to do.
     */
    private void applyPoolConfigs(List<? extends PositionConfigBean> configs) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (configs != null) {
            for (PositionConfigBean config : configs) {
                config.setCpAdPosId(config.getAdPoolId());
                config.setVAdPosId(config.getAdPoolId());
                config.setAdPosName(config.getAdPoolName());
                fillItemFields(null, config.getAdPoolId(), config, config.getAdConfig());
                fillItemFields(null, config.getAdPoolId(), config, config.getBidConfigs());
            }
        }
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Copies position-level fields from configBean onto every item, overwriting what the item
     * held, so each item carries its full context on its own. productId and appKey are written as
     * the item's product and position ids; applyPoolConfigs passes null for productId. The bean's
     * show limit becomes each item's max show count. A null list returns at once.
     */
    private void fillItemFields(String productId, String appKey, PositionConfigBean configBean, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (items == null) {
            if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
            }
            return;
        }
        for (PositionConfigBean.PositionConfigItem item : items) {
            item.setVAdPosId(configBean.getVAdPosId());
            item.setVadPosName(configBean.getVadPosName());
            item.setAdProductID(productId);
            item.setAdPositionID(appKey);
            item.setStgId(configBean.getStgId());
            item.setStgName(configBean.getStgName());
            item.setCrowdId(configBean.getCrowdId());
            item.setModuleId(configBean.getModuleId());
            item.setModuleName(configBean.getModuleName());
            item.setCpAdPosId(configBean.getCpAdPosId());
            item.setAdPosName(configBean.getAdPosName());
            item.setAdPositionType(configBean.getAdPositionType());
            item.setAdPositionTypeName(configBean.getAdPositionTypeName());
            item.setMaxShowCount(configBean.getShowLimit());
            item.setEcpmLimit(configBean.getEcpmLimit());
            item.setMuted(configBean.isMuted());
            item.setIp(configBean.getIp());
            item.setAutoStrategyId(configBean.getAutoStrategyId());
            item.setAutoStrategyType(configBean.getAutoStrategyType());
            item.setBidStrategyType(configBean.getBidStrategyType());
            item.setUsePresetCache(configBean.isUsePresetCache());
            item.setUseLocalStgReason(configBean.getUseLocalStgReason());
        }
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Double-checked locking: the unsynchronised read skips the lock once the instance exists. The
     * context is used only on first creation and ignored afterwards. If the constructor throws,
     * the error is rethrown and instance stays null, so the next call tries again.
     */
    public static AdConfigLoader getInstance(Context context) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdConfigLoader.class) {
                try {
                    if (instance == null) {
                        instance = new AdConfigLoader(context);
                    }
                } catch (Throwable e) {
                    if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
                        System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
                    }
                    throw e;
                }
            }
        }
        AdConfigLoader loader = instance;
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
        return loader;
    }

    /**
     * Moves fastjson parsing off the thread that delivered the response onto TaskExecutor.
     * parseHighEcpmConfig then hands the result back through TaskRunner.
     */
    private void dispatchHighEcpmConfig(final BidCallback<HighEcpmPositionConfigBean> bidCallback, final JSONObject jSONObject) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        TaskExecutor.execute(() -> parseHighEcpmConfig(jSONObject, bidCallback));
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Chooses between a fallback config and a reported error. A NoConnectionError skips the
     * fallback. A request whose AdConfig3 is already ready only logs a warning. Otherwise the
     * MMKV-cached config for the app key is tried first, then AdConfigManager's entry at index 0.
     * A fallback is delivered straight to the payload, not through requestPosition's listener, so
     * it is cached but not saved.
     */
    private void onLoadError(AdConfig3 adConfig3, VolleyError volleyError) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        PositionConfigBean configBean = null;
        if (!(volleyError instanceof NoConnectionError)) {
            if (adConfig3.isReady()) {
                LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + volleyError);
            } else {
                configBean = AdConfigCache.loadPositionConfigFromMmkv(adConfig3.getAppKey());
                if (configBean == null) {
                    LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + volleyError.getClass().getSimpleName());
                    // 兜底
                    configBean = AdConfigManager.getInstance().getAdConfig(adConfig3.getAppKey(), 0).getBean();
                    if (configBean == null) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adConfig3.getAppKey() + StringDecoder.decrypt(""));
                    }
                } else {
                    LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                }
            }
        }
        // Computed even when a fallback exists, because the fallback's local-strategy reason is
        // built from this code and message.
        Pair<Integer, String> errorPair = toErrorPair(volleyError);
        if (configBean != null) {
            // Flags the bean as coming from local cache and records the failure that caused it,
            // joining the code and message with a separator.
            configBean.setLocalCacheConfig(true);
            configBean.setUseLocalStgReason(errorPair.first + StringDecoder.decrypt("") + ((String) errorPair.second));
            // Runs before caching, so the bean handed to the cache already has its IP and item
            // fields filled in.
            loadWithCallback(adConfig3, adConfig3.getPayload(), configBean);
            AdConfigCache.cachePositionConfig(adConfig3.getAppKey(), configBean);
            if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002685L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
                return;
            }
            return;
        }
        // With no fallback, the mapped code and message go to the payload; a null payload means
        // the failure is dropped silently.
        if (adConfig3.getPayload() != null) {
            adConfig3.getPayload().onError(((Integer) errorPair.first).intValue(), (String) errorPair.second);
        }
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002685L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Maps a Volley error to a code and message. YGServerError keeps the server's code and
     * prefixes the class-and-message text. ParseError gets -500 and appends each stack frame to
     * the message. TimeoutError gets 500 and NoConnectionError gets -500, each with a fixed
     * message in place of the original. Anything else gets -1 with the class name and message.
     * ParseError and NoConnectionError share -500, so only the message tells them apart.
     */
    private Pair<Integer, String> toErrorPair(VolleyError volleyError) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = volleyError.getClass().getSimpleName() + StringDecoder.decrypt("") + volleyError.getMessage();
        int iIntValue;
        if (volleyError instanceof YGServerError) {
            String str2 = StringDecoder.decrypt("") + str;
            iIntValue = ((YGServerError) volleyError).getErrorCode();
            str = str2;
        } else if (volleyError instanceof ParseError) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decrypt(""));
            for (StackTraceElement stackTraceElement : volleyError.getStackTrace()) {
                sb.append(StringDecoder.decrypt(""));
                sb.append(stackTraceElement.toString());
            }
            str = str + sb.toString();
            iIntValue = -500;
        } else if (volleyError instanceof TimeoutError) {
            str = StringDecoder.decrypt("");
            iIntValue = 500;
        } else if (volleyError instanceof NoConnectionError) {
            str = StringDecoder.decrypt("");
            iIntValue = -500;
        } else {
            iIntValue = -1;
        }
        Pair<Integer, String> pair = new Pair<>(Integer.valueOf(iIntValue), str);
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
        return pair;
    }

    // True only when no preset strategy, no preset cache and no bid strategy without weights applies
    private boolean canLoad(AdConfig3 adConfig3, PositionConfigBean configBean) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean zIsBidStrategy = configBean.isBidStrategy();
        // Weights count as missing only for a bid strategy. For example, a bid strategy whose
        // weights list is empty makes this true and canLoad false, while a non-bid strategy with
        // no weights can still pass.
        boolean zNoBidWeights = zIsBidStrategy && (adConfig3.getWeights() == null || adConfig3.getWeights().size() == 0);
        boolean zIsUsePreStg = configBean.isUsePreStg();
        boolean zIsUsePresetCache = configBean.isUsePresetCache();
        boolean z = !(zIsUsePreStg || zNoBidWeights || zIsUsePresetCache);
        // Only the preset-strategy and missing-weights cases are logged; a rejection caused only
        // by the preset-cache flag logs nothing.
        if (LogUtils.isEnabled() && !z) {
            if (zIsUsePreStg) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adConfig3.getAppKey() + StringDecoder.decrypt(""));
            } else if (zNoBidWeights) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adConfig3.getAppKey() + StringDecoder.decrypt(""));
            }
        }
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
        return z;
    }

    /**
     * Shared last step for fresh, preset and fallback configs: it completes the bean and reports
     * it to the given listener.
     */
    private void loadWithCallback(AdConfig3 adConfig3, AdEventListener adEventListener, PositionConfigBean configBean) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Happens before the listener check, so an algorithm-strategy config triggers the sync
        // request even when nobody listens.
        if (configBean != null && configBean.isAlgStrategy()) {
            PersistentAdState.getInstance().requestSync();
        }
        // With no listener the method returns before any items are filled or an IP is set.
        if (adEventListener == null) {
            if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
                return;
            }
            return;
        }
        // A null or empty bean is reported as error -1 and never reaches onSuccess.
        if (configBean == null || configBean.isEmpty()) {
            adEventListener.onError(-1, StringDecoder.decrypt(""));
            if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
                return;
            }
            return;
        }
        // An empty IP is replaced with the current config version from AdConfigManager2 before the
        // items copy it.
        if (TextUtils.isEmpty(configBean.getIp())) {
            configBean.setIp(AdConfigManager2.getSharedInstance().getConfigVersion());
        }
        // Here the AdConfig3 title is written as the product id and its app key as the position
        // id, unlike the pool path, which uses a null product id.
        fillItemFields(adConfig3.getTitle(), adConfig3.getAppKey(), configBean, configBean.getAdConfig());
        fillItemFields(adConfig3.getTitle(), adConfig3.getAppKey(), configBean, configBean.getBidConfigs());
        adEventListener.onSuccess(configBean);
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Runs on a TaskExecutor thread. All four pool lists are normalised by applyPoolConfigs. A
     * null parse result skips that step but is still delivered to onSuccess as null, through
     * TaskRunner.
     */
    private void parseHighEcpmConfig(JSONObject jSONObject, BidCallback<HighEcpmPositionConfigBean> bidCallback) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        final HighEcpmPositionConfigBean highEcpmPositionConfigBean = JSON.parseObject(jSONObject.toString(), HighEcpmPositionConfigBean.class);
        if (highEcpmPositionConfigBean != null) {
            applyPoolConfigs(highEcpmPositionConfigBean.poolConfigs);
            applyPoolConfigs(highEcpmPositionConfigBean.errorPoolConfigs);
            applyPoolConfigs(highEcpmPositionConfigBean.bottomAdPoolConfigs);
            applyPoolConfigs(highEcpmPositionConfigBean.errorBottomAdPoolConfigs);
        }
        TaskRunner.run(() -> {
            long jCurrentTimeMillis2 = System.currentTimeMillis();
            bidCallback.onSuccess(highEcpmPositionConfigBean);
            if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
            }
        });
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Called with a preset hit or a network result. The app key is first registered as blocked in
     * AdConfigCache, and a positive position type is added to SyncSetUtils before the config is
     * processed further.
     */
    private void requestPosition(final AdConfig3 adConfig3, PositionConfigBean configBean) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AdConfigCache.addBlockedPosition(adConfig3.getAppKey());
        if (configBean.getAdPositionType() > 0) {
            SyncSetUtils.addInteger(configBean.getAdPositionType());
        }
        // Clears the local-cache flag on the incoming bean only; a substitute loaded from MMKV
        // below is not touched by this call.
        configBean.setLocalCacheConfig(false);
        PositionConfigBean configBeanLoadPositionConfigFromMmkv = null;
        // With the preset-strategy flag set, a config stored in MMKV for this app key replaces the
        // incoming one and gets its own local-strategy reason; if none is stored, the incoming
        // bean is kept.
        if (configBean.isUsePreStg()) {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adConfig3.getAppKey());
            configBeanLoadPositionConfigFromMmkv = AdConfigCache.loadPositionConfigFromMmkv(adConfig3.getAppKey());
            if (configBeanLoadPositionConfigFromMmkv != null) {
                if (AppCore.isConfigEnabled()) {
                    LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(configBeanLoadPositionConfigFromMmkv));
                }
                configBeanLoadPositionConfigFromMmkv.setUseLocalStgReason(StringDecoder.decrypt(""));
            }
        }
        // Receives the result of loadWithCallback. Errors pass to the payload unchanged; successes
        // are stored before being forwarded.
        AdEventListener listener = new AdEventListener() {
            @Override
            public void onError(int i, String str) {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                if (adConfig3.getPayload() != null) {
                    adConfig3.getPayload().onError(i, str);
                }
                if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002683L) {
                    System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
                }
            }

            @Override
            public void onSuccess(PositionConfigBean configBean2) {
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                if (configBean2 != null) {
                    // If canLoad accepts the bean it goes to savePositionConfig; otherwise, for
                    // example a preset-cache hit, it only goes to cachePositionConfig.
                    if (AdConfigLoader.isValidForPosition(AdConfigLoader.this, adConfig3, configBean2)) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adConfig3.getAppKey() + StringDecoder.decrypt(""));
                        AdConfigCache.savePositionConfig(adConfig3.getAppKey(), configBean2);
                    } else {
                        AdConfigCache.cachePositionConfig(adConfig3.getAppKey(), configBean2);
                    }
                }
                if (adConfig3.getPayload() != null) {
                    adConfig3.getPayload().onSuccess(configBean2);
                }
                if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002683L) {
                    System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
                }
            }
        };
        if (configBeanLoadPositionConfigFromMmkv != null) {
            configBean = configBeanLoadPositionConfigFromMmkv;
        }
        loadWithCallback(adConfig3, listener, configBean);
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002685L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Posts an empty JSON body and reads one array from the reply into a list of
     * product-to-position mappings. A missing array and a network error both end in onFail(null),
     * so the caller cannot tell them apart. The callback runs on whatever thread the fetcher
     * delivers on, with no TaskRunner hop.
     */
    public void fetchProdIdMappings(final BidCallback<List<AdProdID2PosAdIDBean>> bidCallback) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        this.configStore.postEmptyJson(jSONObject -> {
            long jCurrentTimeMillis2 = System.currentTimeMillis();
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray(StringDecoder.decrypt(""));
            if (jSONArrayOptJSONArray == null) {
                bidCallback.onFail(null);
            } else {
                bidCallback.onSuccess(JSON.parseArray(jSONArrayOptJSONArray.toString(), AdProdID2PosAdIDBean.class));
            }
            if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
            }
        }, volleyError -> {
            long jCurrentTimeMillis2 = System.currentTimeMillis();
            bidCallback.onFail(null);
            if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
            }
        });
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Network failures report the Volley message; replies go through dispatchHighEcpmConfig, which
     * parses them off the response thread.
     */
    public void fetchHighEcpmConfig(BidCallback<HighEcpmPositionConfigBean> bidCallback) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        this.configStore.postWithCustomTags(jSONObject -> this.dispatchHighEcpmConfig(bidCallback, jSONObject), volleyError -> {
            long jCurrentTimeMillis2 = System.currentTimeMillis();
            bidCallback.onFail(volleyError.getMessage());
            if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
            }
        });
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    /**
     * Uses two thread hops: the reply is parsed on TaskExecutor and the result is delivered
     * through TaskRunner. A null parse result becomes onFail with a fixed message, and a network
     * failure reports the Volley message.
     */
    public void fetchPreLoad(final BidCallback<PreLoadBean> bidCallback) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        this.configStore.postBareJson(jSONObject -> {
            long jCurrentTimeMillis2 = System.currentTimeMillis();
            TaskExecutor.execute(() -> {
                long jCurrentTimeMillis3 = System.currentTimeMillis();
                final PreLoadBean preLoadBean = JSON.parseObject(jSONObject.toString(), PreLoadBean.class);
                TaskRunner.run(() -> {
                    long jCurrentTimeMillis4 = System.currentTimeMillis();
                    if (preLoadBean == null) {
                        bidCallback.onFail(StringDecoder.decrypt(""));
                    } else {
                        bidCallback.onSuccess(preLoadBean);
                    }
                    if (System.currentTimeMillis() - jCurrentTimeMillis4 > 1742550002684L) {
                        System.out.println((System.currentTimeMillis() - jCurrentTimeMillis4) + "");
                    }
                });
                if (System.currentTimeMillis() - jCurrentTimeMillis3 > 1742550002684L) {
                    System.out.println((System.currentTimeMillis() - jCurrentTimeMillis3) + "");
                }
            });
            if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
            }
        }, volleyError -> {
            long jCurrentTimeMillis2 = System.currentTimeMillis();
            bidCallback.onFail(volleyError.getMessage());
            if (System.currentTimeMillis() - jCurrentTimeMillis2 > 1742550002684L) {
                System.out.println((System.currentTimeMillis() - jCurrentTimeMillis2) + "");
            }
        });
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }

    // Uses a preset cache hit when there is one, otherwise requests the position config
    public void preloadPosition(AdConfig3 adConfig3) {
        long jCurrentTimeMillis = System.currentTimeMillis();

        // Both listeners capture adConfig3, so the preset and network paths end in requestPosition
        // or onLoadError for the same request.
        Callbacks.SuccessListener<PositionConfigBean> successListener = configBean -> requestPosition(adConfig3, configBean);
        Callbacks.ErrorListener errorListener = volleyError -> onLoadError(adConfig3, volleyError);
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // Asks AdConfigManager for a preset entry using the app key and the request's enabled
        // flag; a hit with a null bean still takes the network path.
        AdResult adResult = AdConfigManager.getInstance().requestAd(adConfig3.getAppKey(), adConfig3.getEnabled());
        PositionConfigBean configBean;
        if (adResult.hit && (configBean = adResult.getBean()) != null) {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adConfig3.getAppKey() + StringDecoder.decrypt(""));
            configBean.setUseLocalStgReason(StringDecoder.decrypt(""));
            // Marking the preset-cache flag makes canLoad reject this bean later, so
            // requestPosition's listener caches it instead of saving it.
            configBean.setUsePresetCache(true);
            successListener.onSuccess(configBean);
        } else {
            // No usable preset: the config is requested asynchronously, and failures go to
            // onLoadError for fallback handling.
            configStore.requestAdConfigAsync(adConfig3, successListener::onSuccess, errorListener);
        }
        if (System.currentTimeMillis() - jCurrentTimeMillis > 1742550002684L) {
            System.out.println((System.currentTimeMillis() - jCurrentTimeMillis) + "");
        }
    }
}
