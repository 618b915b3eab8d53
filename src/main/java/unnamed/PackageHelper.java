/*
 * Static Android helpers that ask the PackageManager about installed apps (labels, icons,
 * versions, install time, non-system packages) and build and fire intents that share a file, open
 * URLs, schemes and settings screens, or launch other packages. Many methods turn null input or a
 * thrown lookup failure into a default return of false, null, "" or 0, so callers must check the
 * result instead of catching. Several launchers go through startIntentSafely, which reports
 * success as a boolean. The only shared state is cachedFirstInstallTime, filled by
 * getFirstInstallTime and reused on later calls. getProcessName tries several sources in a fixed
 * order and can end in getProcessNameByReflection.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageHelper {

    /**
     * Holds the app's first install time in epoch milliseconds once it has been read; zero doubles
     * as "not loaded", so a failed lookup leaves it at zero and the next call queries the
     * PackageManager again.
     */
    private static long cachedFirstInstallTime = 0; // 0表示尚未获取

    /**
     * Builds the intent with createFileIntent and starts it from the application context; this
     * only works because createFileIntent sets FLAG_ACTIVITY_NEW_TASK, which a non-activity
     * context needs. Returns false when the start throws, for example when no app handles the
     * intent.
     */
    public static boolean shareFile(Context context, File file) {
        long ms = System.currentTimeMillis();
        Intent intent = createFileIntent(context, file);
        boolean ret = PackageHelper.startIntentSafely(context.getApplicationContext(), intent);
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return ret;
    }

    /**
     * Always returns an intent carrying the decoded action and flags. Data and type are attached
     * only when context is non-null and the file exists as a regular file; otherwise the caller
     * gets an intent with no data.
     */
    public static Intent createFileIntent(Context context, File file) {
        long ms = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decrypt(""));
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI without
        // holding storage permission itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context != null && (file.exists() && file.isFile())) {
            Uri uri;
            int requiredSdkVer = 24;
            if (context.getApplicationInfo().targetSdkVersion >= requiredSdkVer && Build.VERSION.SDK_INT >= requiredSdkVer) {
                // The authority is the package name plus a decoded suffix; it must match a
                // FileProvider authority declared in the manifest, and the file must lie under one
                // of its configured paths, or getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decrypt(""), file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, StringDecoder.decrypt(""));
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return intent;
    }

    /**
     * Any exception from startActivity, such as ActivityNotFoundException when nothing resolves
     * the intent, is printed and turned into false; true means only that the start call returned
     * normally.
     */
    public static boolean startIntentSafely(Context context, Intent intent) {
        long ms = System.currentTimeMillis();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return false;
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return true;
    }

    /**
     * Builds an intent from a decoded action and decoded URI and asks the PackageManager whether
     * some activity would resolve it, without starting anything.
     */
    public static boolean canHandleWebIntent(Context context){
        long ms = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decrypt(""));
        boolean ret = new Intent(StringDecoder.decrypt(""), uri).resolveActivity(context.getPackageManager()) != null;
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return ret;
    }

    /**
     * Returns "" when either argument is null or the label is null; otherwise the loaded label as
     * text.
     */
    public static String getAppName(Context context, ApplicationInfo applicationInfo) {
        long ms = System.currentTimeMillis();
        String ret = "";
        if (context == null || applicationInfo == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return ret;
        }
        PackageManager pm = context.getPackageManager();
        CharSequence appLabel = applicationInfo.loadLabel(pm);
        if (appLabel != null) {
            ret = appLabel.toString();
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return ret;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed or not
     * visible to this app; that exception is swallowed and reported as false. Flags of 0 request
     * only basic info, which is enough to test existence.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        long ms = System.currentTimeMillis();
        if (context == null || packageName == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            boolean isExit = packageInfo != null;

            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return isExit;
        } catch (Exception e) {

        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return false;
    }

    /**
     * Wraps the component in an explicit intent and counts how many activities match it; true
     * needs at least one match. A null context or component, an empty result or an exception all
     * give false.
     */
    public static boolean canResolveComponent(Context context, ComponentName component) {
        long ms = System.currentTimeMillis();
        if (context == null || component == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(component);
            List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
            if (infos != null && !infos.isEmpty()) {
                ms = System.currentTimeMillis() - ms;
                if (ms > 1742550004219L) {
                    System.out.println(ms + "");
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return false;
    }

    /**
     * Loads the launcher icon of another package by name. OutOfMemoryError is caught alongside
     * exceptions because decoding a large icon can exhaust the heap; both cases, and a missing
     * package, return null.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        long ms = System.currentTimeMillis();
        if (context == null || packageName == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            Drawable drawable = applicationInfo.loadIcon(pm);

            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignored) {
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return null;
    }

    /**
     * Tries the utilcode AppUtils name first and falls back to this context's own application
     * label only when that result is empty. Each step has its own catch, so a failure in the first
     * still allows the second, and if both fail the result is "".
     */
    public static String getAppLabel(Context context) {
        long ms = System.currentTimeMillis();
        String mAppLabel = "";
        try {
            mAppLabel = AppUtils.getAppName();
        } catch (Exception e) {

        }
        try {
            if (TextUtils.isEmpty(mAppLabel)) {
                mAppLabel = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {

        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return mAppLabel;
    }


    /**
     * Loads a class named by a decoded string through Application's class loader without
     * initializing it, then invokes a declared no-argument method on it; invoke(null) only works
     * for a static method. Only a String result is accepted, and any Throwable along the way
     * yields null.
     */
    public static String getProcessNameByReflection() {
        long ms = System.currentTimeMillis();
        String processName = null;

        try {
            Class<?> activityThreadClass = Class.forName(
                    StringDecoder.decrypt(""),
                    false,
                    Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod(StringDecoder.decrypt(""));
            method.setAccessible(true);
            Object returnObj = method.invoke(null);
            if (returnObj instanceof String) {
                processName = (String) returnObj;
            }
        } catch (Throwable e) {

        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return processName;
    }


    /**
     * After the first successful lookup the cached value is returned without touching the
     * PackageManager. The lookup reads this app's own package, logs its first install and last
     * update times, and stores the first install time; on failure the method returns 0.
     */
    public static long getFirstInstallTime(Context context) {
        long ms = System.currentTimeMillis();
        if (cachedFirstInstallTime != 0) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return cachedFirstInstallTime;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            LogUtils.logDebug(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + firstInstallTime
                    + StringDecoder.decrypt("") + packageInfo.lastUpdateTime);
            cachedFirstInstallTime = firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return cachedFirstInstallTime;
    }


    /**
     * Returns "" when the package cannot be found; a package that declares no versionName can
     * still yield null from info.versionName.
     */
    public static String getVersionName(Context context, String packageName) {
        long ms = System.currentTimeMillis();
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return versionName;
    }


    /**
     * Sources are tried in order: Application.getProcessName on API 28+, then the first line of a
     * per-pid file whose path is built from decoded parts around myPid, then the running process
     * list from ActivityManager. Reflection is reached only when that list is null; a non-null
     * list with no matching pid returns null directly.
     */
    public static String getProcessName(Context context) {
        long ms = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                ms = System.currentTimeMillis() - ms;
                if (ms > 1742550004219L) {
                    System.out.println(ms + "");
                }

                return processName;
            }
        }
        try {
            File file = new File(StringDecoder.decrypt("") + android.os.Process.myPid() + StringDecoder.decrypt(""));
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // An empty file makes readLine return null, and the resulting NullPointerException is
            // caught below, so control falls through to the ActivityManager lookup.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();

            if (!TextUtils.isEmpty(processName)) {
                ms = System.currentTimeMillis() - ms;
                if (ms > 1742550004219L) {
                    System.out.println(ms + "");
                }

                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches this process by pid against the list of running app processes.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decrypt(""));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                if (appProcess.pid == pid) {
                    String processName = appProcess.processName;
                    ms = System.currentTimeMillis() - ms;
                    if (ms > 1742550004219L) {
                        System.out.println(ms + "");
                    }

                    return processName;
                }
            }
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return null;
        }

        String processName = getProcessNameByReflection();
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return processName;
    }



    /**
     * Unlike getAppIcon there is no try block here, so any exception or OutOfMemoryError from
     * loadIcon reaches the caller; only null arguments are turned into a null result.
     */
    public static Drawable getAppIconFromInfo(Context context, ApplicationInfo info) {
        long ms = System.currentTimeMillis();
        if (context == null || info == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return null;
        }
        Drawable drawable = info.loadIcon(context.getPackageManager());
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return drawable;
    }



    /**
     * When the decoded permission is already granted, starts an activity for a decoded action;
     * this start is not wrapped, so a missing handler throws to the caller. Otherwise the
     * permission is requested only if the context is an Activity, and the answer arrives in that
     * activity's onRequestPermissionsResult with request code 1001; any other context gets no
     * request and no feedback.
     */
    public static void requestPermission(Context context) {
        long ms = System.currentTimeMillis();
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
            // 权限已被授予
            Intent intent = new Intent(StringDecoder.decrypt(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // 请求权限
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{StringDecoder.decrypt("")}, 1001);
            }
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

    }



    /**
     * Tries a URI made from a decoded prefix and this package name; if no activity resolves it,
     * retries with a second decoded prefix on the same intent. When neither resolves, nothing is
     * started and the caller is not told.
     */
    public static void openAppSettings(Context context) {
        long ms = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decrypt("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decrypt(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            PackageHelper.startIntentSafely(context, intent);
        } else {
            // fallback: 使用备用 URI
            intent.setData(Uri.parse(StringDecoder.decrypt("") + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                PackageHelper.startIntentSafely(context, intent);
            }
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }
    }



    /**
     * Reads the int versionCode field, which is deprecated from API 28 and does not include the
     * high bits that longVersionCode carries. Returns 0 when the package is missing.
     */
    public static int getVersionCode(Context context, String pkg) {
        long ms = System.currentTimeMillis();
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(pkg, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return versionCode;
    }


    /**
     * Starts an activity for a decoded action with no resolve check or catch, so a missing handler
     * throws ActivityNotFoundException to the caller.
     */
    public static void launchDefaultActivity(Context context) {
        long ms = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decrypt(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }
    }

    /**
     * Returns "" when the package is not found; otherwise the label the PackageManager resolves
     * for it.
     */
    public static String getAppLabelForPackage(Context context, String targetPackage) {
        long ms = System.currentTimeMillis();
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(targetPackage, 0);
            appName = pm.getApplicationLabel(appInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return appName;
    }



    /**
     * getLaunchIntentForPackage returns null when the package is missing or has no launcher
     * activity; passing that null to startActivity throws, which is caught and reported as false.
     */
    public static boolean launchPackage(Context context, String packageName) {
        long ms = System.currentTimeMillis();
        boolean ret = false;
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return ret;
    }


    /**
     * Returns null for a null context, otherwise a list that may be empty. Packages whose
     * ApplicationInfo has FLAG_SYSTEM are dropped, and updated system apps still carry that flag.
     * For example, a device listing one system app and two downloaded apps yields two names.
     */
    public static List<String> getUserPackageNames(Context context) {
        long ms = System.currentTimeMillis();
        if (context == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

        List<String> userPackageNames = new ArrayList<>();
        for (PackageInfo packageInfo : installedPackages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userPackageNames.add(packageInfo.packageName);
            }
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return userPackageNames;
    }



    /**
     * Fires a decoded action through startIntentSafely and ignores whether it started.
     */
    public static void startDefaultAction(Context context) {
        long ms = System.currentTimeMillis();
        Intent playIntent = new Intent(StringDecoder.decrypt(""));
        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageHelper.startIntentSafely(context, playIntent);

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }
    }




    /**
     * Returns false for a null URL or when starting the intent throws. NEW_TASK lets this be
     * called with a non-activity context.
     */
    public static boolean openUrl(Context context,String url){
        long ms = System.currentTimeMillis();
        if(url == null){
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return false;
        }
        Uri uri = Uri.parse(url);
        boolean ret = false;
        if (uri != null){
            Intent intent = new Intent(StringDecoder.decrypt(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return ret;
    }


    /**
     * Compares the storage state case-insensitively against a decoded state string and returns the
     * external storage root path only on a match; any other state gives null.
     */
    public static String getExternalStorageDir(){
        long ms = System.currentTimeMillis();
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decrypt(""))) {
            String absolutePath = Environment.getExternalStorageDirectory().toString();
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return absolutePath;
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return null;
    }



    /**
     * Returns null when either argument is null or when the package has no launcher activity; the
     * argument order differs from the other helpers, with the package first.
     */
    public static Intent getLaunchIntent(String packageName, Context context) {
        long ms = System.currentTimeMillis();
        if (packageName != null && context != null) {
            PackageManager pm = context.getPackageManager();
            Intent ret = pm.getLaunchIntentForPackage(packageName);
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return ret;
        } else {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return null;
        }
    }



    /**
     * The returned id refers to a resource inside the target package, not this app, so it can only
     * be loaded through that package's Resources. Returns 0 for null input, a missing package, or
     * a package with no icon.
     */
    public static int getAppIconResId(Context context, String packageName) {
        long ms = System.currentTimeMillis();
        if (context == null || packageName == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return 0;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            int iconRes = applicationInfo.icon;

            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return iconRes;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignored) {
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return 0;
    }


    /**
     * Same two-step resolve as openAppSettings, but appends the caller's scheme text to each
     * decoded prefix; if neither URI resolves, nothing happens.
     */
    public static void openScheme(Context context, String scheme) {
        long ms = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decrypt("") + scheme);
        Intent intent = new Intent(StringDecoder.decrypt(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            PackageHelper.startIntentSafely(context, intent);
        } else {
            // fallback: 使用备用 URI
            intent.setData(Uri.parse(StringDecoder.decrypt("") + scheme));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                PackageHelper.startIntentSafely(context, intent);
            }
        }
        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }
    }


    /**
     * Loads the icon of one specific activity rather than the whole app. A component that does not
     * exist throws NameNotFoundException, which is printed and turned into null, as is an
     * OutOfMemoryError.
     */
    public static Drawable getActivityIcon2(Context context, ComponentName name) {
        long ms = System.currentTimeMillis();
        if (context == null || name == null) {
            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Drawable drawable = pm.getActivityIcon(name);

            ms = System.currentTimeMillis() - ms;
            if (ms > 1742550004219L) {
                System.out.println(ms + "");
            }

            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignored) {
        }

        ms = System.currentTimeMillis() - ms;
        if (ms > 1742550004219L) {
            System.out.println(ms + "");
        }

        return null;
    }
}
