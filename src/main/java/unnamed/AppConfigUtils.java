/*
 * Reads configuration packed into the app's own installed APK file. Every lookup first resolves
 * the APK path from the context's ApplicationInfo.sourceDir, then hands that File to
 * ConfigReader2. It comes back either as a key/value map (getConfigValue, readConfigMap) or as a
 * ConfigFile whose content is returned (getConfigFileContent, getConfigFileValue, getConfigFile).
 * This class keeps no cache, so each call goes back to ConfigReader2. Each method wraps its body
 * in a try/finally that measures elapsed milliseconds and prints them only above a fixed
 * threshold; that block never changes the returned value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

public final class AppConfigUtils {

    private AppConfigUtils() {
    }

    /**
     * Returns null both when no APK path or map is available and when the key is absent, so
     * callers cannot tell these cases apart.
     */
    @Nullable
    public static String getConfigValue(@NonNull Context context, @NonNull String key) {
        long startTime = System.currentTimeMillis();
        try {
            Map<String, String> map = readConfigMap(context);
            if (map == null) {
                return null;
            }
            return map.get(key);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550004434L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    @Nullable
    public static Map<String, String> readConfigMap(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        try {
            String apkPath = getApkPath(context);
            // TextUtils.isEmpty covers both a null and an empty path, so no File is built for
            // either.
            if (TextUtils.isEmpty(apkPath)) {
                return null;
            }
            return ConfigReader2.readMap(new File(apkPath));
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550004434L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    /**
     * The default is returned only when no ConfigFile could be read; a ConfigFile whose content is
     * null still yields null.
     */
    @Nullable
    public static String getConfigFileValue(@NonNull Context context, @NonNull String defaultValue) {
        long startTime = System.currentTimeMillis();
        try {
            ConfigFile configFile = getConfigFile(context);
            if (configFile == null) {
                return defaultValue;
            }
            return configFile.getContent();
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550004434L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    /**
     * Same as getConfigFileValue with a null default, so a missing ConfigFile also comes back as
     * null.
     */
    @Nullable
    public static String getConfigFileContent(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        try {
            return getConfigFileValue(context, null);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550004434L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    @Nullable
    private static String getApkPath(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        try {
            ApplicationInfo appInfo;
            // Any Throwable from getApplicationInfo is swallowed and turned into null, which
            // callers handle like an empty path.
            try {
                appInfo = context.getApplicationInfo();
            } catch (Throwable ignored) {
                return null;
            }
            return appInfo == null ? null : appInfo.sourceDir;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550004434L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    @Nullable
    public static ConfigFile getConfigFile(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        try {
            String apkPath = getApkPath(context);
            if (TextUtils.isEmpty(apkPath)) {
                return null;
            }
            return ConfigReader2.readFile(new File(apkPath));
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550004434L) {
                System.out.println(duration + "ms)");
            }
        }
    }
}
