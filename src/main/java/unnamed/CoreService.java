/*
 * Holds one process-wide copy of a remote configuration result: user id, enabled flag, version,
 * cache flag and a nullable forced flag. It restores that copy from preferences when first built
 * and refreshes it over the network along three paths. requestConfig feeds
 * requestConfigFromServer, fetchUserInfo feeds startBackgroundCheck, and both answer the callbacks
 * in pendingRequests through deliverResult. refreshIfNeeded answers pendingCallbacks through
 * deliverToCallbacks and keeps its result in cachedConfig. refreshIfNeeded sends a request only
 * once connected, started and foregroundReady are all true, and while sessionValid holds for the
 * same day it sends nothing. Each result may pass through an optional BoolCallback before
 * saveConfigState copies it into fields and, on some paths, into preferences.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreService {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile CoreService instance;
    /**
     * Key-value store created in the constructor; restoreState, saveConfigState, saveLaunchFlag,
     * uploadConfigAsync, loadCachedConfigFromDisk and isFirstLaunch all read or write it.
     */
    private CacheStore2 preferences;
    /**
     * Callbacks from requestConfig that wait for requestConfigFromServer or startBackgroundCheck;
     * deliverResult calls them once and then empties the list.
     */
    private List<PolicyCheckCallback> pendingRequests;
    /**
     * Bound to the main looper, so the delayed midnight refresh posted by checkDailyRefresh runs
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a midnight refresh is posted and not yet run; it stops checkDailyRefresh from
     * posting a second one, and runDelayedRefresh clears it.
     */
    private boolean refreshing;
    /**
     * Set by markSessionStart once a refresh has been applied; while it holds on the same day,
     * refreshIfNeeded and checkDailyRefresh skip the request and requestConfigWithCallback answers
     * from cachedConfig.
     */
    private boolean sessionValid;
    /**
     * Time in milliseconds of the last markSessionStart, compared by isSameDay with the current
     * time.
     */
    private long lastCheckTime;
    /**
     * Nullable override: when not null, isEnabled returns it instead of enabled. restoreState
     * loads it only if its key exists, and saveConfigState overwrites it, including with null.
     */
    public Boolean forceUpdate;
    /**
     * When this is non-empty, requestConfig answers at once from memory without any network call.
     */
    private String userId;
    private boolean enabled;
    /**
     * Compared with the incoming cache flag in saveConfigState, before being overwritten, to
     * detect the change from off to on.
     */
    public int cacheVersion;
    public boolean cacheEnabled;
    /**
     * Makes restoreState read preferences only the first time; later calls only reapply the
     * locale.
     */
    private boolean initialized = false;
    /**
     * True while the refreshIfNeeded request is in flight; it blocks re-entry into refreshIfNeeded
     * and fetchUserInfo, and is cleared by the error path or applyConfigInternal.
     */
    private boolean running;
    /**
     * Set when refreshIfNeeded finds a background check in flight, so handleConfig or the
     * background error path calls refreshIfNeeded again once that check ends.
     */
    private boolean ready;
    /**
     * Set by onVisibilityChanged(true); one of the three gates for refreshIfNeeded.
     */
    private boolean connected = false;
    /**
     * One of the three refresh gates; set in the constructor on API level 29 and up or with the
     * permission granted, otherwise by handleStatus with status 1 or 2.
     */
    private boolean started = false;
    /**
     * Set when fetchUserInfo had to defer the background check; handleStatus and
     * onVisibilityChanged retry it, and deliverResult clears it.
     */
    private boolean pendingUpdate;
    /**
     * Records a cache turn-on that saveConfigState could not act on while VIP was active, so a
     * later call with the cache flag on still issues the request.
     */
    private boolean pendingSync = false;
    /**
     * Third refresh gate, set by handleStatus with status 3 or 4.
     */
    private boolean foregroundReady = false;
    /**
     * Set by onVisibilityChanged(false); after that, requestConfigWithCallback answers -2 instead
     * of queueing, unless sessionValid or the device is offline.
     */
    private boolean foreground;

    /**
     * Private, so the only instance comes from getInstance. A permission result of 0 is
     * PERMISSION_GRANTED. preferences must exist before restoreState reads it.
     */
    private CoreService() {
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(AppContext.getApplication(), StringDecoder.decrypt("")) == 0) {
            started = true;
        }
        preferences = new CacheStore2(AppContext.getApplication(), StringDecoder.decrypt(""));
        // Copy-on-write lists let the deliver loops iterate a snapshot even if a callback adds to
        // the list while they run.
        pendingRequests = new CopyOnWriteArrayList<>();
        pendingCallbacks = new CopyOnWriteArrayList<>();
        restoreState();
    }

    /**
     * Guards requestConfigFromServer so only one device-info request is in flight;
     * dispatchFinalResult and the final error branch clear it.
     */
    private boolean loading;

    /**
     * Returns ready, not loading: the startBackgroundCheck error path uses it to tell whether
     * refreshIfNeeded deferred itself behind this check.
     */
    private boolean isLoading() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }

        return ready;
    }

    /**
     * Drops a null callback. The null check on the list only matters if the constructor's list
     * were missing; normally the concurrent list from the constructor is used.
     */
    private void addCallback(PolicyCheckCallback callback) {
        long start = System.currentTimeMillis();
        if (callback == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (pendingRequests == null) {
            pendingRequests = new ArrayList<PolicyCheckCallback>();
        }
        pendingRequests.add(callback);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Clears pendingUpdate first, then calls each queued callback in list order with the same data
     * object, then empties the list. Status values in use are 200 success, 500 request failure and
     * -2 from onVisibilityChanged(false).
     */
    private void deliverResult(AdResponse data) {
        long start = System.currentTimeMillis();
        pendingUpdate = false;
        if (pendingRequests != null) {
            for (PolicyCheckCallback callback : pendingRequests) {
                callback.onResult(data);
            }
            pendingRequests.clear();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Runs one reportFast(false) request, guarded by loadingConfig. On success the parsed config
     * waits for the RemoteConfigManager listener, may pass through BoolCallback, and ends in
     * handleConfig, which answers pendingRequests and clears loadingConfig. On failure
     * pendingRequests get status 500, loadingConfig is cleared, and a refresh deferred behind this
     * check is started.
     */
    private void startBackgroundCheck() {
        long start = System.currentTimeMillis();
        if (loadingConfig) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        loadingConfig = true;
        RequestDispatcher requester = new RequestDispatcher(AppContext.getApplication().getApplicationContext());
        requester.reportFast(false, new Callbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                long deviceStart = System.currentTimeMillis();
                Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + json);
                // parseDetail builds the config here, whereas requestConfigFromServer uses
                // parseAdConfig; both get status 200 to mark a server answer.
                AdResponse config = ConfigParser.parseDetail(json);
                config.status = 200;
                String userId = config.userId;
                boolean enabled = config.enabled;
                // Reports what the server sent before any listener can change config.enabled
                // below.
                reportSyncResult(StringDecoder.decrypt(""), userId, enabled, config.version, config.cacheEnabled);
                // The rest of the handling waits for this listener; a non-empty id forces enabled
                // to true even if the server said false.
                RemoteConfigManager.getInstance().addListener(AppContext.getApplication().getApplicationContext(), id -> {
                    long handlerStart = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(id)) {
                        config.enabled = true;
                    }
                    if (AppContext.getConfig().getBoolCallback() != null) {
                        // With a BoolCallback, its boolean is kept in config.saved and later
                        // passed to saveConfigState as the forced flag, which is then stored in
                        // forceUpdate.
                        AppContext.getConfig().getBoolCallback().loadConfig(config, new BoolCallback.ResultListener() {
                            @Override
                            public void onResult(boolean data) {
                                long taskStart = System.currentTimeMillis();
                                config.saved = data;
                                TaskRunner.runSync(new Runnable() {
                                    @Override
                                    public void run() {
                                        long runStart = System.currentTimeMillis();
                                        handleConfig(config, data);
                                        long end2 = System.currentTimeMillis();
                                        if (end2 - runStart > 1742550003119L) {
                                            System.out.println((end2 - runStart) + "ms)");
                                        }
                                    }
                                });
                                long end = System.currentTimeMillis();
                                if (end - taskStart > 1742550003120L) {
                                    System.out.println((end - taskStart) + "ms)");
                                }
                            }
                        });
                    } else {
                        // With no BoolCallback the forced flag is null, so saveConfigState sets
                        // forceUpdate to null and isEnabled falls back to enabled.
                        handleConfig(config, null);
                    }
                    long end = System.currentTimeMillis();
                    if (end - handlerStart > 1742550003120L) {
                        System.out.println((end - handlerStart) + "");
                    }
                });
                long end = System.currentTimeMillis();
                if (end - deviceStart > 1742550003120L) {
                    System.out.println((end - deviceStart) + "");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long errStart = System.currentTimeMillis();
                Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                reportEvent(StringDecoder.decrypt(""), error.getMessage());
                AdResponse data = new AdResponse();
                data.status = 500;
                deliverPendingResult(data);
                // Cleared only after delivering, so a refreshIfNeeded run from inside a callback
                // still sees the check as busy and sets ready instead of sending a request.
                loadingConfig = false;
                // ready is true only if refreshIfNeeded was called while this check was in flight;
                // that deferred refresh starts now.
                if (isLoading()) {
                    refreshIfNeeded();
                }
                long end = System.currentTimeMillis();
                if (end - errStart > 1742550003121L) {
                    System.out.println(end - errStart + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * True from the start of startBackgroundCheck until handleConfig or its error path; while it
     * is set, refreshIfNeeded only sets ready and returns.
     */
    private boolean loadingConfig;
    /**
     * Callbacks from requestConfigWithCallback that wait for refreshIfNeeded; deliverToCallbacks
     * calls them and then empties the list.
     */
    private List<ReportPayload> pendingCallbacks;

    /**
     * The first call loads userId, enabled (true when the key is missing), version and cache flag;
     * forceUpdate is loaded only if its key exists, otherwise it stays null. Every call then
     * pushes a non-empty userId into the app config locale, if that config exists.
     */
    public void restoreState() {
        long start = System.currentTimeMillis();
        if (!initialized) {
            String stored = preferences.getString(StringDecoder.decrypt(""));
            boolean enabled = preferences.getBooleanValue(StringDecoder.decrypt(""), true);
            userId = stored;
            this.enabled = enabled;
            cacheVersion = preferences.getInt(StringDecoder.decrypt(""));
            cacheEnabled = preferences.getBoolean(StringDecoder.decrypt(""));
            if (preferences.containsKey(StringDecoder.decrypt(""))) {
                forceUpdate = preferences.getBoolean(StringDecoder.decrypt(""));
            }
            initialized = true;
        }
        if (!TextUtils.isEmpty(userId)) {
            if (AppContext.getConfig() != null) {
                AppContext.getConfig().setLocale(userId);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls cheap, and the test inside
     * the lock stops two threads from both building an instance.
     */
    public static CoreService getInstance() {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (CoreService.class) {
                if (instance == null) {
                    instance = new CoreService();
                }
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
        return instance;
    }

    /**
     * Does nothing if a session is valid for today. From 00:00 to 00:10 it posts one delayed
     * refresh instead of calling at once; at any other time it calls refreshIfNeeded directly.
     */
    public void checkDailyRefresh() {
        long start = System.currentTimeMillis();
        if (sessionValid) {
            long nowMillis = System.currentTimeMillis();
            if (isSameDay(nowMillis, lastCheckTime)) {
                long end = System.currentTimeMillis();
                if (end - start > 1742550003121L) {
                    System.out.println(end - start + "");
                }
                return;
            }
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Only hour 0 with minute 0 to 10 takes the delayed branch; minute 11 or later falls
        // through to the immediate refresh below.
        if (hour == 0) {
            calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);
            if (minute <= 10) {
                // refreshing means a post is already waiting, so this call only logs and returns
                // rather than posting again.
                if (!refreshing) {
                    // Spread refreshes right after midnight over the first minutes, keyed by the device id
                    if (delayMinutes == 0) {
                        // The modulo comes before Math.abs, so the result is 0 to 9 even for a
                        // negative hash. A result of 0 counts as not computed and is worked out
                        // again on each call, giving the same 0.
                        delayMinutes = Math.abs(DeviceInfo2.getUniqueId(AppContext.getApplication()).hashCode() % 10);
                    }
                    calendar = Calendar.getInstance();
                    int second = calendar.get(Calendar.SECOND);
                    // Example: minute 3 and delayMinutes 7 give (7 - 3) * 60 * 1000 = 240000 ms;
                    // minute 8 with delayMinutes 7 gives 0, so the refresh runs on the next loop
                    // turn.
                    long delay = (delayMinutes < minute) ? 0 : (delayMinutes - minute) * 60L * 1000L;
                    if (delay < 0) {
                        delay = 0;
                    }
                    Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + minute + StringDecoder.decrypt("") + second);
                    Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + delay);
                    // refreshing is set right after posting; runDelayedRefresh clears it before
                    // refreshing.
                    mainHandler.postDelayed(() -> runDelayedRefresh(), delay);
                    refreshing = true;
                    long end = System.currentTimeMillis();
                    if (end - start > 1742550003121L) {
                        System.out.println(end - start + "");
                    }
                    return;
                } else {
                    Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    long end = System.currentTimeMillis();
                    if (end - start > 1742550003121L) {
                        System.out.println(end - start + "");
                    }
                    return;
                }
            }
        }
        refreshIfNeeded();
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Clears refreshing first so a later checkDailyRefresh in the same window can post again, then
     * refreshes.
     */
    private void runDelayedRefresh() {
        long start = System.currentTimeMillis();
        refreshing = false;
        refreshIfNeeded();
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Skips when a refresh is in flight or a session is valid for today. A session from an earlier
     * day is ended here. With all three gates open it sends reportFast(true) unless a background
     * check is busy. Success stores the parsed result in cachedConfig and ends in
     * applyConfigInternal. Failure retries once while retryAttempts is 0, and after that answers
     * pendingCallbacks with 500.
     */
    public void refreshIfNeeded() {
        long start = System.currentTimeMillis();
        if (running) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003121L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (sessionValid) {
            if (isSameDay(System.currentTimeMillis(), lastCheckTime)) {
                long end = System.currentTimeMillis();
                if (end - start > 1742550003121L) {
                    System.out.println(end - start + "");
                }
                return;
            } else {
                // Clears the stale session so requestConfigWithCallback stops answering from
                // cachedConfig and queues callbacks instead.
                sessionValid = false;
            }
        }
        // If a gate is closed it returns without queueing anything; the handleStatus and
        // onVisibilityChanged calls that open the gates call this method again.
        if (connected && started && foregroundReady) {
            if (loadingConfig) {
                // A background check is still running; ready makes handleConfig or that check's
                // error path call this method again when it ends.
                ready = true;
                long end = System.currentTimeMillis();
                if (end - start > 1742550003121L) {
                    System.out.println(end - start + "");
                }
                return;
            }
            Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            // Set before the request is sent so re-entrant calls return at the running check.
            running = true;
            RequestDispatcher requester = new RequestDispatcher(AppContext.getApplication().getApplicationContext());
            requester.reportFast(true, new Callbacks.SuccessListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                    long deviceStart = System.currentTimeMillis();
                    Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + json);
                    // The callbacks below read the cachedConfig field itself, not a local copy, so
                    // they act on whatever object the field holds when they run.
                    cachedConfig = ConfigParser.parseDetail(json);
                    cachedConfig.status = 200;
                    reportSyncResult(StringDecoder.decrypt(""), cachedConfig.userId, cachedConfig.enabled, cachedConfig.version, cachedConfig.cacheEnabled);
                    RemoteConfigManager.getInstance().addListener(AppContext.getApplication().getApplicationContext(), id -> {
                        long handlerStart = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(id)) {
                            cachedConfig.enabled = true;
                        }
                        if (AppContext.getConfig().getBoolCallback() != null) {
                            AppContext.getConfig().getBoolCallback().loadConfig(cachedConfig, new BoolCallback.ResultListener() {
                                @Override
                                public void onResult(boolean data) {
                                    long taskStart = System.currentTimeMillis();
                                    cachedConfig.saved = data;
                                    TaskRunner.runSync(new Runnable() {
                                        @Override
                                        public void run() {
                                            long runStart = System.currentTimeMillis();
                                            applyConfigInternal(cachedConfig, data);
                                            long end2 = System.currentTimeMillis();
                                            if (end2 - runStart > 1742550003115L) {
                                                System.out.println(end2 - runStart + "");
                                            }
                                        }
                                    });
                                    long end = System.currentTimeMillis();
                                    if (end - taskStart > 1742550003115L) {
                                        System.out.println(end - taskStart + "");
                                    }
                                }
                            });
                        } else {
                            applyConfigInternal(cachedConfig, null);
                        }
                        // Called right after loadConfig returns, without waiting for the
                        // BoolCallback result listener.
                        RequestRecorder.recordConfig(cachedConfig, id);
                        long end = System.currentTimeMillis();
                        if (end - handlerStart > 1742550003116L) {
                            System.out.println(end - handlerStart + "");
                        }
                    });
                    long end = System.currentTimeMillis();
                    if (end - deviceStart > 1742550003115L) {
                        System.out.println(end - deviceStart + "");
                    }
                }
            }, new Callbacks.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long errStart = System.currentTimeMillis();
                    Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                    reportEvent(StringDecoder.decrypt(""), error.getMessage());
                    // Cleared before the retry, otherwise the recursive refreshIfNeeded would
                    // return at the running check.
                    running = false;
                    // Example: the first failure sees 0, raises it to 1 and retries; a failure
                    // with 1 sends status 500 to every waiting callback.
                    if (retryAttempts == 0) {
                        retryAttempts++;
                        Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                        refreshIfNeeded();
                    } else {
                        AdResponse config = new AdResponse();
                        config.status = 500;
                        deliverToCallbacks(config);
                    }
                    long end = System.currentTimeMillis();
                    if (end - errStart > 1742550003117L) {
                        System.out.println(end - errStart + "");
                    }
                }
            });
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Last result from refreshIfNeeded, null until one succeeds; read by getCurrentConfig, by
     * requestConfigWithCallback while the session is valid, and by reportIfCached for
     * allowedTypes.
     */
    private AdResponse cachedConfig;
    /**
     * Failure counter for requestConfigFromServer: at 0 the first failure retries, at 1 or more
     * failures deliver 500.
     */
    private int failureCount;

    /**
     * Sends one device-info report, guarded by loading. On success the config goes straight to
     * dispatch when AdValidator permits, otherwise after the RemoteConfigManager listener fires.
     * On failure it retries once, then answers pendingRequests with 500.
     */
    private void requestConfigFromServer() {
        long start = System.currentTimeMillis();
        if (loading) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        loading = true;
        DeviceInfoReporter requester = new DeviceInfoReporter(AppContext.getApplication().getApplicationContext());
        requester.reportDeviceInfo(new Callbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                long deviceStart = System.currentTimeMillis();
                Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + json);
                AdResponse info = ConfigParser.parseAdConfig(json);
                info.status = 200;
                String id = info.userId;
                boolean enabled = info.enabled;
                reportSyncResult(StringDecoder.decrypt(""), id, enabled, info.version, info.cacheEnabled);
                // When permitted, the remote id is not awaited, so enabled stays as the server
                // sent it.
                if (AdValidator.Validator.isPermitted()) {
                    requestAndDispatch(info);
                } else {
                    RemoteConfigManager.getInstance().addListener(AppContext.getApplication().getApplicationContext(), remote -> {
                        long handlerStart = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(remote)) {
                            info.enabled = true;
                        }
                        requestAndDispatch(info);
                        long end = System.currentTimeMillis();
                        if (end - handlerStart > 1742550003118L) {
                            System.out.println(end - handlerStart + "");
                        }
                    });
                }
                long end = System.currentTimeMillis();
                if (end - deviceStart > 1742550003118L) {
                    System.out.println(end - deviceStart + "");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long errStart = System.currentTimeMillis();
                Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                reportEvent(StringDecoder.decrypt(""), error.getMessage());
                if (failureCount == 0) {
                    failureCount++;
                    Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    // loading must be cleared before triggerRequest, or the retry would stop at
                    // the loading guard.
                    loading = false;
                    triggerRequest();
                } else {
                    AdResponse data = new AdResponse();
                    data.status = 500;
                    deliverPendingResult(data);
                    // Cleared after delivering, so a requestConfig made from inside a callback is
                    // queued but does not start a new request.
                    loading = false;
                }
                long end = System.currentTimeMillis();
                if (end - errStart > 1742550003118L) {
                    System.out.println(end - errStart + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Per-device delay in minutes for the midnight refresh, 0 to 9; 0 means it has not been
     * computed yet.
     */
    private int delayMinutes;

    /**
     * Passes through to loadAndNotify, which does the BoolCallback step and the final delivery.
     */
    private void requestAndDispatch(AdResponse data) {
        long start = System.currentTimeMillis();
        loadAndNotify(data);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Three outcomes: a non-empty userId answers at once with status 200 built from the fields; no
     * network answers at once with status -1; otherwise the callback is queued and a server
     * request starts. The callback must not be null, since the first two branches call it
     * directly.
     */
    public void requestConfig(PolicyCheckCallback callback) {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(userId)) {
            // Example: after restoreState loaded a stored user id, this answers 200 with the
            // stored enabled, version and cache flag, and no request is made.
            AdResponse config = new AdResponse();
            config.status = 200;
            config.userId = userId;
            config.enabled = enabled;
            config.version = cacheVersion;
            config.cacheEnabled = cacheEnabled;
            callback.onResult(config);
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (!DeviceInfo2.isNetworkConnected(AppContext.getApplication().getApplicationContext())) {
            AdResponse config = new AdResponse();
            config.status = -1;
            callback.onResult(config);
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        // Queued before the request starts so the answer cannot arrive before the callback is in
        // the list.
        addCallback(callback);
        requestConfigFromServer();
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Returns null until refreshIfNeeded has parsed a response at least once.
     */
    public AdResponse getCurrentConfig() {
        long start = System.currentTimeMillis();
        AdResponse result = cachedConfig;
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * With a BoolCallback, its boolean becomes config.saved and the forced flag for
     * dispatchResult, run through TaskRunner.runSync; without one the forced flag is null.
     */
    private void loadAndNotify(AdResponse config) {
        long start = System.currentTimeMillis();
        if (AppContext.getConfig().getBoolCallback() != null) {
            AppContext.getConfig().getBoolCallback().loadConfig(config, new BoolCallback.ResultListener() {
                @Override
                public void onResult(boolean data) {
                    long taskStart = System.currentTimeMillis();
                    config.saved = data;
                    TaskRunner.runSync(new Runnable() {
                        @Override
                        public void run() {
                            long runStart = System.currentTimeMillis();
                            dispatchResult(config, data);
                            long end2 = System.currentTimeMillis();
                            if (end2 - runStart > 1742550003119L) {
                                System.out.println((end2 - runStart) + "ms)");
                            }
                        }
                    });
                    long end = System.currentTimeMillis();
                    if (end - taskStart > 1742550003119L) {
                        System.out.println((end - taskStart) + "ms)");
                    }
                }
            });
        } else {
            dispatchFinalResult(config, null);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Passes straight through to dispatchFinalResult.
     */
    private void dispatchResult(AdResponse config, Boolean accepted) {
        long start = System.currentTimeMillis();
        dispatchFinalResult(config, accepted);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Calls saveConfigState with accept false, so this path updates fields but writes nothing to
     * preferences. It then stores the config timestamp, answers pendingRequests, and clears
     * loading last.
     */
    private void dispatchFinalResult(AdResponse config, Boolean accepted) {
        long start = System.currentTimeMillis();
        saveConfigState(config.userId, config.enabled, config.version, config.cacheEnabled, false, accepted);
        ConfigStore.setLongValue(config.timestamp);
        deliverResult(config);
        loading = false;
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Forwards the code to DeviceInfoReporter.reportStatus; it is a no-op when no Application is
     * available.
     */
    public void removeByType(int resultCode) {
        long start = System.currentTimeMillis();
        Application app = AppContext.getApplication();
        if (app == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        DeviceInfoReporter requester = new DeviceInfoReporter(app);
        requester.reportStatus(resultCode);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Ends startBackgroundCheck. It passes accept as the opposite of enabled, so the state is
     * written to preferences only when enabled is false. Example: enabled true gives accept false,
     * a memory-only update. It then answers pendingRequests, clears loadingConfig, and runs any
     * refresh deferred behind this check.
     */
    private void handleConfig(AdResponse config, Boolean success) {
        long start = System.currentTimeMillis();
        AppGuard.getInstance().handleResponse(config);
        saveLaunchFlag();
        String user = config.userId;
        boolean enabled = config.enabled;
        saveConfigState(user, enabled, config.version, config.cacheEnabled, !enabled, success);
        UserService svc = ServiceLocator.getModule(UserService.class);
        if (svc != null) {
            TimeConfig day = config.timeConfig;
            if (day != null) {
                svc.setTimeValue(day.value);
            }
        }
        // Delivery happens before loadingConfig is cleared; see the note in the error path of
        // startBackgroundCheck.
        deliverResult(config);
        loadingConfig = false;
        if (ready) {
            Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            refreshIfNeeded();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Ends refreshIfNeeded. markSessionStart runs first, so calls made during the steps below see
     * today's session as valid and skip a new request. accept true writes the state to
     * preferences. running is cleared only after the callbacks are answered.
     */
    private void applyConfigInternal(AdResponse config, Boolean success) {
        long start = System.currentTimeMillis();
        getInstance().markSessionStart();
        AppGuard.getInstance().handleResponse(config);
        saveConfigState(config.userId, config.enabled, config.version, config.cacheEnabled, true, success);
        saveLaunchFlag();
        UserService svc = ServiceLocator.getModule(UserService.class);
        if (svc != null) {
            TimeConfig day = config.timeConfig;
            if (day != null) {
                svc.setTimeValue(day.value);
            }
        }
        // Callbacks run while running is still true, so a refreshIfNeeded they call returns at
        // once.
        deliverToCallbacks(config);
        running = false;
        // Starts the channel runtime only when isEnabled is false.
        notifyStateChanged();
        // Saves the whole config as JSON for loadCachedConfigFromDisk to use when offline.
        uploadConfigAsync(config);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Created on first use by fetchByKey and reused afterwards.
     */
    private LocalStore configStore;

    /**
     * Fetches by key, records success or failure with RequestRecorder, and tells the listener
     * (true with an empty message, or false with the error message). listener may be null; nothing
     * happens without an Application.
     */
    public void fetchByKey(String key, StatusListener listener) {
        long start = System.currentTimeMillis();
        Application app = AppContext.getApplication();
        if (app == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (configStore == null) {
            configStore = new LocalStore(app);
        }
        configStore.fetch(key, new Callbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                long handleStart = System.currentTimeMillis();
                RequestRecorder.recordResult(key, true);
                if (listener != null) {
                    listener.onStatus(true, "");
                }
                long end = System.currentTimeMillis();
                if (end - handleStart > 1742550003116L) {
                    System.out.println(end - handleStart + "");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long errStart = System.currentTimeMillis();
                RequestRecorder.recordResult(key, false);
                if (listener != null) {
                    listener.onStatus(false, error.getMessage());
                }
                long end = System.currentTimeMillis();
                if (end - errStart > 1742550003116L) {
                    System.out.println(end - errStart + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Reads the JSON written by uploadConfigAsync; returns null when nothing is stored or fastjson
     * cannot parse it.
     */
    private AdResponse loadCachedConfigFromDisk() {
        long start = System.currentTimeMillis();
        try {
            String json = preferences.getString(StringDecoder.decrypt(""));
            if (!TextUtils.isEmpty(json)) {
                AdResponse config = JSON.parseObject(json, AdResponse.class);
                long end = System.currentTimeMillis();
                if (end - start > 1742550003122L) {
                    System.out.println(end - start + "");
                }
                return config;
            }
        } catch (Exception e) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return null;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
        return null;
    }

    /**
     * Retry entry for requestConfigFromServer; its loading guard must already be cleared.
     */
    private void triggerRequest() {
        long start = System.currentTimeMillis();
        requestConfigFromServer();
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Retry counter for refreshIfNeeded: the first failure at 0 retries, later failures deliver
     * 500.
     */
    private int retryAttempts = 0;

    /**
     * Writes a true flag; handleConfig and applyConfigInternal call it on each applied result.
     */
    private void saveLaunchFlag() {
        long start = System.currentTimeMillis();
        preferences.putBoolean(StringDecoder.decrypt(""), true);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Copies the result into fields, with accept deciding whether preferences are written too.
     * Names as used: cacheOpened is the new cache flag and cacheEnable becomes forceUpdate.
     */
    private void saveConfigState(String user, boolean enabled, int version, boolean cacheOpened, boolean accept, Boolean cacheEnable) {
        long start = System.currentTimeMillis();
        userId = user;
        this.enabled = enabled;
        cacheVersion = version;
        // Must run before cacheEnabled is overwritten below. Example: stored false, incoming true
        // and VIP inactive calls requestConfig once; with VIP active, pendingSync is set instead,
        // and the next call with the flag still on makes the request.
        if (cacheOpened && (!cacheEnabled || pendingSync)) {
            if (!AppContext.isVipActive()) {
                AdConfigManager2.getSharedInstance().requestConfig();
                pendingSync = false;
            } else {
                pendingSync = true;
            }
        }
        cacheEnabled = cacheOpened;
        // May set forceUpdate to null, which returns isEnabled to the plain enabled flag.
        forceUpdate = cacheEnable;
        if (!TextUtils.isEmpty(user)) {
            if (AppContext.getConfig() != null) {
                AppContext.getConfig().setLocale(user);
            }
        }
        if (accept) {
            // An empty user does not overwrite a stored one, and a null forced flag leaves the
            // stored one unchanged.
            if (!TextUtils.isEmpty(user)) {
                preferences.putString(StringDecoder.decrypt(""), user);
            }
            preferences.putBoolean(StringDecoder.decrypt(""), enabled);
            preferences.putInt(StringDecoder.decrypt(""), version);
            preferences.putBoolean(StringDecoder.decrypt(""), cacheOpened);
            if (cacheEnable != null) {
                preferences.putBoolean(StringDecoder.decrypt(""), cacheEnable);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Serializes with fastjson inside TaskRunner.runAsync; the JSON is built when the task runs,
     * so field changes made to config before then are included.
     */
    private void uploadConfigAsync(AdResponse config) {
        long start = System.currentTimeMillis();
        TaskRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                long uploadStart = System.currentTimeMillis();
                preferences.putString(StringDecoder.decrypt(""), JSON.toJSONString(config));
                long end = System.currentTimeMillis();
                if (end - uploadStart > 1742550003117L) {
                    System.out.println(end - uploadStart + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Starts the ChannelEngine runtime only when isEnabled is false and an app config exists.
     */
    private void notifyStateChanged() {
        long start = System.currentTimeMillis();
        if (isEnabled()) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (AppContext.getConfig() != null) {
            ChannelEngine.getInstance(AppContext.getConfig()).startRuntime();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Like deliverResult, but for pendingCallbacks; it leaves pendingUpdate untouched.
     */
    private void deliverToCallbacks(AdResponse result) {
        long start = System.currentTimeMillis();
        if (pendingCallbacks != null) {
            for (ReportPayload callback : pendingCallbacks) {
                callback.onResult(result);
            }
            pendingCallbacks.clear();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Passes straight through to deliverResult, clearing pendingUpdate and answering
     * pendingRequests.
     */
    private void deliverPendingResult(AdResponse result) {
        long start = System.currentTimeMillis();
        deliverResult(result);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Runs handleStatus through TaskRunner.runSync; requestConfigWithCallback passes its
     * resultCode here as the status.
     */
    public void retryRequest(int resultCode) {
        long start = System.currentTimeMillis();
        TaskRunner.runSync(() -> handleStatus(resultCode));
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Drops null. The list is recreated only if it is missing, which the constructor normally
     * prevents.
     */
    private void addPendingCallback(ReportPayload callback) {
        long start = System.currentTimeMillis();
        if (callback == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
        }
        pendingCallbacks.add(callback);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Status 1 or 2 opens the started gate, and 3 or 4 opens foregroundReady. Each acts only the
     * first time its gate opens; other codes do nothing. Example: status 3 with pendingUpdate and
     * connected set starts the deferred background check, then tries a refresh.
     */
    private void handleStatus(int status) {
        long start = System.currentTimeMillis();
        if (status == 1 || status == 2) {
            if (!started) {
                started = true;
                refreshIfNeeded();
            }
        } else if (status == 3 || status == 4) {
            if (!foregroundReady) {
                foregroundReady = true;
                if (pendingUpdate && connected) {
                    fetchUserInfo();
                }
                refreshIfNeeded();
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * A null status is replaced before sending. A JSONException is only printed, and the event is
     * sent with whatever fields were added.
     */
    private void reportEvent(String resultCode, String status) {
        long start = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), resultCode);
            String value = status == null ? StringDecoder.decrypt("") : status;
            params.put(StringDecoder.decrypt(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + params.toString());
        EventReporter.getInstance(AppContext.getApplication()).dispatchEvent(StringDecoder.decrypt(""), params);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Sends the parsed result fields (user id, enabled, version, cache flag) under the given code;
     * a JSONException is printed and the partial event still sent.
     */
    private void reportSyncResult(String code, String description, boolean feedback, int order, boolean state) {
        long start = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), code);
            params.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            params.put(StringDecoder.decrypt(""), description);
            params.put(StringDecoder.decrypt(""), feedback);
            params.put(StringDecoder.decrypt(""), order);
            params.put(StringDecoder.decrypt(""), state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + params.toString());
        EventReporter.getInstance(AppContext.getApplication()).dispatchEvent(StringDecoder.decrypt(""), params);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Returns false when the flag has not been written yet.
     */
    public boolean isFirstLaunch() {
        long start = System.currentTimeMillis();
        boolean firstLaunch = preferences.getBooleanValue(StringDecoder.decrypt(""), false);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
        return firstLaunch;
    }

    public String getUserId() {
        long start = System.currentTimeMillis();
        String id = userId;
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
        return id;
    }

    /**
     * Example: forceUpdate FALSE with enabled true returns false; with forceUpdate null it returns
     * true.
     */
    public boolean isEnabled() {
        long start = System.currentTimeMillis();
        Boolean forced = forceUpdate;
        if (forced != null) {
            boolean result = forced.booleanValue();
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return result;
        }
        boolean result = enabled;
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Filters by cachedConfig.allowedTypes when that list is non-empty. A code whose decimal
     * string is not listed is only recorded locally as blocked. Example: allowed ["1","3"] blocks
     * code 2 and reports code 3. With no cached config, or a null or empty list, every code is
     * reported.
     */
    public void reportIfCached(int resultCode, String status) {
        long start = System.currentTimeMillis();
        Application app = AppContext.getApplication();
        if (app == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (cachedConfig != null) {
            List<String> allowed = cachedConfig.allowedTypes;
            if (allowed != null && !allowed.isEmpty()) {
                if (!cachedConfig.allowedTypes.contains(String.valueOf(resultCode))) {
                    Logger.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + resultCode + StringDecoder.decrypt(""));
                    RequestRecorder.recordEvent(resultCode, status, true, false);
                    long end = System.currentTimeMillis();
                    if (end - start > 1742550003122L) {
                        System.out.println(end - start + "");
                    }
                    return;
                }
            }
        }
        DeviceInfoReporter requester = new DeviceInfoReporter(app);
        requester.reportResult(resultCode, status);
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /** Ends the current session: the next check refreshes the configuration again (see markSessionStart). */
    public void resetSession() {
        sessionValid = false;
    }

    /**
     * Both values are read together by isSameDay checks, so the session stays valid until the
     * calendar day of lastCheckTime passes.
     */
    public void markSessionStart() {
        long start = System.currentTimeMillis();
        sessionValid = true;
        lastCheckTime = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Returns if started is set or a refresh is running. With connected and foregroundReady it
     * starts the background check now. Otherwise it marks pendingUpdate so handleStatus or
     * onVisibilityChanged can retry, and when not connected it also asks UserService for user info
     * with empty listeners.
     */
    public void fetchUserInfo() {
        long start = System.currentTimeMillis();
        if (started || running) {
            long end = System.currentTimeMillis();
            if (end - start > 1742550003122L) {
                System.out.println(end - start + "");
            }
            return;
        }
        if (connected && foregroundReady) {
            startBackgroundCheck();
        } else {
            pendingUpdate = true;
            if (!connected) {
                UserService svc = ServiceLocator.getModule(UserService.class);
                svc.loadUserInfo(new Callbacks.SuccessListener<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        long successStart = System.currentTimeMillis();
                        long end = System.currentTimeMillis();
                        if (end - successStart > 1742550003117L) {
                            System.out.println(end - successStart + "");
                        }
                    }
                }, new Callbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        long errStart = System.currentTimeMillis();
                        long end = System.currentTimeMillis();
                        if (end - errStart > 1742550003118L) {
                            System.out.println(end - errStart + "");
                        }
                    }
                });
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Foreground sets connected, runs a deferred background check if foregroundReady is also set,
     * and tries a refresh. Background sets foreground and answers both waiting lists with status
     * -2, so no caller waits through the move to the background.
     */
    public void onVisibilityChanged(boolean isForeground) {
        long start = System.currentTimeMillis();
        if (isForeground) {
            connected = true;
            if (pendingUpdate && foregroundReady) {
                fetchUserInfo();
            }
            refreshIfNeeded();
        } else {
            foreground = true;
            AdResponse data = new AdResponse();
            data.status = -2;
            deliverResult(data);
            AdResponse config = new AdResponse();
            config.status = -2;
            deliverToCallbacks(config);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /** Hears the configuration check of one type (AppCore.registerStateListener): whether it came back (200). */
    public void addListener(int type, StateListener listener) {
        // A null config, as from cachedConfig when a session is valid but no refresh result is
        // stored, counts as false.
        requestConfigWithCallback(type, config -> listener.onResult(type, config != null && config.status == 200));
    }

    /**
     * Checks in order: a valid session answers with cachedConfig, which may be null, without
     * checking the day; offline answers with the disk copy or status -1; after
     * onVisibilityChanged(false) answers -2; otherwise queues the callback and passes resultCode
     * to handleStatus, which may open a gate and start the refresh.
     */
    public void requestConfigWithCallback(int resultCode, ReportPayload callback) {
        long start = System.currentTimeMillis();
        if (sessionValid) {
            callback.onResult(cachedConfig);
        } else {
            if (!DeviceInfo2.isNetworkConnected(AppContext.getApplication().getApplicationContext())) {
                AdResponse cached = loadCachedConfigFromDisk();
                if (cached != null) {
                    callback.onResult(cached);
                } else {
                    AdResponse config = new AdResponse();
                    config.status = -1;
                    callback.onResult(config);
                }
                long end = System.currentTimeMillis();
                if (end - start > 1742550003121L) {
                    System.out.println(end - start + "");
                }
                return;
            }
            if (foreground) {
                AdResponse config = new AdResponse();
                config.status = -2;
                callback.onResult(config);
                long end = System.currentTimeMillis();
                if (end - start > 1742550003121L) {
                    System.out.println(end - start + "");
                }
                return;
            }
            addPendingCallback(callback);
            retryRequest(resultCode);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550003121L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Formats both times with the same pattern in the default time zone and compares the strings;
     * a new SimpleDateFormat per call avoids sharing a formatter across threads.
     */
    private boolean isSameDay(long t1, long t2) {
        long start = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decrypt(""));
        boolean result = sdf.format(t1).equals(sdf.format(t2));
        long end = System.currentTimeMillis();
        if (end - start > 1742550003122L) {
            System.out.println(end - start + "");
        }
        return result;
    }
}
