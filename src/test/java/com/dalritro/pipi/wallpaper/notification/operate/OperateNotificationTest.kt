package com.dalritro.pipi.wallpaper.notification.operate

import android.app.Activity
import android.app.Application
import android.content.Intent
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
import unnamed.StringDecoder

/**
 * Job 33: a tap on the quick-switch notification's background reaches OperateNotificationBroadcast, which
 * closes the open pages and restarts the app at its launcher. (The notification itself is not built:
 * WallpaperNotifier asks for the alarm and notification services under hidden names.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OperateNotificationTest {

    @Test
    fun backgroundTapClosesPagesAndRestartsAtTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AppConfig.initConfig(app, AppConfig2.Builder().build())
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the content intent WallpaperNotifier gives the notification: the item id under its (hidden) key
        val tap = Intent(app, OperateNotificationBroadcast::class.java)
            .putExtra(StringDecoder.decrypt(""), PendingIntentEnum.LayoutBackground.id)

        OperateNotificationBroadcast().onReceive(app, tap)

        assertTrue(page.isFinishing)
        val restarted = shadowOf(app).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, restarted.component!!.className)
        assertTrue(restarted.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
