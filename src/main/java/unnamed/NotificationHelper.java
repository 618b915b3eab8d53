/*
 * Checks whether the app may post notifications and opens a system settings screen for it.
 * isTargetModel detects one device model by comparing Build.MODEL with a decoded constant, and
 * openNotificationSettings uses that result and then the API level to build its Intent.
 * checkNotificationsEnabled chooses its method by API level: a fixed true below 19, a reflective
 * AppOpsManager query from 19 to 23, and NotificationManagerCompat from 24 on. The two decoded
 * names below are read once when the class loads and are used only by the reflective query.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通知相关的助手类：检测通知是否开启，并跳转到设置页面。
 */
public class NotificationHelper {

    /**
     * Name of the AppOpsManager method invoked reflectively. It must accept (int, int, String) and
     * return an Integer mode; otherwise the lookup or the cast fails and the check returns false.
     */
    private static final String permissionMethodName = StringDecoder.decrypt("");

    /**
     * Name of a static int field on AppOpsManager whose value becomes the op code, the first
     * argument of that method. If the field is missing, the check also returns false.
     */
    private static final String fieldNameKey = StringDecoder.decrypt("");

    public static boolean isTargetModel() {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550003098L;
        // Calling equals on the decoded constant means a null Build.MODEL yields false instead of
        // throwing.
        boolean __result = StringDecoder.decrypt("").equals(Build.MODEL);
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    /**
     * 按机型和系统版本构造 Intent，跳转到对应的设置页面
     *
     * @param context 上下文。
     */
    public static void openNotificationSettings(Context context) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550003098L;
        Intent intentSetting = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this method start the screen from a non-Activity context
        // such as the application context.
        intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The model check runs before any API check, so on the target model the version branches
        // are skipped at every API level.
        if (isTargetModel()) {
            intentSetting.setAction(StringDecoder.decrypt(""));
            intentSetting.setData(Uri.fromParts(StringDecoder.decrypt(""), context.getPackageName(), null));
        } else {
            // On other devices, API 26 and up, and API 22 to 25 (above LOLLIPOP, which is 21), set
            // an action and pass the package name and uid as extras. API 21 and below instead use
            // an action with a Uri built from a decoded scheme and the package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentSetting.setAction(StringDecoder.decrypt(""));
                intentSetting.putExtra(StringDecoder.decrypt(""), context.getPackageName());
                intentSetting.putExtra(StringDecoder.decrypt(""), context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                intentSetting.setAction(StringDecoder.decrypt(""));
                intentSetting.putExtra(StringDecoder.decrypt(""), context.getPackageName());
                intentSetting.putExtra(StringDecoder.decrypt(""), context.getApplicationInfo().uid);
            } else {
                intentSetting.setAction(StringDecoder.decrypt(""));
                intentSetting.setData(Uri.fromParts(StringDecoder.decrypt(""), context.getPackageName(), null));
            }
        }
        // If no activity handles the Intent, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(intentSetting);
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * 检测应用通知是否已开启。
     *
     * @param mContext 上下文
     * @return 是否
     */
    @SuppressLint("NewApi")
    public static boolean checkNotificationsEnabled(Context mContext) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550003098L;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // API 19 以下直接视为已开启
            {
                long __endTime = System.currentTimeMillis();
                long __elapsed = __endTime - __startTime;
                if (__elapsed > __expectedTime) {
                    System.out.println(__elapsed + "");
                }
                return true;
            }
        }
        // For API 19 to 23, the op mode is looked up for this app's uid and package through
        // AppOpsManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(StringDecoder.decrypt(""));
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            String pkg = mContext.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            int opMode;
            // 通过反射调用 AppOpsManager 的方法查询操作状态
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkMethod = appOpsClass.getMethod(permissionMethodName, Integer.TYPE, Integer.TYPE, String.class);
                Field opField = appOpsClass.getDeclaredField(fieldNameKey);
                // The field is static, so the receiver passed to get is ignored, and the boxed
                // value unboxes to the op code.
                int value = (int) opField.get(Integer.class);
                opMode = (int) checkMethod.invoke(mAppOps, value, uid, pkg);
            } catch (Exception e) {
                e.printStackTrace();
                long __endTime = System.currentTimeMillis();
                long __elapsed = __endTime - __startTime;
                if (__elapsed > __expectedTime) {
                    System.out.println(__elapsed + "");
                }
                return false;
            }
            {
                long __endTime = System.currentTimeMillis();
                long __elapsed = __endTime - __startTime;
                if (__elapsed > __expectedTime) {
                    System.out.println(__elapsed + "");
                }
                // Only MODE_ALLOWED counts as enabled. For example, MODE_IGNORED or MODE_DEFAULT
                // returns false.
                return opMode == AppOpsManager.MODE_ALLOWED;
            }
        } else {
            {
                // From API 24 the compat manager gives the answer directly, with no reflection.
                NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
                boolean areNotificationsEnabled = manager.areNotificationsEnabled();
                long __endTime = System.currentTimeMillis();
                long __elapsed = __endTime - __startTime;
                if (__elapsed > __expectedTime) {
                    System.out.println(__elapsed + "");
                }
                return areNotificationsEnabled;
            }
        }
    }

}
