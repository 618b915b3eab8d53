package com.dalritro.pipi.wallpaper.guest

import android.app.Application
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi

/**
 * Job 17: the guest-mode picking list asks the server for its wallpapers; when the server can't be reached it
 * shows its no-network panel. (With the server's stand-in the answer is the
 * configuration object: the list's route is hidden, EventTracker.fetch, GuestModeWallpaperListAct.kt:79.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuestModeWallpaperListActTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    private fun idleFor(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun withoutTheServerTheNoNetworkPanelShows() {
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val activity = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java).setup().get()
        val panel = activity.findViewById<View>(R.id.clNoNetRoot)
        idleFor(15_000) { panel.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, panel.visibility)
    }
}
