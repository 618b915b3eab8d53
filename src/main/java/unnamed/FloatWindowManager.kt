/*
 * Keeps one shared WallpaperNotifier, built on the application context, and forwards calls to it;
 * it can also restart the app. showWindow always replaces the notifier, while createFloatWindow
 * creates one only when none exists. The other calls only log when the notifier is null, and their
 * forwarded call is skipped. restartApp finishes every tracked activity, then relaunches the
 * launcher activity through a one-shot pending intent.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.util.ArrayList

object FloatWindowManager {
    private var floatWindow: WallpaperNotifier? = null
    private var lastShowTime = 0L

    fun showWindow(items: ArrayList<FloatItem>, appName: String, versionName: String) {
        floatWindow = WallpaperNotifier(AppConfig.getContext().applicationContext)
        floatWindow?.setWallpapers(items, appName, versionName)
        floatWindow?.updatePreviews(true)
    }

    fun createFloatWindow() {
        if (floatWindow == null) {
            floatWindow = WallpaperNotifier(AppConfig.getContext().applicationContext)
        }
        floatWindow?.showNotification()
    }

    fun setWindowVisible(start: Boolean) {
        if (floatWindow == null) {
            Tag.log(StringDecoder.decrypt(""))
        }
        floatWindow?.updateSoundIcon(start, true)
    }

    fun toggleFloatWindow() {
        if (floatWindow == null) {
            Tag.log(StringDecoder.decrypt(""))
        }
        floatWindow?.scheduleRotation()

        // With a null notifier this comparison is false, so control falls through to a call that
        // is also skipped.
        if (floatWindow?.isWallpaperListEmpty() == true) {
            return
        }
        floatWindow?.updatePreviews(true)
    }

    /**
     * 距上次调用不足1.5秒时直接返回
     */
    fun showWindowThrottled() {
        val curTime = System.currentTimeMillis()
        // Example: after a show at 10,000 ms, a call at 11,200 ms returns early and a call at
        // 11,600 ms goes ahead. Skipped calls leave the timestamp unchanged.
        if (curTime - lastShowTime < 1500) {
            return
        }
        if (floatWindow == null) {
            Tag.log(StringDecoder.decrypt(""))
        }
        lastShowTime = System.currentTimeMillis()
        floatWindow?.updatePreviews(true)
    }

    fun restartApp() {
        // 关闭所有 Activity
        val activityStack = ActivityUtils.getActivityList()
        for (activity in activityStack) {
            activity.finish()
        }

        // 重新启动应用
        val context = AppConfig.getContext().applicationContext
        val restartIntent = Intent().apply {
            // This flag is needed because the intent is started from the application context,
            // which has no task of its own.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClass(context, MyLauncherActivity::class.java)
            addCategory(StringDecoder.decrypt(""))
            putExtra(StringDecoder.decrypt(""), true)
        }

        val mPendingIntentId = 999
        val mPendingIntent = PendingIntent.getActivity(
            context, mPendingIntentId, restartIntent,
            PendingIntent.FLAG_ONE_SHOT
        )

        mPendingIntent.send()
    }
}
