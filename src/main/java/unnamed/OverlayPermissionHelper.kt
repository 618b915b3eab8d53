/*
 * Runs the callback once drawing over other apps is allowed. This happens at once below API 23 or
 * when the permission is already granted; otherwise it waits until the system request is granted.
 */
package unnamed

import android.os.Build

import com.blankj.utilcode.util.PermissionUtils

object OverlayPermissionHelper {

    fun requestPermission(callback: Callback2, extra: Int = 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                callback.onSuccess(null)
                return
            }
            ForegroundAdController.setSuppressAd()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    callback.onSuccess(null)
                }

                // On denial nothing is called, so the caller gets no result.
                override fun onDenied() {}
            })
        } else {
            callback.onSuccess(null)
        }
    }
}
