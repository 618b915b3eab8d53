/*
 * Wraps the Baidu ad SDK setup as an AdWrapper. initAd is the entry point: it needs a non-empty
 * app id, works out the current process name, gives WebView a per-process data directory on API
 * 28+, and starts Baidu only in processes named after the package, then calls activate(). It then
 * starts the MdidSdkHelper OAID lookup. onActivityAttached runs the permission-flag setup while
 * the inherited enabled flag is set, then clears that flag. Every method measures its own run time
 * and prints it only when it exceeds a fixed threshold.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.List;

/**
 * 百度sdk 包装对象
 */
public class AdSdkInitializer2 extends AdWrapper {

    /**
     * Decoded once when the class loads; getAdId returns this value unchanged.
     */
    private static final String sdkKey = StringDecoder.decrypt("");
    /**
     * Preference key whose stored true value shows that the first-run app-list step has already
     * run.
     */
    private static final String prefKey = StringDecoder.decrypt("");

    /**
     * For each checked permission that is not granted, sets the matching Mobads permission flag to
     * true. The location flag is set if either of the two checks fails. checkSelfPermission needs
     * API 23, so onActivityAttached guards the call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long start = System.currentTimeMillis();
        if (activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }

        if (activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }

        if (activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }


        // The first call stores prefKey as true and turns on the app-list flag. Any later call
        // that finds the stored flag skips both steps.
        PrefsStore store = new PrefsStore(activity, StringDecoder.decrypt(""));
        // 首次执行时记录标记并开启应用列表权限
        if (!store.hasFlag(prefKey, false)) {
            store.putBoolean(prefKey, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        // Elapsed time is printed only above this fixed threshold; the same pattern recurs in
        // every method below.
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
    }

    /**
     * 初始化百度联盟
     */
    private void initBaiduSdk(Context context, AdConfig2 config) {
        // Builds the Baidu config from the config's title and app id, binds it to the application
        // context and initialises it. The read-device-id flag is then set to true whatever the
        // permission state.
        long start = System.currentTimeMillis();
        new BDAdConfig.Builder()
                .setAppName(config.getTitle())
                .setAppsid(config.getAppId())
                .build(context.getApplicationContext())
                .init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
    }

    /**
     * 获取当前进程名
     */
    private String getCurrentProcessName(Context context) {
        // Returns null for a null context. Otherwise it scans the running processes for the one
        // whose pid equals this process's pid and returns its name, or null if none matches.
        long start = System.currentTimeMillis();
        if (context == null) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1742550004458L) {
                System.out.println(cost + "" + "");
            }
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decrypt(""));
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
            if (process.pid == android.os.Process.myPid()) {
                String s = process.processName;
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1742550004458L) {
                    System.out.println(cost + "" + "");
                }
                return s;
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
        return null;
    }

    @Override
    public boolean checkAvailable(int type) {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
        // Reports every ad type as available; type is not read.
        return true;
    }

    @Override
    public boolean shouldSkip(int adType) {
        long start = System.currentTimeMillis();
        // True only for ad types 5 and 6; for example 4 gives false.
        boolean localBool = (adType == 6) || (adType == 5);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
        return localBool;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        long start = System.currentTimeMillis();
        super.onActivityAttached(activity);
        // Permission setup runs only while enabled is true. Clearing it afterwards means a later
        // attach skips setup until enabled is set true again.
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(activity);
            }
        }
        enabled = false;
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
    }

    @Override
    public String getAdId() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
        return sdkKey;
    }


    @Override
    public void initAd(Context context, AdConfig2 config) {
        long start = System.currentTimeMillis();
        // A null or empty app id logs and returns here, so neither the Baidu init nor the OAID
        // init runs.
        if (TextUtils.isEmpty(config.getAppId())) {
            LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1742550004458L) {
                System.out.println(cost + "" + "");
            }
            return;
        }
        String currentProcessName = PackageHelper.getProcessName(context);
        // WebView.setDataDirectorySuffix exists from API 28. A WebView used by more than one
        // process needs a distinct directory per process, so only non-main processes get a suffix.
        // For example, process "com.example:push" uses its own name as the suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            // 非主进程时为 WebView 设置数据目录后缀
            if (!context.getPackageName().equals(currentProcessName)) {
                WebView.setDataDirectorySuffix(currentProcessName);
            }
        }
        // 仅在本应用的进程中初始化百度联盟SDK
        if (currentProcessName != null && currentProcessName.startsWith(context.getPackageName())) {
            initBaiduSdk(context, config);
            activate();
        }
        // Runs in any process that gets this far, whether or not Baidu was initialised. Any
        // Throwable is caught and printed so initAd still finishes. The callback logs the OAID
        // only when a supplier is given, and iResult is logged once InitSdk returns.
        try {
            //初始化
            int iResult = MdidSdkHelper.InitSdk(AppCore.getApplication(), true, (isSupport, idSupplier) -> {
                long sta = System.currentTimeMillis();
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    LogUtils.logWarn(null, StringDecoder.decrypt("") + oaid);
                }
                long en = System.currentTimeMillis();
                long cos = en - sta;
                if (cos > 1742550004458L) {
                    System.out.println(cos + "" + "");
                }
            });
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + iResult);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550004458L) {
            System.out.println(cost + "" + "");
        }
    }

}
