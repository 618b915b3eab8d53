package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.net.Uri
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import localserver.LocalApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.StringDecoder

/**
 * LauncherPresenter's last steps as its chain runs them: the user-info step's newbie-material callback
 * (MaterialLoadCallback) asks for the video-ringtone config, then EXECUTE_AD_AND_GO shows the splash ad (no ad platform
 * here, so it fails) and goToNextPage picks the page from the launch intent. The launcher is the one the system hands
 * over (attached with its intent); the chain's earlier steps need MainApplication and stop on hidden strings (README,
 * "The start"), and under MainApplication the routing step itself stops at AppConfigManager.kt:222 (user info read
 * under a hidden key that PushManager.kt:50 has filled with a Boolean by then). Push, widget and launcher-shortcut
 * launches carry their flag under one hidden extra name, so the push branch takes them all (and its target page,
 * under that name too, is always the main page); the newbie branch needs the launch count, which nothing counts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LauncherRoutingTest {
    @get:Rule
    val api = LocalApi(started = true)

    private fun launcher(intent: Intent) = Robolectric.buildActivity(MyLauncherActivity::class.java, intent).get()

    private fun nextPage(launcher: MyLauncherActivity): Intent? {
        var next: Intent? = null
        LocalApi.awaitMain(10_000) { shadowOf(launcher).nextStartedActivity?.also { next = it } != null }
        return next
    }

    private fun route(intent: Intent): Pair<MyLauncherActivity, Intent?> {
        val launcher = launcher(intent)
        MaterialLoadCallback(LauncherPresenter(launcher)).onFinish()
        return launcher to nextPage(launcher)
    }

    @Test
    fun aPlainLaunchOpensMainActivityAndClosesTheSplash() {
        val (launcher, next) = route(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun aDailyPickLaunchOpensTheDailyPicks() {
        // DayRecommendActivity.hasIntentFlag reads a JSON object in the intent's data: {<key>: {<key>: true}}
        val key = StringDecoder.decrypt("")
        val (_, next) = route(Intent(Intent.ACTION_VIEW, Uri.parse("{\"$key\":{\"$key\":true}}")))
        assertEquals(DayRecommendActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun aPushLaunchOpensThePushPageInANewTask() {
        val (_, next) = route(Intent().putExtra(PushNotificationCustomManager.FROM_PUSH_EXTRA, true))
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** The user leaves the splash while a step's request is still out: its late answer starts no further step. */
    @Test
    fun aStepThatAnswersAfterTheSplashIsDestroyedGoesNoFurther() {
        val launcher = launcher(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val presenter = LauncherPresenter(launcher)
        presenter.onDestroy()
        MaterialLoadCallback(presenter).onFinish()
        LocalApi.awaitMain(5_000) { launcher.isFinishing }
        assertFalse(launcher.isFinishing)
        assertNull(shadowOf(launcher).nextStartedActivity)
    }
}
