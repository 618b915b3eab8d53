package com.dalritro.pipi.wallpaper.avatar

import android.app.Application
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi

/** Job 52: the avatar screen opens its gallery, which asks the server for the avatar categories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvatarActTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    @Test
    fun theAvatarScreenOpensItsGalleryAndAsksForTheCategories() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val activity = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        val end = System.currentTimeMillis() + 15_000
        while (server!!.requests().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.fragments.any { it is AvatarFragment })
        assertTrue(activity.findViewById<ViewPager2>(R.id.vpCategory) != null)
        assertTrue(server!!.requests().isNotEmpty())
    }
}
