/*
 * Gates an action behind a runtime permission and remembers past requests. One lazily created
 * instance loads two timestamps from a preferences store and owns a PermissionTipScheduler.
 * requestPermission runs onAccepted at once if the permission is already held. If a denial was
 * recorded less than a day ago, it runs onDenied and shows a dialog that opens the app's settings,
 * without asking the system. Otherwise it records the request time, schedules a delayed tip and
 * asks through PermissionUtils, whose callbacks cancel the tip before running onAccepted or
 * onDenied.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

/**
 * @Describe 权限申请管理器
 */
public class PermissionManager {
    private static final String KEY = StringDecoder.decrypt("");
    // 一天的毫秒数
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Request and denial timestamps are kept in epoch milliseconds. They are loaded once in the
     * constructor and kept in step with storage only by recordRequestTime.
     */
    private long lastRequestTime;
    private long lastDeniedTime;
    /**
     * Holds the delayed tip: saveDialogState schedules it and resetDialogState cancels it.
     */
    private PermissionTipScheduler cache;

    private static PermissionManager instance;


    /**
     * The first call creates the instance under the class lock. A second null check there means
     * two racing callers still get one object, and every later call returns that same object.
     */
    public static PermissionManager getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            try {
                synchronized (PermissionManager.class) {
                    if (instance == null) {
                        instance = new PermissionManager();
                    }
                }
            } catch (Throwable e) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003253L) {
                    System.out.println(elapsed + "");
                }
                throw e;
            }
        }
        PermissionManager manager = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
        return manager;
    }

    private PermissionManager() {
        // The stored times are read at construction, so values written in an earlier run still
        // count for the one-day check.
        PrefsStore preferences = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
        lastRequestTime = preferences.getLong(StringDecoder.decrypt(""));
        lastDeniedTime = preferences.getLong(StringDecoder.decrypt(""));
        cache = new PermissionTipScheduler();
    }


    public void requestPermission(Activity activity, String tipText, final Runnable onAccepted, final Runnable onDenied) {
        long startTime = System.currentTimeMillis();
        // On Android 13 (API 33) or later, with the app also targeting 33 or later, holding either
        // of two permissions counts as granted. Otherwise a single permission is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
                onAccepted.run();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003253L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
                onAccepted.run();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003253L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }

        // Null or empty tip text falls back to a default, so the dialogs below get that text
        // instead.
        if (TextUtils.isEmpty(tipText)) {
            tipText = StringDecoder.decrypt("");
        }
        // Zero means no denial has been recorded. ONE_DAY_MILLIS is 86,400,000, and a denial 3
        // hours ago gives 10,800,000, which is below it. In that case the system prompt is
        // skipped, onDenied runs first and then the settings dialog shows.
        if (lastDeniedTime != 0 && System.currentTimeMillis() - lastDeniedTime < ONE_DAY_MILLIS) {
            LogUtils.logExceptionMessage(KEY, StringDecoder.decrypt(""));
            onDenied.run();
            showTipDialog(activity, tipText);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003253L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The request time is stored before the prompt and the tip is scheduled now. Both result
        // callbacks call resetDialogState, so the tip is cancelled once an answer arrives.
        recordRequestTime(StringDecoder.decrypt(""));
        saveDialogState(tipText);
        final String finalTipText = tipText;
        // Taken just before the request starts, as the base for the 500 ms check in onDenied.
        final long startRequestTime = System.currentTimeMillis();
        // Uses the same version and target test as the grant check, so the requested permissions
        // match those checked above.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")} :
                PermissionConstants.getPermissions(StringDecoder.decrypt(""));
        PermissionUtils permissionUtils = PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, final ShouldRequest shouldRequest) {
                        long startTime = System.currentTimeMillis();
                        // The rationale step goes straight on with the request and shows no UI of
                        // its own.
                        shouldRequest.again(true);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550003252L) {
                            System.out.println(elapsed + "");
                        }
                    }
                }).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        long startTime = System.currentTimeMillis();
                        resetDialogState();
                        onAccepted.run();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550003252L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        long startTime = System.currentTimeMillis();
                        resetDialogState();
                        // hasGranted is true when the denied-forever list is non-empty, and
                        // hasNoPassed when the denied list is non-empty; a null list counts as
                        // empty.
                        boolean hasGranted = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                        boolean hasNoPassed = permissionsDenied != null && permissionsDenied.size() > 0;
                        // 申请在 500ms 内即被拒绝时，弹出前往设置的提示框
                        if (hasGranted && hasNoPassed && System.currentTimeMillis() - startRequestTime < 500) {
                            // Both lists must be non-empty. For example, a result 200 ms after the
                            // request with one permission in each list shows the dialog, and
                            // onDenied still runs afterwards.
                            showRationale(PermissionManager.this, activity, finalTipText);
                        }
                        onDenied.run();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550003252L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
        // The theme hook makes the transient request activity full screen before request starts
        // the system prompt.
        permissionUtils.theme(ScreenUtils::setFullScreen);
        permissionUtils.request();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Shows a PermissionTipDialog with a decoded title and the given text. Its first callback
     * shows a toast and starts an intent carrying this app's package name in a new task; the
     * second callback takes no action.
     */
    private void showTipDialog(Activity activity, String tipText) {
        long startTime = System.currentTimeMillis();
        String title = StringDecoder.decrypt("");
        PermissionTipDialog dialog = new PermissionTipDialog(activity);
        dialog.showTip(title, tipText, new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                ToastUtils.showLong(StringDecoder.decrypt(""));
                Intent intent = new Intent(StringDecoder.decrypt(""));
                // Uri.fromParts puts the package name in the scheme-specific part, with no
                // fragment.
                intent.setData(Uri.fromParts(StringDecoder.decrypt(""), activity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003253L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003253L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Opens a fresh PrefsStore on each call and reads the key directly, so it sees stored values
     * even for keys that no field tracks.
     */
    public long getRequestTime(String requestTimeKey) {
        long startTime = System.currentTimeMillis();
        PrefsStore pref = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
        long requestTime = pref.getLong(requestTimeKey);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
        return requestTime;
    }


    /**
     * Only forwards the text to the scheduler; PermissionTipScheduler decides when the tip shows.
     */
    public void saveDialogState(String tipText) {
        long startTime = System.currentTimeMillis();
        cache.setTextDelayed(tipText);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
    }



    public void resetDialogState() {
        long startTime = System.currentTimeMillis();
        cache.cancelTip();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Stores the current time under the given key. It copies that time into lastRequestTime or
     * lastDeniedTime when the key matches one of two decoded keys; any other key is only
     * persisted.
     */
    public void recordRequestTime(String requestTimeKey) {
        long startTime = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        PrefsStore prefs = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
        prefs.putLong(requestTimeKey, currentTimeMillis);
        if (StringDecoder.decrypt("").equals(requestTimeKey)) {
            lastRequestTime = currentTimeMillis;
        } else if (StringDecoder.decrypt("").equals(requestTimeKey)) {
            lastDeniedTime = currentTimeMillis;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Chooses between retryRequest(1) and retryRequest(2) by device version. Below API 23 it also
     * logs a message before taking the first branch.
     */
    public void setPermissionMode(Context context) {
        long startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.logExceptionMessage(KEY,StringDecoder.decrypt(""));
            DataSyncManager.getInstance().retryRequest(1);
        } else {
            DataSyncManager.getInstance().retryRequest(2);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Static pass-through to the private showTipDialog, called from the onDenied callback with the
     * enclosing manager.
     */
    public static void showRationale(PermissionManager manager, Activity activity, String tipText) {
        long startTime = System.currentTimeMillis();
        manager.showTipDialog(activity, tipText);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003253L) {
            System.out.println(elapsed + "");
        }
    }
}
