package com.dalritro.pipi.wallpaper.guest

import android.app.Application
import android.view.View
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The guest-mode picking list asks the server for its wallpapers; when the server can't be reached it
 * shows its no-network panel. (With the server's stand-in the answer is the
 * configuration object: the list's route is hidden, EventTracker.fetch, GuestModeWallpaperListAct.kt:79.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuestModeWallpaperListActTest {
    @get:Rule val api = LocalApi()

    @Test
    fun withoutTheServerTheNoNetworkPanelShows() {
        api.pointAt("http://127.0.0.1:1/")
        val activity = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java).setup().get()
        val panel = activity.findViewById<View>(R.id.clNoNetRoot)
        awaitMain(15_000) { panel.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, panel.visibility)
    }
}
