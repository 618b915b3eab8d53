package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Hears the privacy consent asked from guest mode (AppConfigManager.requestPermissions): once agreed and
 * through, the app starts again from its launcher activity (MyLauncherActivity), now in full mode.
 */
class PermissionCallback(private val activity: Activity) : PrivacyResultListener {
    private var agreed = false

    override fun onStatus(status: Int) {
        agreed = status == 1
    }

    override fun onComplete() {
        if (!agreed || activity.isFinishing) return
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }
}
