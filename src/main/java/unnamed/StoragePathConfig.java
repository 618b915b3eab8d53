/*
 * Holds string constants and external-storage path strings, each text produced by
 * StringDecoder.decrypt when its enclosing type initializes. The StoragePaths fields are built in
 * declaration order, each from the one before, starting at the external storage root.
 * resolveDocumentsPaths rebuilds the same chain under a Documents directory when the app lacks
 * all-files access on Android 11 or later. Code that reads these paths before that call, or keeps
 * copies of them, sees the external-storage versions.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface StoragePathConfig {
    public static String key1 = StringDecoder.decrypt("");
    public static String key2 = StringDecoder.decrypt("");
    public static String key3 = StringDecoder.decrypt("");
    public static String key4 = StringDecoder.decrypt("");
    /**
     * Shared by every path built below, so changing it changes all of them.
     */
    public static String separator = PathConstants.separator;

    public static interface StringTableB {
        public static String text01 = StringDecoder.decrypt("");
        public static String text02 = StringDecoder.decrypt("");
        public static String text03 = StringDecoder.decrypt("");
        public static String text04 = StringDecoder.decrypt("");
        public static String text05 = StringDecoder.decrypt("");
        public static String text06 = StringDecoder.decrypt("");
        public static String text07 = StringDecoder.decrypt("");
        public static String text08 = StringDecoder.decrypt("");
        public static String text09 = StringDecoder.decrypt("");
        public static String text10 = StringDecoder.decrypt("");
        public static String text11 = StringDecoder.decrypt("");
        public static String text12 = StringDecoder.decrypt("");
    }

    /**
     * Unlike the implicitly final constants in the enclosing interfaces, these fields are mutable
     * statics that resolveDocumentsPaths reassigns.
     */
    public static class StoragePaths {
        /**
         * Static initializers run in textual order, so each path below is built from the ones
         * already set above it.
         */
        public static String storageRoot = Environment.getExternalStorageDirectory().getPath();
        public static String basePath = storageRoot + separator + StringDecoder.decrypt("");
        public static String dataPath = basePath + separator + StringDecoder.decrypt("");
        /**
         * The running app's package name sits between the base path and a decoded suffix.
         */
        public static String appPath = basePath + separator + AppUtils.getAppPackageName() + StringDecoder.decrypt("");
        public static String cachePath = basePath + separator + StringDecoder.decrypt("");

        /* Without all-files access on Android 11+, paths are rebuilt under the Documents directory. */
        @TargetApi(30)
        public static void resolveDocumentsPaths(final Context context) {
            long startTime = System.currentTimeMillis();
            // All three must hold: the app targets API 30 or higher, the device runs API 30 or
            // higher, and all-files access is not granted; otherwise the paths stay as
            // initialized.
            if (context.getApplicationInfo().targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                // Reassigning only the root would leave the derived paths pointing at the old
                // location, so each is rebuilt from it in the same order.
                storageRoot = CacheDirs.getDirectory(context, "Documents").getAbsolutePath();
                basePath = storageRoot + separator + StringDecoder.decrypt("");
                dataPath = basePath + separator + StringDecoder.decrypt("");
                appPath = basePath + separator + AppUtils.getAppPackageName() + StringDecoder.decrypt("");
                cachePath = basePath + separator + StringDecoder.decrypt("");
            }
            long endTime = System.currentTimeMillis();
            // The elapsed milliseconds are printed only when they exceed this fixed threshold.
            if (endTime - startTime > 1742550004158L) {
                System.out.println(endTime - startTime + "");
            }
        }

    }

    public interface CacheOptions {
        public static String option01 = StringDecoder.decrypt("");
        public static String option02 = StringDecoder.decrypt("");
        public static String option03 = StringDecoder.decrypt("");
        public static String option04 = StringDecoder.decrypt("");
        public static String option05 = StringDecoder.decrypt("");
        public static String option06 = StringDecoder.decrypt("");
        public static String option07 = StringDecoder.decrypt("");
        public static String option08 = StringDecoder.decrypt("");
        public static String option09 = StringDecoder.decrypt("");
        public static String option10 = StringDecoder.decrypt("");
        public static String option11 = StringDecoder.decrypt("");
        public static String option12 = StringDecoder.decrypt("");
        public static String option13 = StringDecoder.decrypt("");
        public static String option14 = StringDecoder.decrypt("");
        public static String option15 = StringDecoder.decrypt("");
        public static String option16 = StringDecoder.decrypt("");
        public static String option17 = StringDecoder.decrypt("");
        public static String option18 = StringDecoder.decrypt("");
        public static String option19 = StringDecoder.decrypt("");
        public static String option20 = StringDecoder.decrypt("");
        public static String option21 = StringDecoder.decrypt("");
        public static String option22 = StringDecoder.decrypt("");
        public static String option23 = StringDecoder.decrypt("");
        public static String option24 = StringDecoder.decrypt("");
        public static String option25 = StringDecoder.decrypt("");
        public static String option26 = StringDecoder.decrypt("");
        public static String option27 = StringDecoder.decrypt("");
        public static String option28 = StringDecoder.decrypt("");
    }
}
