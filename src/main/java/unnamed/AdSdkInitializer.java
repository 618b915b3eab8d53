/*
 * Starts the ad SDK once for concurrent callers and tells every waiting caller whether it
 * succeeded. initAd and loadAd share one flow: an atomic flag lets only one call build the SDK
 * config and start the SDK, and later callers are either answered at once or queued in a set.
 * Whether the start succeeds or fails, notifyCallbacks clears the flag and drains the queue.
 * onActivityAttached may ask for missing runtime permissions once. reportState pushes a small JSON
 * setting to the running SDK. The nested controller decides which device data the SDK may read.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkInitializer extends AdWrapper {

    /**
     * Callers that asked to load while an initialization was running. Each one is answered once by
     * notifyCallbacks and then removed. Because this is a set, adding the same callback instance
     * twice gives a single answer.
     */
    private final Set<LoadCallback> callbacks = new HashSet<>();

    /**
     * True from the moment loadAd claims initialization until notifyCallbacks runs. compareAndSet
     * on it lets only one concurrent caller start the SDK.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);

    @Override
    public boolean checkAvailable(int ordinalType) {

        long start = System.currentTimeMillis();

        // Only types 2, 4, 6, 8 and 12 are accepted. For example, 3 or 10 gives false.
        boolean result = ordinalType == 2 || ordinalType == 4
                        || ordinalType == 6 || ordinalType == 8
                || ordinalType == 12;

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }
        
        return result;
    }

    @Override
    public boolean shouldSkip(int ordinalType) {

        long start = System.currentTimeMillis();

        // Type 2 is both accepted by checkAvailable and skipped here. Type 5 is skipped even
        // though checkAvailable rejects it.
        boolean result = ordinalType == 2 || ordinalType == 5;

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }
        
        return result;
    }


    @Override
    public boolean isReady() {

        long start = System.currentTimeMillis();

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }
        
        // Readiness does not depend on the initialization state here.
        return true;
    }

    @Override
    public String getAdId() {

        long start = System.currentTimeMillis();

        String result = StringDecoder.decrypt("");

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }
        
        return result;
    }

    @Override
    public void initAd(Context appContext, AdConfig2 adConfig2) {

        long start = System.currentTimeMillis();

        LogUtils.logDebug(null, StringDecoder.decrypt(""));
        // With no callback, the outcome is only logged and delivered to callbacks queued by other
        // loadAd calls.
        loadAd(appContext, adConfig2, null);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001794L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onActivityAttached(Activity activity) {

        long start = System.currentTimeMillis();

        super.onActivityAttached(activity);
        // The enabled flag is inherited. Runtime permission requests need API 23, so older devices
        // skip the request but still have the flag cleared below.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
        // The flag is cleared unconditionally, so only the first activity attached after enabling
        // can trigger the request.
        enabled = false;

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Collects those of the four checked permissions that are not yet granted and requests them in
     * one call. The only caller guards on SDK_INT, which matches the API 23 methods used here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {

        long start = System.currentTimeMillis();

        List<String> permissionList = new ArrayList<>();
        
        if (activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(StringDecoder.decrypt(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(StringDecoder.decrypt(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(StringDecoder.decrypt(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(StringDecoder.decrypt(""));
        }

        // If all four are already granted, nothing is requested. If two are missing, a two-element
        // array goes out under request code 1025, and the activity receives that code back with
        // the permission result.
        if (permissionList.size() > 0) {
            final String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            activity.requestPermissions(permissions, 1025);
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void loadAd(final Context appContext, final AdConfig2 adConfig2, final LoadCallback loadCallback) {

        long start = System.currentTimeMillis();

        if (!initializing.compareAndSet(false, true)) {
            // Initialization already started: answer at once or wait for the result
            if (loadCallback != null) {
                // Another caller already claimed initialization. A null callback is simply
                // dropped. Otherwise the caller gets success immediately if the wrapper is already
                // active, or else waits in the queue.
                if (isActive()) {
                    loadCallback.onResult(true, null);
                    LogUtils.logDebug(null, StringDecoder.decrypt(""));
                } else {
                    // This uses the same lock that notifyCallbacks holds while draining, so an
                    // addition cannot interleave with the drain and clear.
                    synchronized (callbacks) {
                        callbacks.add(loadCallback);
                    }
                    LogUtils.logDebug(null, StringDecoder.decrypt(""));
                }
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001794L) {
                System.out.println(cost + "");
            }
            return;
        }

        LogUtils.logDebug(null, StringDecoder.decrypt(""));

        final String configName = StringDecoder.decrypt("");

        // The config's own app id comes first, then the first value under the configName header.
        // For example, an empty id and a header list of [x, y] uses x.
        String adId = adConfig2.getAppId();

        if (TextUtils.isEmpty(adId)) {
            final List<String> adIds = adConfig2.getHeaderValues(configName);
            if (adIds != null && adIds.size() > 0) {
                adId = adIds.get(0);
            }
        }

        // With no id at all, every waiting caller is failed through notifyCallbacks. That call
        // also resets the flag, so a later loadAd can try again.
        if (TextUtils.isEmpty(adId)) {
            StringDecoder.decrypt("");
            LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
            notifyCallbacks(false, StringDecoder.decrypt(""), loadCallback);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001794L) {
                System.out.println(cost + "");
            }
            return;
        }

        // The builder carries the resolved id, title and debug setting. The numeric arguments are
        // passed to the SDK unchanged.
        final TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                .appId(adId)
                .appName(adConfig2.getTitle())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(adConfig2.isDebug())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        // The controller answers the SDK's questions about which device data it may read.
        final TTCustomController ttCustomController = new AdCustomController(appContext);
        configBuilder.customController(ttCustomController);

        // init registers the config and start begins initialization. The outcome arrives only
        // through this callback, after which the flow completes.
        TTAdSdk.init(appContext, configBuilder.build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                long innerStart = System.currentTimeMillis();

                // Activation happens before any caller is told of success.
                activate();
                LogUtils.logDebug(null, StringDecoder.decrypt(""));

                notifyResult(AdSdkInitializer.this, true, null, loadCallback);

                long innerCost = System.currentTimeMillis() - innerStart;
                if (innerCost > 1742550001791L) {
                    System.out.println(innerCost + "");
                }
            }

            @Override
            public void fail(int code, String msg) {
                long innerStart = System.currentTimeMillis();

                // The failure text combines the SDK's code and msg. The same string is logged and
                // handed to every callback.
                final String message = String.format(Locale.CHINA, StringDecoder.decrypt(""), code, msg);
                LogUtils.logExceptionMessage(null, message);
                notifyResult(AdSdkInitializer.this, false, message, loadCallback);

                long innerCost = System.currentTimeMillis() - innerStart;
                if (innerCost > 1742550001791L) {
                    System.out.println(innerCost + "");
                }
            }
        });

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001794L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Static entry point the SDK callback uses to reach the private notifyCallbacks of the given
     * instance.
     */
    public static void notifyResult(AdSdkInitializer instance, boolean suc, String message, LoadCallback callback) {

        long start = System.currentTimeMillis();

        instance.notifyCallbacks(suc, message, callback);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001796L) {
            System.out.println(cost + "");
        }
    }

    private void notifyCallbacks(boolean suc, String message, LoadCallback callback) {

        long start = System.currentTimeMillis();

        // Resetting first lets a later loadAd start a new initialization, on failure and on
        // success alike.
        initializing.set(false);
        // The caller that started initialization is answered directly, before the queued callers.
        if (callback != null) {
            callback.onResult(suc, message);
        }
        synchronized (callbacks) {
            if (callbacks.size() > 0) {
                // Iterating under the lock and then clearing answers each queued caller exactly
                // once with the same result.
                for (LoadCallback cb : callbacks) {
                    cb.onResult(suc, message);
                }
                callbacks.clear();
            }
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001794L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void reportState(boolean grant) {

        long start = System.currentTimeMillis();

        // Sends the grant state to the running SDK as an updated config and logs it next to the ad
        // id.
        String extraInfoData = buildConfigData(grant);
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(extraInfoData).build());

        LogUtils.logWarn(null, getAdId() + StringDecoder.decrypt("") + grant);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }
    }

    private String buildConfigData(boolean grant) {

        long start = System.currentTimeMillis();

        // The result is a JSON array holding one object with two keys. The grant flag chooses
        // which of two values the second key gets.
        final JSONArray array = new JSONArray();
        
        try {
            final JSONObject object1 = new JSONObject();
            object1.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            object1.put(StringDecoder.decrypt(""), grant ? StringDecoder.decrypt("") : StringDecoder.decrypt(""));
            array.put(object1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String result = array.toString();

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550001795L) {
            System.out.println(cost + "");
        }

        return result;
    }

    /**
     * Supplies the SDK's device-data policy. Location, phone state, Android id and the list query
     * are all refused. Identifiers are served from the app's own sources.
     */
    public static final class AdCustomController extends TTCustomController {

        private Context appContext;

        private AdCustomController(Context appContext) {
            // Keeping only the application context stops the controller from holding on to an
            // activity.
            this.appContext = appContext.getApplicationContext();
        }

        @Override
        public boolean isCanUseLocation() {

            long start = System.currentTimeMillis();

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001793L) {
                System.out.println(cost + "");
            }

            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {

            long start = System.currentTimeMillis();

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001792L) {
                System.out.println(cost + "");
            }

            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {

            long start = System.currentTimeMillis();

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001793L) {
                System.out.println(cost + "");
            }

            return false;
        }

        @Override
        public String getAndroidId() {

            long start = System.currentTimeMillis();

            // The answer comes from AppCore.getDefaultChannel for the application rather than from
            // the device settings.
            String result = AppCore.getDefaultChannel(AppCore.getApplication());
            
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001793L) {
                System.out.println(cost + "");
            }
            
            return result;
        }

        @Override
        public String getDevOaid() {

            long start = System.currentTimeMillis();

            // The OAID is read from the app's key-value store, so its value depends on what was
            // stored there.
            final String result = AppCore.getKeyValueStore().getOaid();

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001792L) {
                System.out.println(cost + "");
            }

            return result;
        }

        @Override
        public boolean alist() {

            long start = System.currentTimeMillis();

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001792L) {
                System.out.println(cost + "");
            }

            return false;
        }

        @Override
        public String getDevImei() {

            long start = System.currentTimeMillis();

            // The IMEI is looked up through DeviceInfo2 using the stored application context.
            String result = DeviceInfo2.getImei(appContext);
            
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550001792L) {
                System.out.println(cost + "");
            }
            
            return result;
        }
    }

}
