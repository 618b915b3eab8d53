package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi
import unnamed.StringDecoder

/** LauncherPresenter's routing at the end of the start chain (goToNextPage), from the launcher's intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LauncherRoutingTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server.stop()
    }

    private fun routeOf(intent: Intent): Pair<String?, Boolean> {
        val controller = Robolectric.buildActivity(MyLauncherActivity::class.java, intent).setup()
        val activity = controller.get()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) return next.component?.className to activity.isFinishing
            Thread.sleep(20)
        }
        return null to activity.isFinishing
    }

    @Test
    fun aPlainLaunchOpensMainActivityAndClosesTheSplash() {
        val (target, finished) = routeOf(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals(MainActivity::class.java.name, target)
        assertTrue(finished)
    }

    @Test
    fun aDailyPickPushOpensTheDailyPicks() {
        // DayRecommendActivity.hasIntentFlag reads a JSON object in the intent's data: {<hidden>: {<hidden>: true}}
        val key = StringDecoder.decrypt("")
        val data = "{\"$key\":{\"$key\":true}}"
        val (target, _) = routeOf(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
        assertEquals(DayRecommendActivity::class.java.name, target)
    }

    @Test
    fun aLaunchRoutesOnlyOnce() {
        val controller = Robolectric.buildActivity(MyLauncherActivity::class.java).setup()
        val activity = controller.get()
        val deadline = System.currentTimeMillis() + 30_000
        var started = 0
        while (System.currentTimeMillis() < deadline && !activity.isFinishing) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(activity).nextStartedActivity != null) started++
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(activity).nextStartedActivity != null) started++
        assertEquals(1, started)
    }
}
