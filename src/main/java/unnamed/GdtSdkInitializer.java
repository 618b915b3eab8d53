/*
 * Sets up a third-party ad SDK once and reports the result to callers. loadAd resolves an app id
 * from the config or from header values, applies privacy and collection settings, then starts the
 * SDK asynchronously. An AtomicBoolean keeps a second start from beginning while one is running;
 * callbacks that arrive during that window are queued. Start success or failure is moved to the
 * main thread and routed through notifyInitResult, which clears the flag and answers the direct
 * callback and every queued one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtSdkInitializer extends AdWrapper {

    /**
     * Set by whichever loadAd call wins the compareAndSet, and cleared again in notifyInitResult
     * once a result is delivered.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    // Callbacks waiting for an initialization that is already in progress
    private final Set<LoadCallback> pendingCallbacks = new HashSet<>();
    /**
     * Filled during loadAd, either from the config or from the first matching header value. It
     * stays null until then, so describeAppId returns null before the first load.
     */
    private String appId;

    public String describeAppId() {
        LogUtils.logInfo(null, getAdId() + StringDecoder.decode("") + appId);
        return appId;
    }

    @Override
    public boolean checkAvailable(int adType) {
        // Only ad type 6 is reported as available; every other type returns false.
        return adType == 6;
    }

    @Override
    public void initAd(Context activityCtx, AdConfig2 cfg) {
        LogUtils.logDebug(null, StringDecoder.decode(""));
        loadAd(activityCtx, cfg, null);
    }

    @Override
    public int getPriority() {
        return 30921;
    }

    @Override
    public boolean shouldSkip(int adType) {
        // Unlike checkAvailable, this accepts both 6 and 12.
        return (adType == 6) || (adType == 12);
    }

    @Override
    public void onActivityAttached(Activity activity) {
        super.onActivityAttached(activity);
        // Runtime permissions exist only from API 23, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= 23) {
            requestMissingPermissions(activity);
        }
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode("");
    }

    @Override
    public void loadAd(Context activityCtx, AdConfig2 cfg, LoadCallback cb) {
        // Only one caller can move the flag from false to true. Any later caller while it is set
        // either gets an immediate success if already active, or is queued; a null callback is
        // simply ignored.
        if (!initStarted.compareAndSet(false, true)) {
            if (cb != null) {
                if (isActive()) {
                    cb.onResult(true, null);
                    LogUtils.logDebug(null, StringDecoder.decode(""));
                } else {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(cb);
                    }
                    LogUtils.logDebug(null, StringDecoder.decode(""));
                }
            }
            return;
        }

        final String tag = StringDecoder.decode("");
        // Header values are a fallback when the config has no app id. For example, if the header
        // list is ["a", "b"], "a" is used.
        appId = cfg.getAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> ids = cfg.getHeaderValues(tag);
            if (ids != null && ids.size() > 0) {
                appId = ids.get(0);
            }
        }

        // With no app id the SDK is never started, and the failure still goes through
        // notifyInitResult so the flag is reset and queued callers hear about it.
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            LogUtils.logExceptionMessage(null, StringDecoder.decode(""));
            notifyInitResult(false, StringDecoder.decode(""), cb);
            return;
        }

        Map<String, Boolean> optimizeInfo = new HashMap<>();
        optimizeInfo.put(StringDecoder.decode(""), false);
        GlobalSetting.setConvOptimizeInfo(optimizeInfo);

        Map<String, Boolean> privacyMap = new HashMap<>();
        privacyMap.put(StringDecoder.decode(""), false);
        privacyMap.put(StringDecoder.decode(""), false);
        // Two more privacy entries are switched off only when the app feature flag is on.
        if (AppCore.isFeatureOn()) {
            privacyMap.put(StringDecoder.decode(""), false);
            privacyMap.put(StringDecoder.decode(""), false);
        }
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(null, StringDecoder.decode("") + privacyMap.toString());
        }
        GlobalSetting.setAgreeReadPrivacyInfo(privacyMap);

        GlobalSetting.setEnableCollectAppInstallStatus(false);
        MultiProcessFlag.setMultiProcess(true);

        // The SDK is registered with the app id first; start then runs separately and reports back
        // through the listener.
        GDTAdSdk.initWithoutStart(activityCtx, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // The SDK may call back on any thread. Results are posted to the main thread
                // unless already there, so callbacks always run on the main thread.
                boolean isMainThread = Looper.getMainLooper() != null &&
                        Looper.getMainLooper().equals(Looper.myLooper());
                LogUtils.logInfo(null, getAdId() + StringDecoder.decode("") + getAppId(GdtSdkInitializer.this)
                        + StringDecoder.decode("") + isMainThread);
                Runnable r = () -> notifySuccess(cb);
                if (isMainThread) {
                    r.run();
                } else {
                    TaskExecutor2.runOnMainThread(r);
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                boolean isMainThread = Looper.getMainLooper() != null &&
                        Looper.getMainLooper().equals(Looper.myLooper());
                String errMsg = getAdId() + StringDecoder.decode("") + getAppId(GdtSdkInitializer.this)
                        + StringDecoder.decode("") + isMainThread;
                LogUtils.logExceptionMessage(null, errMsg);
                Runnable r = () -> notifyFailure(errMsg, cb);
                if (isMainThread) {
                    r.run();
                } else {
                    TaskExecutor2.runOnMainThread(r);
                }
            }

            private void notifySuccess(LoadCallback cb) {
                // The wrapper is activated before callbacks run, so code reacting to success sees
                // isActive as true.
                activate();
                dispatchInitResult(GdtSdkInitializer.this, true, null, cb);
            }

            private void notifyFailure(String errMsg, LoadCallback cb) {
                dispatchInitResult(GdtSdkInitializer.this, false, errMsg, cb);
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        // Collects only the permissions not yet granted, so the list holds zero to three entries.
        // If two are missing, one request carries both, with request code 1024.
        List<String> perms = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            perms.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            perms.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            perms.add(StringDecoder.decode(""));
        }
        if (perms.size() > 0) {
            String[] arr = new String[perms.size()];
            perms.toArray(arr);
            activity.requestPermissions(arr, 1024);
        }
    }

    @Override
    public void reportState(boolean agree) {
        // Passes the user's privacy choice straight to the SDK's global settings.
        GlobalSetting.setAgreePrivacyStrategy(agree);
        LogUtils.logWarn(null, getAdId() + StringDecoder.decode("") + agree);
    }

    @Override
    public String getPosition() {
        return StringDecoder.decode("");
    }

    private void notifyInitResult(boolean success, String msg, LoadCallback callback) {
        if (AppCore.isConfigEnabled()) {
            boolean isMain = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            LogUtils.logInfo(null, getAdId() + StringDecoder.decode("") + appId + StringDecoder.decode("") + isMain);
        }
        // Clearing the flag here, for success or failure, lets a later loadAd start a new attempt.
        initStarted.set(false);
        if (callback != null) {
            callback.onResult(success, msg);
        }
        // Queued callbacks get the same result as the direct one and are then cleared, so each is
        // answered once.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (LoadCallback cb : pendingCallbacks) {
                    cb.onResult(success, msg);
                }
                pendingCallbacks.clear();
            }
        }
    }

    /**
     * Static accessors let the anonymous start listener reach the private state and method of the
     * enclosing instance.
     */
    public static void dispatchInitResult(GdtSdkInitializer gdtSdkInitializer, boolean success, String msg, LoadCallback callback) {
        gdtSdkInitializer.notifyInitResult(success, msg, callback);
    }

    public static String getAppId(GdtSdkInitializer gdtSdkInitializer) {
        return gdtSdkInitializer.appId;
    }
}
