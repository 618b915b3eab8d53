/*
 * Checks that opening the avatar screen adds the gallery fragment and its category pager, and that
 * this sends a request to the local server.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.app.Application
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The avatar screen opens its gallery, which asks the server for the avatar categories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvatarActTest {
    @get:Rule val api = LocalApi()

    @Test
    fun theAvatarScreenOpensItsGalleryAndAsksForTheCategories() {
        // Starts the server before the activity is built, so the screen's first request reaches
        // it.
        val server = api.start()
        val activity = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        // Waits at most 15 seconds until a request has arrived.
        awaitMain(15_000) { server.requests().isNotEmpty() }
        // Gives the response time to arrive before the main looper runs its queued work.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.fragments.any { it is AvatarFragment })
        assertTrue(activity.findViewById<ViewPager2>(R.id.vpCategory) != null)
        assertTrue(server.requests().isNotEmpty())
    }
}
