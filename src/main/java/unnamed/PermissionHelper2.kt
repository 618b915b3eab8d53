/*
 * Gates an action on two runtime permissions. If both are granted, the callback's onGranted runs
 * at once. If not, a non-cancelable hint dialog opens with a PermissionResultCallback that wraps
 * the caller's callback and activity. requestPermission makes the system request through
 * PermissionUtils, and on denial it shows a non-cancelable reject dialog before passing onDenied
 * on.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog
import com.dalritro.pipi.wallpaper.make.dialog.PermissionDialogType

object PermissionHelper2 {
    fun checkPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        // PermissionUtils.isGranted is true only when every listed permission is granted, and in
        // that case onGranted runs synchronously inside this call.
        if (PermissionUtils.isGranted(StringDecoder.decrypt(""), StringDecoder.decrypt(""))) {
            callback.onGranted()
        } else {
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setCustomView(
                    MakePermissionDialog(
                        activity,
                        PermissionDialogType.hint,
                        PermissionResultCallback(callback, activity)
                    )
                )
                .show()
        }
    }

    private fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        PermissionUtils.permission(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    callback.onGranted()
                }

                override fun onDenied() {
                    DialogBuilder.Builder(activity)
                        .setCancelable(false)
                        .setCustomView(
                            MakePermissionDialog(
                                activity,
                                PermissionDialogType.reject,
                                null
                            )
                        )
                        .show()
                    // The reject dialog gets no callback, so this onDenied is the only way the
                    // caller learns of the denial.
                    callback.onDenied()
                }
            })
            .request()
    }
}
