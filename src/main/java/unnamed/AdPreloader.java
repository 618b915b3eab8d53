/*
 * Picks already-registered ad loaders that match server-sent risk rules and starts a fresh load
 * for each, once a reported price is high enough. preload checks a static busy flag and compares
 * the price with a threshold, then fetchRiskPlatforms asks the server for rules. Its callback
 * turns the rules into a map keyed by lowercased platform and runs filterLoaders over four loader
 * collections from LoaderManager, all into one shared target map. loadAll then starts loadAd for
 * each loader that isLoadable accepts. The loading flag is the only state shared between calls; it
 * is cleared when the price check fails or when the callback finishes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Preloads cached ad loaders whose platform, ad id, position type, ecpm and bidding mode
 * match the risk platform rules returned by the server.
 */
public class AdPreloader {

    /**
     * Set by preload before the server request and cleared inside the fetch callback, so a second
     * preload that arrives while a fetch is outstanding only logs and returns.
     */
    private static final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Walks every sorted set of loader entries and copies each loader that passes all rule checks
     * into targetMap, marking it preloaded with priority 2. Null sets, null entries and entries
     * without a loader are skipped. source only labels the log lines, so callers can tell the four
     * collections apart.
     */
    private static void filterLoaders(final Collection<? extends SortedSet<LoaderEntry>> input,
                                      final ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap,
                                      final ArrayMap<String, AdLoader> targetMap,
                                      final String source) {
        long startTime = System.currentTimeMillis();
        if (input != null && !input.isEmpty()) {
            for (SortedSet<LoaderEntry> sortedSet : input) {
                if (sortedSet == null) {
                    continue;
                }

                for (LoaderEntry entry : sortedSet) {
                    if (entry == null) {
                        continue;
                    }

                    AdLoader candidate = entry.loader;
                    if (candidate == null) {
                        continue;
                    }

                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt("") + entry.toString());

                    // Without a position config the lookup key falls back to a decoded constant,
                    // so such loaders can still match a rule stored under that name.
                    String platform = (candidate.getPositionConfig() != null)
                            ? candidate.getPositionConfig().getAdPositionID()
                            : StringDecoder.decrypt("");

                    // Keys in riskMap were lowercased by toPlatformMap, so the position id is
                    // lowercased too and the match ignores case; a position id of "CSJ" finds a
                    // rule stored for "csj".
                    if (!riskMap.containsKey(platform.toLowerCase())) {
                        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt("") + platform + StringDecoder.decrypt("") + riskMap.keySet().toString());
                        continue;
                    }

                    AbnormalParamResp.AbnormalParam abnormalParam = riskMap.get(platform.toLowerCase());
                    if (abnormalParam == null) {
                        continue;
                    }

                    // A rule admits the loader if its ad id list holds either the candidate's own
                    // ad id or the decoded marker value checked first.
                    if (!abnormalParam.getAdIds().contains(StringDecoder.decrypt("")) && !abnormalParam.getAdIds().contains(candidate.getAdId())) {
                        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt("") + candidate.getAdId());
                        continue;
                    }

                    // -99 matches any position type
                    if (!abnormalParam.getAdPosTypes().contains(-99) && !abnormalParam.getAdPosTypes().contains(candidate.getAdType())) {
                        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt("") + candidate.getAdType());
                        continue;
                    }

                    // The candidate's ecpm must be strictly above the rule's ecpm: with a rule
                    // ecpm of 100, a loader at 100 is skipped and one at 101 is kept.
                    if (abnormalParam.getEcpm() >= candidate.getEcpm()) {
                        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt("") + candidate.getEcpm() + StringDecoder.decrypt("") + abnormalParam.getEcpm());
                        continue;
                    }

                    // Bidding and server-bidding loaders pass only when the rule sets includeBid;
                    // non-bidding loaders ignore this flag.
                    if (!abnormalParam.isIncludeBid() && (candidate.isBidding() || candidate.isServerBidding())) {
                        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt(""));
                        continue;
                    }

                    // The map key is the virtual position id when it is set, otherwise the loader
                    // id. A loader reached again through a later collection with the same key
                    // replaces the earlier one, so across the four calls in preload the last
                    // collection scanned wins.
                    String keyAlias = TextUtils.isEmpty(candidate.getVAdPositionId()) ? candidate.getLoaderId() : candidate.getVAdPositionId();
                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt("") + keyAlias);
                    candidate.setPreloaded(true);
                    candidate.setPriority(2);
                    targetMap.put(keyAlias, candidate);
                }
            }

            // Elapsed time is printed only when it exceeds the fixed constant; the same timing
            // block closes every method here and changes no result.
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
        } else {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + source + StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Builds a lookup from lowercased platform name to its rule. When two rules share a platform
     * name the later one in the list overwrites the earlier. Each rule needs a non-null platform,
     * or toLowerCase throws.
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> toPlatformMap(final List<AbnormalParamResp.AbnormalParam> input) {
        long startTime = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> result = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam param : input) {
            result.put(param.getPlatform().toLowerCase(), param);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002960L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Starts a load for every non-null loader in the registry that isLoadable accepts. A null or
     * empty registry returns at once. The keys only locate loaders; loadAd works from the loader's
     * own loader id.
     */
    private static void loadAll(final Context context, final ArrayMap<String, AdLoader> registry) {
        long startTime = System.currentTimeMillis();
        if (registry == null || registry.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        for (String key : registry.keySet()) {
            AdLoader loader = registry.get(key);
            if (loader == null) {
                continue;
            }

            if (isLoadable(loader)) {
                loadAd(context, loader);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002960L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Requests the risk platform rules and reports them through callback. The success handler
     * passes the parsed list, or null when the body or the parse result is null, and the error
     * handler always passes null. preload depends on one of these two calls to clear its loading
     * flag.
     */
    private static void fetchRiskPlatforms(final Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        long startTime = System.currentTimeMillis();
        // The environment string passed to buildSignature is chosen by whether the ConfigService
        // state is 0.
        String env = (ModuleRegistry.getModule(ConfigService.class).getState() == 0) ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
        String url = DeviceInfoHelper2.buildSignature(env, StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        ((JsonApiRequest2) HttpClient.newRequest(AppCore.getApplication())
                .setUrl(url)
                .onSuccess(response -> {
                    long innerStart = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> result = null;
                    if (response != null) {
                        if (AppCore.isConfigEnabled()) {
                            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + response.toString());
                        }

                        // The raw response text is parsed with fastjson into AbnormalParamResp,
                        // and only its risk platform list is forwarded; the callback may still
                        // receive a null or empty list, which preload treats as no rules.
                        AbnormalParamResp resp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (resp != null) {
                            result = resp.getRiskPlatforms();
                        }
                    }
                    if (callback != null) {
                        callback.onChanged(result);
                    }

                    long innerEnd = System.currentTimeMillis();
                    long innerElapsed = innerEnd - innerStart;
                    if (innerElapsed > 1742550002960L) {
                        System.out.println(innerElapsed + "");
                    }
                })
                .onError(error -> {
                    long innerStart = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onChanged(null);
                    }

                    long innerEnd = System.currentTimeMillis();
                    long innerElapsed = innerEnd - innerStart;
                    if (innerElapsed > 1742550002960L) {
                        System.out.println(innerElapsed + "");
                    }
                })
                .setMethod(1)
                .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1.0f))
                .build())
                .deliver();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002960L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a new load for the loader's id by building a fresh AdRequest and AdController2 and
     * calling resetSession on it. A null context or loader does nothing.
     */
    private static void loadAd(final Context context, final AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (context == null || loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getLoaderId() + StringDecoder.decrypt(""));

        AdRequest request = new AdRequest(loader.getLoaderId());
        AdController2 controller = new AdController2(context, request);
        controller.resetSession();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002960L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Entry point: runs the rule-driven preload only when price reaches the ecpm threshold and no
     * other run is in progress. Control returns once the request has been handed to the HTTP
     * client; the filtering and loading happen in the fetch callback.
     */
    public static void preload(final Context context, final double price) {
        long startTime = System.currentTimeMillis();
        if (loading.get()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        loading.set(true);
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

        // 500 is the threshold used when AdConfigManager2 has no settings; otherwise the
        // configured threshold replaces it.
        double thresholdEcpm = 500;
        AdConfig.AdGlobalConfig adConfig = AdConfigManager2.getSharedInstance().getSettings();
        if (adConfig != null) {
            thresholdEcpm = adConfig.threshold;
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + thresholdEcpm);
        }

        // The comparison is strict: with the default 500, a price of 480 stops here and a price of
        // 500 goes on to the fetch.
        if (price < thresholdEcpm) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + price + StringDecoder.decrypt("") + thresholdEcpm);
            // The flag must be cleared on this early return, or every later preload would see a
            // run in progress and skip.
            loading.set(false);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        fetchRiskPlatforms(data -> {
            long innerStart = System.currentTimeMillis();
            // No rules means nothing can match, so the run ends here and releases the flag.
            if (data == null || data.size() < 1) {
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                loading.set(false);
                long innerEnd = System.currentTimeMillis();
                long innerElapsed = innerEnd - innerStart;
                if (innerElapsed > 1742550002960L) {
                    System.out.println(innerElapsed + "");
                }
                return;
            }

            ArrayMap<String, AbnormalParamResp.AbnormalParam> mapped = toPlatformMap(data);
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(mapped));
            }

            // One map collects matches from all four collections, so a key found in several of
            // them is loaded only once.
            ArrayMap<String, AdLoader> finalLoaders = new ArrayMap<>();
            // The scan order matters: when keys collide, the registry collection scanned last
            // supplies the loader that is kept.
            filterLoaders(LoaderManager.getDefaultImageManager().getLoaderSets(), mapped, finalLoaders, StringDecoder.decrypt(""));
            filterLoaders(LoaderManager.getDefaultFactory().getLoaderSets(), mapped, finalLoaders, StringDecoder.decrypt(""));
            filterLoaders(LoaderManager.getDefaultLoaderManager().getAllLoaderSets(), mapped, finalLoaders, StringDecoder.decrypt(""));
            filterLoaders(LoaderManager.getDefaultRegistry().getAllLoaders(), mapped, finalLoaders, StringDecoder.decrypt(""));

            loadAll(context, finalLoaders);
            // Cleared only after loadAll returns, so a new preload cannot start while this run is
            // still starting loads.
            loading.set(false);
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

            long innerEnd = System.currentTimeMillis();
            long innerElapsed = innerEnd - innerStart;
            if (innerElapsed > 1742550002960L) {
                System.out.println(innerElapsed + "");
            }
        });

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002960L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Accepts a loader only when it has a controller and none of the checks below finds an
     * existing cached ad, flag, block or matching loader. The checks run in a fixed order and the
     * first hit returns false.
     */
    private static boolean isLoadable(final AdLoader candidate) {
        long startTime = System.currentTimeMillis();
        if (candidate == null || candidate.getController() == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        AdController2 controller = candidate.getController();

        if (controller.isCached()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + candidate.getLoaderId() + StringDecoder.decrypt("") + candidate.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        if (controller.hasFlag1024()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + candidate.getLoaderId() + StringDecoder.decrypt("") + candidate.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        if (controller.isBlocked()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + candidate.getLoaderId() + StringDecoder.decrypt("") + candidate.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        // A loader already held by the image manager for the same position id is skipped, so
        // loadAll does not start a second load for it.
        if (LoaderManager.getDefaultImageManager().findLoader(controller.getPositionId()) != null) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + candidate.getLoaderId() + StringDecoder.decrypt("") + candidate.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        boolean bidCompleted = controller.isCompleted();
        // The factory cache is consulted only when bidding is not completed; for completed loaders
        // the && short-circuits and acquireCachedLoader is never called.
        if (!bidCompleted && LoaderManager.getDefaultFactory().acquireCachedLoader(controller.getFlagsLabel(), true) != null) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + candidate.getLoaderId() + StringDecoder.decrypt("") + candidate.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        // The default loader manager is looked up with three controller values; any loader it
        // returns makes this candidate ineligible.
        if (LoaderManager.getDefaultLoaderManager().peekLoader(controller.getFlagsDump(),
                controller.getLogTag(), controller.getSlotId()) != null) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + candidate.getLoaderId() + StringDecoder.decrypt("") + candidate.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        // The registry check comes last, and the method returns true only when it also finds
        // nothing.
        if (LoaderManager.getDefaultRegistry().peekLoader(controller.getFlagsText()) != null) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + candidate.getLoaderId() + StringDecoder.decrypt("") + candidate.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002960L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002960L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

}
