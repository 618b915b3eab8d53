package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils

/** The answer of the make-permission dialog handed on to the caller's callback (granted or denied). */
class PermissionResultCallback(
    private val callback: PermissionUtils.SimpleCallback,
    private val activity: Activity
) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        if (!activity.isFinishing) callback.onGranted()
    }

    override fun onDenied() {
        callback.onDenied()
    }
}
