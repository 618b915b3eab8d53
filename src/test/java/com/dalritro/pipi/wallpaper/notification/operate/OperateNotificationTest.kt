package com.dalritro.pipi.wallpaper.notification.operate

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.WallpaperNotifier

/**
 * The quick-switch notification's content intent, as WallpaperNotifier makes it, reaches
 * OperateNotificationBroadcast, which closes the open pages and restarts the app at its launcher.
 * (WallpaperNotifier makes its content and button intents first, then stops: it asks for the alarm service
 * under a hidden name, WallpaperNotifier.kt:207, so the notification is never posted.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OperateNotificationTest {

    @Test
    fun notificationTapRestartsTheAppAtTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AppConfig.initConfig(app, AppConfig2.Builder().build())
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        runCatching { WallpaperNotifier(app) }
        // the content intent: request code 98, to the receiver, action = package name + a hidden suffix
        val contentIntent = PendingIntent.getBroadcast(
            app, 98, Intent(app, OperateNotificationBroadcast::class.java).setAction(app.packageName),
            PendingIntent.FLAG_NO_CREATE
        )

        contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(page.isFinishing)
        val restarted = shadowOf(app).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, restarted.component!!.className)
        assertTrue(restarted.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
