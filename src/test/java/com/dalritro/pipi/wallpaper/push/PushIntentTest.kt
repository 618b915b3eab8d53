package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.StringDecoder

/**
 * A tapped push notification opens the page its extras name. (The message handler itself stops
 * earlier: PushMessageHandler reads the message's type and url under hidden keys.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushIntentTest {

    @Test
    fun tappedPushOpensItsTargetPageAsNewTask() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the notification's content intent carries the bean JSON under its (hidden) key
        val tapped = Intent().putExtra(StringDecoder.decrypt(""), "{\"targetPage\":2,\"extra\":\"daily\"}")

        PushNotificationCustomManager.handlePushIntent(launcher, tapped)

        val started = shadowOf(launcher).nextStartedActivity
        assertEquals(DayRecommendActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun unreadableExtrasFallBackToTheMainPage() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tapped = Intent().putExtra(StringDecoder.decrypt(""), "not json")

        PushNotificationCustomManager.handlePushIntent(launcher, tapped)

        val started = shadowOf(launcher).nextStartedActivity
        assertEquals("com.dalritro.pipi.wallpaper.main.MainActivity", started.component!!.className)
    }
}
