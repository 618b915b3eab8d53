/*
 * Static entry point to an Android ad, account and analytics runtime. One-time setup wires
 * libraries, configuration and per-process callbacks, and most other methods forward to singletons
 * or to modules looked up in ServiceLocator. Setup runs in two stages. initialize stores the
 * config, sets isInitializing and runs initLibraries. initializeFull then finishes the ad,
 * device-id and background work before it sets isInitialized, and it skips initLibraries if the
 * first stage already ran it. Callers that arrive too early either get a logged warning and a
 * neutral result through the isInitializingFlag()/isInitReady() gates, or an exception from
 * ensureInitialized. All state is static: appConfig, application, a single mutable AdConfigKey
 * handed out by several setters, and a one-slot token buffer emptied at the end of full setup.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.talratra.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.base.log.LogConfigE;
import com.talratra.guang.base.services.function.FunctionInnerBuy;
import com.talratra.guang.convert.Convert;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCore {

    /**
     * Set to true only at the end of initializeFull, after every setup step has run. It is never
     * cleared. isInitReady, ensureInitialized, getInnerBuyFunction, getVipService and
     * setPendingToken all branch on it.
     */
    private static boolean isInitialized;
    /**
     * Set to true by initialize just before it runs initLibraries, and cleared by initializeFull
     * when it completes. While true, initializeFull skips initLibraries, and the lenient gates let
     * calls through before full setup is done.
     */
    private static boolean isInitializing;
    /**
     * Copied from appConfig.isDebug() inside initLibraries. It stays false until that step has run
     * with a non-null config.
     */
    private static boolean isDebug;
    /**
     * Replaced as a whole by setTokenInfo. hasToken reads it.
     */
    private static TokenInfo tokenInfo;
    /**
     * Set by setLoginCallback, which also hands the same callback to the WechatAuthPayApi module.
     * showAdOrUpdate's listeners call it with the fetched user, or with null on error.
     */
    private static LoginCallback2 loginCallback;
    /**
     * Written by setCachedChannel and returned by getPendingToken. It is unrelated to the
     * pendingToken buffer below.
     */
    private static String packageNameOverride;
    /**
     * Assigned by initialize, initializeFull and setAppConfig. Several methods dereference it
     * without a null check (ensureReady, setChannelName, getConfigValue, buildDeviceJson,
     * initLibraries), so those require a config to have been set first.
     */
    private static AdConfig2 appConfig;
    /**
     * Assigned by initialize, initializeFull and setupAds, in each case before any process check.
     * getApplication falls back to Utils.getApp() while this is still null.
     */
    private static Application application;
    /**
     * Lazily filled by getChannelOrDefault from PackageHelper.getProcessName. It is kept once
     * non-empty. isMainProcess and checkProcess compare against it.
     */
    private static String cachedChannel;

    /**
     * Used as getLaunchMode's result when no config exists, and as the mode passed to
     * WechatAuthPayApi.requestLogin in requestConfig. isNotMainProcess compares the launch mode
     * against the same value 1.
     */
    private static final int defaultCode = 1;
    private static final int secondaryCode = 2;
    /**
     * One shared AdConfigKey for the whole process. selectStore, getCachedKeyValue,
     * setChannelNameHolder, setKeyValueStore and setIdentifier each mutate this instance, and the
     * setters return it, so every caller sees the fields set by the others. getDefaultChannel
     * reads its query id back.
     */
    private static AdConfigKey keyValueStore = new AdConfigKey();
    /**
     * One-slot buffer for a token passed to setPendingToken before full setup. A later call
     * overwrites it, so with setPendingToken("a") then setPendingToken("b") before init, only "b"
     * is delivered. flushPendingToken replays it once initializeFull has set isInitialized.
     */
    private static String pendingToken = null;

    /**
     * Private so the class is used only through its static members.
     */
    private AppCore() {
    }

    /**
     * Returns null until initializeFull has set isInitialized, even if initialize has already run.
     * After that, the result is whatever ServiceLocator holds for InnerBuyService, returned
     * through its FunctionInnerBuy type.
     */
    @Nullable
    public static FunctionInnerBuy getInnerBuyFunction() {
        long startTime = System.currentTimeMillis();

        if (!isInitialized) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return null;
        }
        InnerBuyService innerBuyService = ServiceLocator.getModule(InnerBuyService.class);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return innerBuyService;
    }

    /**
     * Forwards the activity to LoginStateManager.checkLogout once setup has at least started.
     * Otherwise it only logs a warning.
     */
    @Deprecated
    public static void handleActivity(Activity activity) {
        long startTime = System.currentTimeMillis();

        // This is the lenient gate: it passes while initialize's isInitializing flag is set or
        // after initializeFull has finished. The same test guards the report, logout and VIP
        // methods below.
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        LoginStateManager.getInstance(activity).checkLogout(activity);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns the callback stored by setLoginCallback, or null if none was set.
     */
    public static LoginCallback2 getLoginCallback(){
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return loginCallback;
    }

    /**
     * Writes the region into the shared keyValueStore and returns that same instance. The position
     * and strategy setters further down mutate the same object, so chained calls build one key.
     */
    public static AdConfigKey selectStore(String zoneId) {
        long startTime = System.currentTimeMillis();
        keyValueStore.setRegion(zoneId);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return keyValueStore;
    }

    public static String getUserToken() {
        long startTime = System.currentTimeMillis();
        // Returns null when no RewardCallbacks module is registered. Otherwise the token comes
        // from that module, not from the tokenInfo field.
        RewardCallbacks service = ServiceLocator.getModule(RewardCallbacks.class);
        if (service == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return null;
        }
        String token = service.getToken();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return token;
    }

    /**
     * Same path as reportWithDataSink: after the lenient gate, the JSON goes to
     * AnalyticsReporter.track unchanged.
     */
    public static void reportJson(JSONObject data) {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        AnalyticsReporter.getInstance().track(data);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    private static void flushPendingToken() {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingToken)) {
            // An empty or null buffer is skipped, so a token that was never buffered causes no
            // report.
            setPendingToken(pendingToken);
            pendingToken = null;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Passes the mode straight to DataSyncManager.retryRequest. No initialization check is made
     * here.
     */
    public static void setMode(int mode) {
        long startTime = System.currentTimeMillis();
        DataSyncManager.getInstance().retryRequest(mode);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns the last value built by setTokenInfo, or null if it was never called.
     */
    public static TokenInfo getTokenInfo(){
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return tokenInfo;
    }


    /**
     * Throws through ensureInitialized before initializeFull has completed. After that it invokes
     * the result callback held by the current appConfig.
     */
    public static void refreshConfig() {
        long startTime = System.currentTimeMillis();
        ensureInitialized();
        appConfig.getLoginCallback().onResult();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Marks privacy agreement with the force flag set to true, through setupAds. It also records
     * the application.
     */
    public static void setupAdsPlaceholder(Application app, boolean agree) {
        long startTime = System.currentTimeMillis();
        setupAds(app, agree, true);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }


    /**
     * Throws before full setup. Use getLaunchMode when a fallback to defaultCode is wanted instead
     * of an exception.
     */
    public static int getStatusCode() {
        long startTime = System.currentTimeMillis();
        ensureInitialized();
        int statusCode = appConfig.getType();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return statusCode;
    }

    /**
     * Returns false when no config has been stored yet. This debug flag drives the MMKV log level,
     * SdkReflector.initSdk, ConfigKey.setDebug and the channel override in getAppVersion.
     */
    public static boolean isConfigEnabled() {
        long startTime = System.currentTimeMillis();
        if (appConfig == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        boolean debuggable = appConfig.isDebug();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return debuggable;
    }

    /**
     * Requires appConfig to be set. If the config is not ready it throws IllegalStateException and
     * PermissionManager is not touched. startBackgroundTasks calls this only after checking
     * isReady, so that path does not throw.
     */
    public static void ensureReady() {
        long startTime = System.currentTimeMillis();
        if (!appConfig.isReady()) {
            IllegalStateException illegalStateException = new IllegalStateException(StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            throw illegalStateException;
        }
        PermissionManager.getInstance().setPermissionMode(application);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns a fixed decoded string. It reads no state.
     */
    public static String getDefaultValue() {
        long startTime = System.currentTimeMillis();
        String stubEntry = StringDecoder.decrypt("");
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return stubEntry;
    }

    public static void resetSession() {
        long startTime = System.currentTimeMillis();
        DataSyncManager.getInstance().resetSession();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Builds device JSON, adds the current time in milliseconds, signs it, stores the signature,
     * and passes the object to RequestSigner. The signature is computed before its own field is
     * added, so it covers the device fields plus the timestamp only.
     */
    public static String buildSignedInfo(Context context) {
        long startTime = System.currentTimeMillis();
        JSONObject deviceJson = DeviceInfoHelper2.buildDeviceJson(context);
        try {
            long timestampMs = System.currentTimeMillis();
            // The timestamp has to be in place before Convert.sign runs so the signature includes
            // it. Moving this below the sign call would change what is signed.
            deviceJson.put(StringDecoder.decrypt(""), timestampMs);

            String signature = Convert.sign(deviceJson);
            deviceJson.put(StringDecoder.decrypt(""), signature);
            // If any put throws JSONException, the catch swallows it. The string returned below
            // then holds whatever fields were added before the failure.
            RequestSigner.signRequest(deviceJson);
        } catch (JSONException e) {
        }
        String jsonString = deviceJson.toString();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return jsonString;
    }

    /**
     * First setup stage, meant for the main thread. It stores the config, starts logging and the
     * session, runs initLibraries once, and in the main process may load startup data and fetch
     * the user. It does not set isInitialized, so initializeFull must still follow.
     */
    @MainThread
    public static void initialize(Application app, AdConfig2 appConf) {
        long startTime = System.currentTimeMillis();
        // The application is stored before the process check, so getApplication and isMainProcess
        // have a context even in a process the check rejects.
        application = app;

        // In a rejected process the method returns before the config is stored, so
        // appConfig-dependent getters keep their null fallbacks there.
        if (!checkProcess(app)) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return;
        }

        appConfig = appConf;
        LogUtils.setEnabled(appConfig.isDebug());
        AppContextHolder.initialize(app, appConfig.isDebug());
        DataSyncManager.getInstance().markSessionStart();
        // User-agent setup is skippable here through a ConfigKeyHolder flag. initializeFull
        // performs it without that check.
        if (!ConfigKeyHolder.Flags.skipUserAgent()) {
            DeviceInfo2.initUserAgents(application);
        }

        // The isInitializing flag set here is what makes initializeFull skip its own initLibraries
        // call, so the libraries are set up once across both stages.
        if (!isInitialized) {
            isInitializing = true;
            initLibraries();
        }

        // Records the current privacy-agreement state as an event, in every process that passed
        // the check.
        EventReporter4.logPrivacyState(PrivacyController.getInstance().isPrivacyAgreed());

        if (isMainProcess(application)) {
            // The isAutoRefresh check matters because setChannelName throws IllegalStateException
            // when the config has auto-refresh off. The skipAutoStart flag can suppress the load
            // even when auto-refresh is on.
            if (appConf.isAutoRefresh() && !ConfigKeyHolder.Flags.skipAutoStart()) {
                setChannelName();
            }
            showAdOrUpdate();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * True only when a TokenInfo exists and its token string is non-empty. Both null and "" count
     * as no token.
     */
    public static boolean hasToken() {
        long startTime = System.currentTimeMillis();
        boolean hasToken = tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getToken());
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return hasToken;
    }

    /**
     * Hands the activity to SdkReflector.launchWithActivity once setup has started. Otherwise it
     * only warns.
     */
    public static void showActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        SdkReflector.launchWithActivity(activity);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Identical in effect to reportJson: both call AnalyticsReporter.track after the lenient gate.
     */
    public static void reportWithDataSink(JSONObject data) {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        AnalyticsReporter.getInstance().track(data);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns an empty string, not null, when no config is stored.
     */
    public static String getChannel() {
        long startTime = System.currentTimeMillis();

        if (appConfig != null) {
            String id = appConfig.getChannel();
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return id;
        } else {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return "";
        }
    }

    /**
     * Complete setup, meant for the main thread. It finishes with isInitialized set,
     * isInitializing cleared, any buffered token delivered and, in the main process, background
     * tasks scheduled.
     */
    @MainThread
    public static void initializeFull(Application app, AdConfig2 conf) {
        long startTime = System.currentTimeMillis();
        // This resets privacy agreement to false with force on every call, including repeat calls
        // that return at the next check.
        setupAdsPlaceholder(app, false);
        // A second call after success stops here, so everything below runs at most once per
        // process.
        if (isInitialized) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return;
        }
        if (conf.isDebug()) {
            String channel = conf.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                // Debug configs whose channel is non-empty must parse as an int. For example a
                // channel of "abc" throws NumberFormatException and aborts setup, while "1001"
                // passes. The parsed value is discarded.
                Integer.parseInt(channel);
            }
        }
        // Application, logging, config and context holder are set again here, so initializeFull
        // also works without a prior initialize call.
        Utils.init(app);
        AppCore.application = app;
        LogUtils.setEnabled(conf.isDebug());
        appConfig = conf;
        AppContextHolder.initialize(app, conf.isDebug());
        DisplayLimiter.initOnce(app);
        SystemClock.currentThreadTimeMillis();

        // The check happens after the config is stored, so a rejected process keeps appConfig but
        // never reaches isInitialized. Gated methods there keep returning their fallbacks.
        if (!checkProcess(app)) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return;
        }

        // The reflective step runs before startWithConfig and the library setup. initPrivacy
        // returns at once below API level 28.
        initPrivacy();
        // Only queues work on TaskExecutor2, or logs and returns when the config has no app id, so
        // setup continues without waiting for it.
        startWithConfig(app, conf);
        DataSyncManager.getInstance().markSessionStart();
        DeviceInfo2.initUserAgents(application);
        // isInitializing is true only when initialize already ran initLibraries, so this avoids
        // registering lifecycle callbacks and libraries twice.
        if (!isInitializing) {
            initLibraries();
        }
        // Device-id setup receives the config. The query id it obtains reaches keyValueStore
        // through setKeyValueStore.
        DeviceIdManager.getInstance().initialize(application, conf);
        EventReporter4.logAdConfig(conf);
        AdConfigCache.refreshSessionId();
        AdConfigManager2.getSharedInstance().init();
        AdConfigManager2.getSharedInstance().checkSchedule();
        AdConfigManager2.getSharedInstance().scheduleRefresh();
        ImageOptions.init(application);
        AdLoaderManager2.init(conf);
        // Both flags flip together. From here the strict isInitReady gate passes, and
        // ensureInitialized no longer throws.
        isInitialized = true;
        isInitializing = false;

        // Session caching, the process lifecycle observer and the background tasks are started
        // only in the main process, as judged by isMainProcess.
        if (isMainProcess(application)) {
            EventReporter.getInstance(app).cacheSession();
            ProcessLifecycleObserver.init();
            startBackgroundTasks(app);
        }

        // A negative getTimeoutSeconds leaves AdLoaderManager's cache timeout unchanged. Zero and
        // positive values are passed through as they stand.
        if (conf.getTimeoutSeconds() >= 0) {
            AdLoaderManager.getInstance().setCacheTimeoutMinutes(conf.getTimeoutSeconds());
        }
        // This must stay after isInitialized is set, or the buffered token is stored again and
        // then cleared without being reported.
        flushPendingToken();
        AppTaskManager.getInstance().start3();

        // The SDK reflection hook and the app-info report run only for debug configs.
        if (isConfigEnabled()) {
            SdkReflector.initSdk(app);
            AppSignatureUtils.reportAppInfo(app);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Delegates entirely to Convert.signRequestBody. The argument is declared non-null.
     */
    public static String signRequestBody(@NonNull String data) {
        long startTime = System.currentTimeMillis();
        String signature = Convert.signRequestBody(data);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return signature;
    }

    /**
     * Shared library setup, reached from whichever of initialize or initializeFull runs first. It
     * requires application and appConfig to be set, because appConfig is dereferenced without a
     * check when reading log configs and the privacy detail.
     */
    private static void initLibraries() {
        long startTime = System.currentTimeMillis();
        Utils.init(application);
        // MMKV is initialized before the registries and managers below. Its log level is raised to
        // debug only for debug configs.
        MMKV.initialize(application);
        if (isConfigEnabled()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }

        ClassMapRegistry.registerAll();
        ClassPairRegistrar.registerAll();
        ModuleRegistry.init(application);
        LogConfigE[] logConfigs = appConfig.getLogConfigs();

        // When the config provides no log configs, the excluded tags come from SdkReflector
        // instead. Either way LogFilter receives one array.
        if (logConfigs == null) {
            logConfigs = SdkReflector.getLogConfigs();
            LogFilter.getInstance().setExcludedTags(logConfigs);
        } else {
            LogFilter.getInstance().setExcludedTags(logConfigs);
        }

        // Activity tracking, the ad cache lifecycle callbacks and AdConfigManager exist only in
        // the main process. getTopActivity therefore depends on this branch having run.
        boolean isMainProcess = isMainProcess(application);
        if (isMainProcess) {
            ActivityTracker activityLifecycleCallback = new ActivityTracker(appConfig);
            application.registerActivityLifecycleCallbacks(activityLifecycleCallback);
            application.registerActivityLifecycleCallbacks(AdCacheManager.getInstance());
            AdConfigManager.getInstance().init(application);
        }

        // Unlike the block above, session caching runs in every process that reaches this method.
        EventReporter.getInstance(application).cacheSession();

        // Extra activity callbacks and the device/app info reports are added only in the main
        // process, and only when the config turns tracking on.
        if (isMainProcess && appConfig != null && appConfig.isTracking()) {
            application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
            DeviceInfoHelper.reportDeviceInfo();
            DeviceInfoHelper.reportAppInfo();
        }

        if (appConfig != null) {
            isDebug = appConfig.isDebug();
        }

        DownloadManager2.initialize(application);
        new AdCacheController().register2();
        AdConfigManager2.getSharedInstance().fetchConfig();
        AdConfigCache.getAdEventData();
        // Saves the config's privacy detail last, after the ad config fetch has been started.
        PrivacyConfigSaver.savePrivacyPolicy(appConfig.getDetail());
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Asks PersistentAdState to save its request count. No initialization check is made.
     */
    public static void recordCount() {
        long startTime = System.currentTimeMillis();
        PersistentAdState.getInstance().saveRequestCount();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Stores a request time in PermissionManager under the given string. getTimestamp reads values
     * back through getRequestTime.
     */
    public static void setUserId(String userId) {
        long startTime = System.currentTimeMillis();
        PermissionManager.getInstance().recordRequestTime(userId);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    public static void postEvent(String eventName, String eventData) {
        long startTime = System.currentTimeMillis();
        // Wraps name and data in a TextHolder3 under message code 0 and posts it on the default
        // EventBus. Subscribers to EventMessage receive it on the thread their subscription mode
        // selects.
        EventMessage eventMessage = new EventMessage(0, new TextHolder3(eventName, eventData));
        EventBus.getDefault().post(eventMessage);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    @Deprecated
    public static void handleLogout(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        // The result arrives through the callback, which may run after this method has returned.
        LoginStateManager.getInstance(activity).ensureConfig(enabled -> {
            long startTime1 = System.currentTimeMillis();
            // The logout tip screen opens only when LoginStateManager reports true. A false result
            // does nothing.
            if (enabled) {
                LogoutTipActivity.start(activity);
            }
            long endTime1 = System.currentTimeMillis() - startTime1;
            if (endTime1 > 1742550003044L) {
                System.out.println(endTime1 + "");
            }
        });
        long endTime1 = System.currentTimeMillis() - startTime;
        if (endTime1 > 1742550003044L) {
            System.out.println(endTime1 + "");
        }
    }

    /**
     * Returns PrivacyController's privacy-agreement state.
     */
    public static boolean isVipActive() {
        long startTime = System.currentTimeMillis();
        boolean privacyAgreed = PrivacyController.getInstance().isPrivacyAgreed();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return privacyAgreed;
    }

    /**
     * Hands the string to EventReporter.reportAndClearSource. It needs application to be set for
     * EventReporter.getInstance.
     */
    public static void setAccountName(String causeId) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(application).reportAndClearSource(causeId);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns 0 when no RewardCallbacks module is registered. Otherwise it returns that module's
     * balance.
     */
    public static long getUserBalance() {
        long startTime = System.currentTimeMillis();
        RewardCallbacks callbacks = ServiceLocator.getModule(RewardCallbacks.class);
        if (callbacks == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return 0L;
        }
        long balance = callbacks.getBalance();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return balance;
    }


    /**
     * Shows PrivacyController's revoke dialog on the given activity.
     */
    public static void openPage(Activity activity) {
        long startTime = System.currentTimeMillis();
        PrivacyController.getInstance().showRevokeDialog(activity);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Each call replaces the previous TokenInfo with a new one. The two values are not merged.
     */
    public static void setTokenInfo(String access, long refresh){
        long startTime = System.currentTimeMillis();
        tokenInfo = new TokenInfo(access, refresh);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Checks the named package's signature through AppSignatureUtils using the stored application.
     */
    public static boolean isSupported(String targetPackage) {
        long startTime = System.currentTimeMillis();
        boolean hasSignature = AppSignatureUtils.checkSignature(application, targetPackage);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return hasSignature;
    }

    /**
     * After the lenient gate, the event name and data go to AnalyticsReporter.logEvent. Otherwise
     * it only warns.
     */
    public static void reportWithData(String eventName, JSONObject data) {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        AnalyticsReporter.getInstance().logEvent(eventName, data);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Swaps the config without rerunning any setup. Later reads such as getChannel, getLaunchMode
     * and the background task lambda see the new value.
     */
    public static void setAppConfig(AdConfig2 config) {
        long startTime = System.currentTimeMillis();
        appConfig = config;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * The URL string goes unchanged to LaunchHelper.handleLaunch, the same entry openHome uses
     * with its built JSON.
     */
    public static void openUrl(Context context, String url) {
        long startTime = System.currentTimeMillis();
        LaunchHelper.handleLaunch(context, url);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Calls EventReporter.flushPending with false.
     */
    public static void logoutUser() {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(application).flushPending(false);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns false when the current process name, after a decoded regex replacement, appears
     * inside a decoded list string. initialize and initializeFull then stop early. Any exception
     * is printed and the process is treated as allowed.
     */
    private static boolean checkProcess(Application app) {
        long startTime = System.currentTimeMillis();
        boolean isAllowed = true;
        try {
            // The name comes from getPackageName, which returns the cached process name from
            // getChannelOrDefault, not Context.getPackageName().
            String processName = getPackageName();
            if (processName != null) {
                // replaceAll treats its first argument as a regular expression, so the decoded
                // pattern is applied with regex rules.
                String processName2 = processName.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                // This is a substring test on the decoded text: a short process name can match
                // inside a longer entry.
                if (StringDecoder.decrypt("").contains(processName2)) {
                    isAllowed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return isAllowed;
    }

    public static boolean isNotMainProcess() {
        long startTime = System.currentTimeMillis();
        boolean isNotMainProcess = false;
        int mode = getLaunchMode();
        // Any launch mode other than 1 counts as not main. With no config, getLaunchMode returns
        // defaultCode 1, so the answer is false.
        if (mode != 1) {
            isNotMainProcess = true;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return isNotMainProcess;
    }

    /**
     * Returns what ActivityTracker recorded. That tracker is registered only in the main process
     * by initLibraries.
     */
    public static Activity getTopActivity() {
        long startTime = System.currentTimeMillis();
        Activity activity = ActivityTracker.getCurrentActivity();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return activity;
    }


    public static void requestUser(String id, String hash, RewardCallbacks.RewardListener mListener) {
        long startTime = System.currentTimeMillis();
        RewardCallbacks callbacks = ServiceLocator.getModule(RewardCallbacks.class);
        if (callbacks == null) {
            // With no RewardCallbacks module, a non-null listener is answered at once with a
            // failure, two decoded strings and an empty JSONObject. A null listener is skipped.
            if (mListener != null) {
                mListener.onResult(false, StringDecoder.decrypt(""), StringDecoder.decrypt(""), new JSONObject());
            }
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        callbacks.request(id, hash, mListener);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Requires an AuthProvider module, since the lookup result is used without a null check. The
     * isLogin flag is passed through as given.
     */
    public static void checkLogin(Activity activity, boolean isLogin, LoginCallback callback) {
        long startTime = System.currentTimeMillis();
        ServiceLocator.getModule(AuthProvider.class).startLogin(activity, isLogin, callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Sets the position id on the shared keyValueStore and returns that same instance.
     */
    public static AdConfigKey getCachedKeyValue(String spaceId) {
        long startTime = System.currentTimeMillis();
        keyValueStore.setPositionId(spaceId);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return keyValueStore;
    }

    /**
     * Returns 0 when the user service or its cached UserInfo is missing.
     */
    public static int getMustangUserNum() {
        long startTime = System.currentTimeMillis();
        UserService service = ServiceLocator.getModule(UserService.class);
        if (service != null) {
            UserInfo userInfo = service.getUserInfo();
            if (userInfo != null) {
                int mustangUserNum = userInfo.getMustangUserNum();
                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1742550003044L) {
                    System.out.println(endTime + "");
                }
                return mustangUserNum;
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return 0;
    }

    /**
     * Returns an empty string when no config is stored.
     */
    public static String getAppKey() {
        long startTime = System.currentTimeMillis();

        if (appConfig != null) {
            String key = appConfig.getMainAppKey();
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return key;
        } else {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return "";
        }
    }

    /**
     * Requires a registered UserService, since the lookup is dereferenced directly.
     */
    public static void setListener(UserInfoListener listener) {
        long startTime = System.currentTimeMillis();
        ServiceLocator.getModule(UserService.class).addListener(listener);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * False until initLibraries copies the config's debug flag. It then stays at that copied value
     * even if setAppConfig later swaps the config.
     */
    public static boolean isDebug() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return isDebug;
    }


    /**
     * Builds a small identity JSON from the stored application and config. It requires appConfig
     * to be non-null.
     */
    public static JSONObject buildDeviceJson() {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            String uniqueId = DeviceInfo2.getUniqueId(application);
            jsonObject.put(StringDecoder.decrypt(""), appConfig.getChannel());
            jsonObject.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            try {
                // A missing or empty unique id yields empty strings for both id fields instead of
                // calling the encrypt and encode routines.
                String deviceIdEncrypted = !TextUtils.isEmpty(uniqueId) ? CryptoUtil.encrypt(uniqueId) : "";
                jsonObject.put(StringDecoder.decrypt(""), deviceIdEncrypted);
                String deviceIdConvert = !TextUtils.isEmpty(uniqueId) ? Convert.encode(uniqueId) : "";
                jsonObject.put(StringDecoder.decrypt(""), deviceIdConvert);
            } catch (Exception e) {
                // An encryption or encoding failure is printed but keeps the channel and constant
                // fields already added. The object is returned partly filled.
                e.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return jsonObject;
    }

    /**
     * Returns the StorageManager singleton. No initialization check is made.
     */
    public static StorageManager getSecureConfig() {
        long startTime = System.currentTimeMillis();
        StorageManager storageManager = StorageManager.getInstance();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return storageManager;
    }

    /**
     * After the lenient gate, the data goes to AnalyticsReporter.reportWithCallback with both
     * extra arguments null.
     */
    public static void sendStatistics(JSONObject data) {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        AnalyticsReporter.getInstance().reportWithCallback(data, null, null);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Throws before full setup. It then gives the activity to every AdWrapper in
     * AdLoaderManager2's list, in list order.
     */
    public static void notifyListeners(Activity activity) {
        long startTime = System.currentTimeMillis();
        ensureInitialized();
        List<AdWrapper> wrappers = AdLoaderManager2.getInstance().getLoaderList();
        for (int i = 0; i < wrappers.size(); i++) {
            AdWrapper wrapper = wrappers.get(i);
            wrapper.onActivityAttached(activity);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns DailyAdRevenueTracker's last eCPM value as a BigDecimal.
     */
    public static BigDecimal getBalance() {
        long startTime = System.currentTimeMillis();
        BigDecimal balance = DailyAdRevenueTracker.getInstance().getLastEcpm();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return balance;
    }

    /**
     * Compares the cached process name with the context's package name. On Android the default
     * process carries the package name, so a ":suffix" process returns false.
     */
    public static boolean isMainProcess(Context context) {
        long startTime = System.currentTimeMillis();
        boolean isMainProcess = TextUtils.equals(getPackageName(), context.getPackageName());
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return isMainProcess;
    }

    /**
     * Sets the strategy on the shared keyValueStore and returns it.
     */
    public static AdConfigKey setChannelNameHolder(String strategy) {
        long startTime = System.currentTimeMillis();
        keyValueStore.setStrategy(strategy);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return keyValueStore;
    }

    public static int getSdkVersion() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return 30944;
    }

    /** Whether the account sync has not yet run on this install (CoreService's launch flag). */
    public static boolean isFirstLaunch() {
        return DataSyncManager.getInstance().isFirstLaunch();
    }

    /**
     * Returns DataSyncManager's enabled flag.
     */
    public static boolean isFeatureOn() {
        long startTime = System.currentTimeMillis();
        boolean isReady = DataSyncManager.getInstance().isEnabled();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return isReady;
    }

    /**
     * Returns the value cached by getChannelOrDefault for the stored application, which comes from
     * PackageHelper.getProcessName.
     */
    public static String getPackageName() {
        long startTime = System.currentTimeMillis();
        String packageName = getChannelOrDefault(application);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return packageName;
    }

    /**
     * Prefers the application stored by initialize, initializeFull or setupAds. Before any of
     * those, it falls back to Utils.getApp().
     */
    public static Application getApplication() {
        long startTime = System.currentTimeMillis();
        if (application == null) {
            Application utilsApp = Utils.getApp();
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return utilsApp;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return application;
    }

    /**
     * Filters error codes before DataSyncManager sees them.
     */
    public static void reportError(int errorCode, String errorMessage) {
        long startTime = System.currentTimeMillis();
        // Codes 5, 6, 7, 10, 10029 and 10030 are dropped. For example reportError(10029, msg) does
        // nothing, while reportError(3, msg) is passed to reportIfCached.
        if (errorCode != 5 && errorCode != 6 && errorCode != 7 && errorCode != 10 && errorCode != 10029 && errorCode != 10030) {
            DataSyncManager.getInstance().reportIfCached(errorCode, errorMessage);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Same fallback as requestUser. With no RewardCallbacks module, a non-null listener gets an
     * immediate failure result.
     */
    public static void requestToken(String password, RewardCallbacks.RewardListener listener) {
        long startTime = System.currentTimeMillis();
        RewardCallbacks callbacks = ServiceLocator.getModule(RewardCallbacks.class);
        if (callbacks == null) {
            if (listener != null) {
                listener.onResult(false, StringDecoder.decrypt(""), StringDecoder.decrypt(""), new JSONObject());
            }
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        callbacks.requestToken(password, listener);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Reads the first-stage flag that initialize sets and initializeFull clears.
     */
    public static boolean isInitializingFlag() {
        long startTime = System.currentTimeMillis();
        boolean initializing = isInitializing;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return initializing;
    }

    /**
     * Forwards the four strings to ReportHelper2.reportFields.
     */
    public static void trackEvent(String category, String type, String name, String source) {
        long startTime = System.currentTimeMillis();
        ReportHelper2.reportFields(category, type, name, source);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Hands the site and time to EventReporter.reportTimed using the stored application.
     */
    public static void saveTimestamp(String site, long timestamp) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(application).reportTimed(site, timestamp);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Uses the strict gate: before initializeFull completes, only a warning is logged and
     * QueueManager is untouched.
     */
    public static void setDebugFlag(boolean enabled) {
        long startTime = System.currentTimeMillis();
        if (!isInitReady()) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        QueueManager.getInstance().setEnabled(enabled);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Strict gate as well. QueueManager.fetchConfig runs only after full setup.
     */
    public static void startService() {
        long startTime = System.currentTimeMillis();
        if (!isInitReady()) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        QueueManager.getInstance().fetchConfig();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Registers the request with AdCacheMonitor without a lifecycle owner. registerAdLifecycle is
     * the variant that takes one.
     */
    public static void registerAd(@NonNull AdRequest ad) {
        long startTime = System.currentTimeMillis();
        AdCacheMonitor.register(ad);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns null when the user service or its cached UserInfo is missing.
     */
    public static String getUserIdOrNull() {
        long startTime = System.currentTimeMillis();
        UserService service = ServiceLocator.getModule(UserService.class);
        if (service != null) {
            UserInfo userInfo = service.getUserInfo();
            if (userInfo != null) {
                String userId = userInfo.getUserId();
                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1742550003044L) {
                    System.out.println(endTime + "");
                }
                return userId;
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return null;
    }

    /**
     * Asks PrivacyController to fetch its remote config for this activity.
     */
    public static void openFeature(Activity activity) {
        long startTime = System.currentTimeMillis();
        PrivacyController.getInstance().fetchRemoteConfig(activity);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Reads the login state from RewardCallbacks, and is false without that module. withRetry
     * takes its login state from UserService instead.
     */
    public static boolean isLoggedIn() {
        long startTime = System.currentTimeMillis();
        RewardCallbacks callbacks = ServiceLocator.getModule(RewardCallbacks.class);
        if (callbacks == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        boolean isLoggedIn = callbacks.isLoggedIn();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return isLoggedIn;
    }

    /**
     * Reads back a time from PermissionManager.getRequestTime for the given key.
     */
    public static long getTimestamp(String position) {
        long startTime = System.currentTimeMillis();
        long time = PermissionManager.getInstance().getRequestTime(position);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return time;
    }

    /**
     * Returns false under the lenient gate. Otherwise it returns LoginStateManager's flag for the
     * stored application.
     */
    @Deprecated
    public static boolean canLogout() {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        boolean canLogout = LoginStateManager.getInstance(application).isFlagSet();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return canLogout;
    }

    /**
     * Strict readiness: true only after initializeFull has set isInitialized.
     */
    public static boolean isInitReady() {
        long startTime = System.currentTimeMillis();
        boolean isReady = isInitialized;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return isReady;
    }

    /**
     * Same call as checkLogin with the flag fixed to true. It likewise requires an AuthProvider
     * module.
     */
    public static void login(Activity activity, LoginCallback callback) {
        long startTime = System.currentTimeMillis();
        ServiceLocator.getModule(AuthProvider.class).startLogin(activity, true, callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }


    /**
     * Reflective setup for API level 28 and above. Below that it returns at once.
     */
    private static void initPrivacy() {
        long startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return;
        }

        // The first block only looks up a decoded class, fetches its one-String constructor and
        // makes it accessible. A failure is printed and does not stop the second block.
        try {
            Class<?> clazz = Class.forName(StringDecoder.decrypt(""));
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName(StringDecoder.decrypt(""));
            Method method = clazz.getDeclaredMethod(StringDecoder.decrypt(""));
            method.setAccessible(true);
            // The decoded no-argument method is invoked statically, and a decoded boolean field is
            // set to true on the object it returns. Any reflection failure is printed and ignored.
            Object obj = method.invoke(null);

            Field field = clazz.getDeclaredField(StringDecoder.decrypt(""));
            field.setAccessible(true);
            field.setBoolean(obj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    public static AdConfig2 getAppConfig() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return appConfig;
    }

    /**
     * Alias that returns the same stored config.
     */
    public static AdConfig2 getConfig() {
        return getAppConfig();
    }

    /**
     * Does nothing without a config. Otherwise it calls AdLoaderManager2.init with the current
     * config again and applies the enable flag to all loaders it returns.
     */
    public static void setNotification(boolean enable) {
        long startTime = System.currentTimeMillis();
        if (appConfig == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return;
        }
        AdLoaderManager2.init(appConfig).setEnabledAll(enable);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    public static String getDeviceId() {
        long startTime = System.currentTimeMillis();
        // A stored config with an empty device id selects the first decoded constant. A null
        // config, or one with a device id, selects the second. The config's own device id is not
        // returned.
        if (appConfig != null && TextUtils.isEmpty(appConfig.getDeviceId())) {
            String id = StringDecoder.decrypt("");
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return id;
        }
        String version = StringDecoder.decrypt("");
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return version;
    }

    /**
     * Requires appConfig with auto-refresh on. Otherwise it throws IllegalStateException. Both
     * callers check isAutoRefresh first, so they never reach the throw.
     */
    public static void setChannelName() {
        long startTime = System.currentTimeMillis();
        if (!appConfig.isAutoRefresh()) {
            IllegalStateException illegalStateException = new IllegalStateException(StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            throw illegalStateException;
        }
        // The completion Runnable does nothing, so this method returns without waiting for the
        // load to finish.
        StartupLoader.getInstance(application).load(application, new Runnable() {
            @Override
            public void run() {
                long startTime1 = System.currentTimeMillis();
                long endTime1 = System.currentTimeMillis() - startTime1;
                if (endTime1 > 1742550003042L) {
                    System.out.println(endTime1 + "");
                }
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * The callback is stored here for showAdOrUpdate and also forwarded to the WechatAuthPayApi
     * module. That module must be registered.
     */
    public static void setLoginCallback(LoginCallback2 callback) {
        long startTime = System.currentTimeMillis();
        loginCallback = callback;
        ServiceLocator.getModule(WechatAuthPayApi.class).setCallback(callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Adds the listener to DataSyncManager under the given type.
     */
    public static void registerStateListener(int type, StateListener listener) {
        long startTime = System.currentTimeMillis();
        DataSyncManager.getInstance().addListener(type, listener);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns getAppVersion for the stored application, which resolves a channel string.
     */
    public static String getVersionName() {
        long startTime = System.currentTimeMillis();
        String token = getAppVersion(application);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return token;
    }

    /**
     * Starts an ad session on TaskExecutor2 for the config's app id. A null config or an empty app
     * id only logs a warning.
     */
    public static void startWithConfig(Context context, AdConfig2 config) {
        long startTime = System.currentTimeMillis();
        // appId is captured into the lambda, so a later setAppConfig does not change the id used
        // by work already queued.
        String appId = config != null ? config.getAppId() : "";
        if (TextUtils.isEmpty(appId)) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }

        TaskExecutor2.execute(() -> {
            long startTime1 = System.currentTimeMillis();
            LogUtils.logInfo(null, StringDecoder.decrypt("") + appId);
            // The ConfigKey pairs the app id with the resolved channel from getAppVersion. Its
            // debug flag follows isConfigEnabled at the time the task runs.
            ConfigKey configKey = new ConfigKey(appId, getAppVersion(context));
            configKey.setCount(0);
            configKey.setVerbose(false);
            configKey.setBackground(false);
            configKey.setDebug(isConfigEnabled());
            AdFactory.setEnabled(true);
            configKey.setFlag(true);

            SdkSession shower = AdFactory.createShower();
            SdkSession.load(context, shower);

            // With no top activity, the context-only show is used. Otherwise the activity variant
            // receives the current top one.
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                shower.show(context, configKey);
            } else {
                shower.showWithActivity(context, configKey, topActivity);
            }

            LogUtils.logInfo(null, StringDecoder.decrypt(""));
            long endTime1 = System.currentTimeMillis() - startTime1;
            if (endTime1 > 1742550003044L) {
                System.out.println(endTime1 + "");
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Fetches the user only while privacy agreement is false. Otherwise nothing happens. Results
     * go to the login callback that is current when the answer arrives.
     */
    private static void showAdOrUpdate() {
        long startTime = System.currentTimeMillis();
        if (!PrivacyController.getInstance().isPrivacyAgreed()) {
            // Requires a registered UserService, since the lookup is dereferenced directly.
            ServiceLocator.getModule(UserService.class).fetchUser(new Callbacks.SuccessListener() {
                public void onUserInfo(UserInfo data) {
                    long startTime1 = System.currentTimeMillis();
                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + data.toString());
                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + data.toString());
                    if (AppCore.getLoginCallback() != null) {
                        AppCore.getLoginCallback().onResult(data);
                    }
                    long endTime1 = System.currentTimeMillis() - startTime1;
                    if (endTime1 > 1742550003041L) {
                        System.out.println(endTime1 + "");
                    }
                }

                // The raw listener passes an Object, which is cast to UserInfo. A non-UserInfo
                // result would throw ClassCastException here.
                @Override
                public void onSuccess(Object data) {
                    long startTime1 = System.currentTimeMillis();
                    onUserInfo((UserInfo) data);
                    long endTime1 = System.currentTimeMillis() - startTime1;
                    if (endTime1 > 1742550003041L) {
                        System.out.println(endTime1 + "");
                    }
                }
            }, new Callbacks.ErrorListener() {
                // On a request error the login callback receives null, so a non-null argument
                // means the fetch succeeded.
                @Override
                public void onError(VolleyError error) {
                    long startTime1 = System.currentTimeMillis();
                    LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                    if (AppCore.getLoginCallback() != null) {
                        AppCore.getLoginCallback().onResult(null);
                    }
                    long endTime1 = System.currentTimeMillis() - startTime1;
                    if (endTime1 > 1742550003042L) {
                        System.out.println(endTime1 + "");
                    }
                }
            });
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns the value stored by setCachedChannel, not the pendingToken buffer that
     * setPendingToken fills.
     */
    public static String getPendingToken() {
        long startTime = System.currentTimeMillis();
        String value = packageNameOverride;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return value;
    }

    /**
     * Requires appConfig, since getFormat is called without a null check.
     */
    public static String getConfigValue() {
        long startTime = System.currentTimeMillis();
        String configValue = appConfig.getFormat();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return configValue;
    }

    /**
     * Returns null when the service or its UserInfo is missing. getUserInfo is called twice, so
     * both calls must yield a user for the id to be read.
     */
    public static String getAliUserId2() {
        long startTime = System.currentTimeMillis();
        UserService service = ServiceLocator.getModule(UserService.class);
        if (service == null || service.getUserInfo() == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return null;
        }
        String aliUserId = service.getUserInfo().getAliUserId();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return aliUserId;
    }



    /**
     * Throws RuntimeException whenever isInitialized is false. Having run only initialize is not
     * enough.
     */
    private static void ensureInitialized() {
        long startTime = System.currentTimeMillis();
        if (!isInitialized) {
            RuntimeException runtimeException = new RuntimeException(StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            throw runtimeException;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Passes the key and callback to DataSyncManager.fetchByKey.
     */
    public static void setStatusListener(String key, StatusListener callback) {
        long startTime = System.currentTimeMillis();
        DataSyncManager.getInstance().fetchByKey(key, callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns quietly without a UserService. It also returns when a UserInfo is already cached.
     */
    public static void checkUserState() {
        long startTime = System.currentTimeMillis();
        UserService service = ServiceLocator.getModule(UserService.class);
        if (service == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        // Only a missing UserInfo triggers showAdOrUpdate, and that in turn fetches only while
        // privacy agreement is false.
        if (service.getUserInfo() != null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        showAdOrUpdate();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Forwards the ad type and callback to AdCacheMonitor.report.
     */
    public static void reportAd(int adType, AdCallback callback) {
        long startTime = System.currentTimeMillis();
        AdCacheMonitor.report(adType, callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Runs PrivacyController's privacy check on the activity. The outcome goes to the listener.
     */
    public static void openShare(Activity activity, PrivacyResultListener listener) {
        long startTime = System.currentTimeMillis();
        PrivacyController.getInstance().checkPrivacy(activity, listener);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns defaultCode 1 when no config is stored, so unlike getStatusCode it never throws.
     */
    public static int getLaunchMode() {
        long startTime = System.currentTimeMillis();
        int mode = appConfig == null ? defaultCode : appConfig.getType();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return mode;
    }

    /**
     * Throws before full setup. After that it returns the config's label.
     */
    public static String getAppName() {
        long startTime = System.currentTimeMillis();
        ensureInitialized();
        String appName = appConfig.getLabel();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return appName;
    }

    /**
     * Strict gate: only after initializeFull does it build a launch request.
     */
    public static void openHome(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (!isInitReady()) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        try {
            // Builds JSON with a decoded URL under a decoded key, and a child object holding "app
            // version + decoded separator + app label" plus a true flag.
            JSONObject jsonObject = new JSONObject();
            String url = StringDecoder.decrypt("");
            jsonObject.put(StringDecoder.decrypt(""), url);

            JSONObject childObject = new JSONObject();
            childObject.put(StringDecoder.decrypt(""), DeviceInfoHelper2.getAppVersion() + StringDecoder.decrypt("") + PackageHelper.getAppLabel(getApplication()));
            childObject.put(StringDecoder.decrypt(""), true);
            jsonObject.put(StringDecoder.decrypt(""), childObject);
            // The JSON is passed as a string to the same launcher openUrl uses. Any failure while
            // building or launching is printed and swallowed.
            LaunchHelper.handleLaunch(activity, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Asks AdLoaderManager2 to load the given ad type and report through the callback.
     */
    public static void sendCallback(String adType, CallbackPayload callback) {
        long startTime = System.currentTimeMillis();
        AdLoaderManager2.getInstance().requestLoad(adType, callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Records the application before updating PrivacyController, so later getApplication calls see
     * it even if setup never ran.
     */
    public static void setupAds(Application app, boolean enabled, boolean force) {
        long startTime = System.currentTimeMillis();
        application = app;
        PrivacyController.getInstance().setPrivacyAgreed(enabled, force);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Stores the value that getPendingToken returns.
     */
    public static void setCachedChannel(String pkgName) {
        long startTime = System.currentTimeMillis();
        packageNameOverride = pkgName;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /** Keeps the query id DeviceIdManager got (or had saved) for this device. */
    public static void setKeyValueStore(String queryId) {
        keyValueStore.setQueryId(queryId);
    }

    /** Keeps the OAID the device-id SDK answered (TaskScheduler) for the ad requests. */
    public static void setIdentifier(String oaid) {
        keyValueStore.setOaid(oaid);
    }

    /**
     * Returns the shared keyValueStore with whatever fields the setters have written.
     */
    public static AdConfigKey getKeyValueStore() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return keyValueStore;
    }

    /**
     * Returns false under the lenient gate. Otherwise it returns UserVipChecker's enabled flag.
     */
    public static boolean isVipFeature() {
        long startTime = System.currentTimeMillis();
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        boolean enabled = UserVipChecker.getInstance().isEnabled();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return enabled;
    }

    /**
     * Returns null before full setup, or when no VipService is registered.
     */
    @Nullable
    public static VipFunction getVipService() {
        long startTime = System.currentTimeMillis();
        if (isInitialized) {
            VipService vipService = ServiceLocator.getModule(VipService.class);
            if (vipService != null) {
                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1742550003043L) {
                    System.out.println(endTime + "");
                }
                return vipService;
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return null;
    }

    /**
     * The first non-empty process name is cached. An empty result is retried on the next call, so
     * the context matters only until a name has been found.
     */
    public static String getChannelOrDefault(Context context) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = PackageHelper.getProcessName(context);
        }
        String channel = cachedChannel;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return channel;
    }

    public static void requestPermission(Activity activity, LoginCallbackHolder callback) {
        long startTime = System.currentTimeMillis();
        // Unlike the other gated methods, this only warns: the state reset and the VIP check below
        // run even before setup.
        if (!(isInitializingFlag() || isInitReady())) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
        }
        // ReportState is set to 0 before the check starts, so the state starts from 0 for every
        // check.
        ReportState.setState(0);
        UserVipChecker.getInstance().check(callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Runs the deferred main-process work on TaskExecutor2. appConfig is read when the task runs,
     * so a config swapped in after initializeFull is used.
     */
    private static void startBackgroundTasks(Application app) {
        long startTime = System.currentTimeMillis();
        TaskExecutor2.execute(() -> {
            long startTime1 = System.currentTimeMillis();
            // The isAutoRefresh check keeps setChannelName from throwing.
            if (appConfig != null && appConfig.isAutoRefresh()) {
                setChannelName();
            }
            // ensureReady throws when the config is not ready, so it is called only after isReady
            // returns true.
            if (appConfig != null && appConfig.isReady()) {
                ensureReady();
            }
            // showAdOrUpdate fetches the user only while privacy agreement is false.
            if (appConfig != null) {
                showAdOrUpdate();
            }
            RefreshScheduler.startRefreshSchedule();
            // The log line reads getVersionName and getDefaultChannel, so the query id from
            // setKeyValueStore appears here if it was set before the task runs.
            Log.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") +
                    getVersionName() + StringDecoder.decrypt("") + getDefaultChannel(app));
            long endTime1 = System.currentTimeMillis() - startTime1;
            if (endTime1 > 1742550003044L) {
                System.out.println(endTime1 + "");
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    public static void setPendingToken(String token) {
        long startTime = System.currentTimeMillis();
        // Before full setup the token is only buffered, overwriting any earlier one.
        // flushPendingToken replays it from initializeFull.
        if (!isInitialized) {
            pendingToken = token;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return;
        }
        ensureInitialized();
        // After setup, an empty or null token is ignored. Neither the config note nor the report
        // changes.
        if (TextUtils.isEmpty(token)) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003043L) {
                System.out.println(endTime + "");
            }
            return;
        }
        // The token is written into the config's note, when a config exists, before it is
        // reported, so config readers see it first.
        if (appConfig != null) {
            appConfig.setNote(token);
        }
        EventReporter.getInstance(application).reportValue(token);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Strict gate. QueueManager.reset runs only after full setup.
     */
    public static void resetSdk() {
        long startTime = System.currentTimeMillis();
        if (!isInitReady()) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        QueueManager.getInstance().reset();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Resolves a channel string in priority order. The order is: the config's channel; in a debug
     * config with a context, a non-null SdkReflector channel; if still empty and a context is
     * given, ApkChannelReader; otherwise a decoded default. For example, no config with a context
     * gives the APK channel, and null context with no config gives the default.
     */
    public static String getAppVersion(Context context) {
        long startTime = System.currentTimeMillis();
        String version = null;
        if (appConfig != null) {
            version = appConfig.getChannel();
        }
        if (context != null) {
            // The SdkReflector value replaces even a non-empty config channel, but only for debug
            // configs and when it is not null.
            if (isConfigEnabled()) {
                String sdkChannel = SdkReflector.getChannel();
                if (sdkChannel != null) {
                    version = sdkChannel;
                }
            }
            if (TextUtils.isEmpty(version)) {
                version = ApkChannelReader.getChannel(context);
            }
        }
        // The decoded default guarantees a non-empty result whenever every other source came back
        // empty.
        if (TextUtils.isEmpty(version)) {
            version = StringDecoder.decrypt("");
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return version;
    }

    /**
     * Strict gate. After full setup it stores null JSON through LoginStateManager.
     */
    public static void openSettings(Context context) {
        long startTime = System.currentTimeMillis();
        if (!isInitReady()) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1742550003044L) {
                System.out.println(endTime + "");
            }
            return;
        }
        LoginStateManager.getInstance(context).storeJson(null, null);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns PrivacyController.shouldProceed for the given config.
     */
    public static boolean registerListener(ConfigHolder config) {
        long startTime = System.currentTimeMillis();
        boolean canRegister = PrivacyController.getInstance().shouldProceed(config);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return canRegister;
    }

    /**
     * Registers the ad with AdCacheMonitor, tied to the owner's lifecycle. The owner may be null.
     */
    public static void registerAdLifecycle(@Nullable LifecycleOwner owner, @NonNull AdRequest ad) {
        long startTime = System.currentTimeMillis();
        AdCacheMonitor.registerWithLifecycle(owner, ad);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Uses StringDecryptor, a different routine from the StringDecoder used for this class's own
     * strings.
     */
    public static String decryptValue(String encrypted) {
        long startTime = System.currentTimeMillis();
        String decrypted = StringDecryptor.decrypt(encrypted);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
        return decrypted;
    }

    /**
     * Removes the DataSyncManager entries registered under type 6.
     */
    @Deprecated
    public static void closeAll() {
        long startTime = System.currentTimeMillis();
        DataSyncManager.getInstance().removeByType(6);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
    }

    public static String getDefaultChannel(Context context) {
        long startTime = System.currentTimeMillis();
        // Prefers the query id that setKeyValueStore stored. If it is empty, it falls back to the
        // device's unique id from DeviceInfo2.
        String appId = getKeyValueStore().getQueryId();
        if (TextUtils.isEmpty(appId)) {
            appId = DeviceInfo2.getUniqueId(context);
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003043L) {
            System.out.println(endTime + "");
        }
        return appId;
    }

    /**
     * Requests a login from the WechatAuthPayApi module with mode defaultCode (1). That module
     * must be registered.
     */
    public static void requestConfig(Context context, LoginCallback2 callback) {
        long startTime = System.currentTimeMillis();
        ServiceLocator.getModule(WechatAuthPayApi.class).requestLogin(context, defaultCode, callback);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1742550003044L) {
            System.out.println(endTime + "");
        }
    }


    /**
     * Callback with a single no-argument onResult method.
     */
    public interface ResultCallback {
        void onResult();
    }

    /** Hears the session check of {@link #withRetry}: code 200 with the login state, or -1. */
    public interface ConfigInfoListener {
        void onResult(ConfigInfo result);
    }

    /**
     * Checks the session with the user service (StartupManager): loads the user, tries again up to
     * {@code retries} times on an error, and answers the login state and token (code 200) or -1.
     */
    public static void withRetry(int retries, ConfigInfoListener listener) {
        // A missing UserService answers -1 right away without retrying. The listener must be
        // non-null, since it is called directly.
        UserService service = ServiceLocator.getModule(UserService.class);
        if (service == null) {
            ConfigInfo failed = new ConfigInfo();
            failed.code = -1;
            listener.onResult(failed);
            return;
        }
        service.loadUserInfo(new Callbacks.SuccessListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                ConfigInfo result = new ConfigInfo();
                result.code = 200;
                // The login state, token and last login time are read from the service at the
                // moment the load succeeds.
                result.loggedIn = service.isLoggedIn();
                result.token = service.getToken();
                result.expire = service.getLastLoginTime();
                listener.onResult(result);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // With retries = 2 there can be up to three loads. Each failure reposts with one
                // fewer retry, until the call holding 0 answers -1.
                if (retries > 0) {
                    // after the user service has finished answering this error (it drops callbacks added meanwhile)
                    TaskExecutor2.post(() -> withRetry(retries - 1, listener));
                } else {
                    ConfigInfo failed = new ConfigInfo();
                    failed.code = -1;
                    listener.onResult(failed);
                }
            }
        });
    }




}
