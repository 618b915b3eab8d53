package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.ApiServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi
import unnamed.WallpaperClickState

/**
 * Job 15: the "my wallpapers" screen shows its page from the server, and a collect or an undone like made on the
 * detail screen changes that wallpaper's counts in the list (only that one).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallPaperListActTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    @Test
    fun theListShowsItsPageAndFollowsCollectsAndLikes() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val controller = Robolectric.buildActivity(WallPaperListAct::class.java).setup()
        val activity = controller.get()
        val end = System.currentTimeMillis() + 15_000
        while (activity.adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        @Suppress("UNCHECKED_CAST")
        val shown = activity.adapter.data as List<WallPaperBean>
        assertTrue("nothing shown", shown.size >= 2)
        val first = shown[0]
        val second = shown[1]
        val collects = first.collectNum
        val likes = first.likeNum
        val otherCollects = second.collectNum

        EventBus.getDefault().post(WallpaperClickState(wallpaperId = first.id, isClickCol = true))
        EventBus.getDefault().post(WallpaperClickState(wallpaperId = first.id, isClickCancelLike = true))

        assertEquals(collects + 1, first.collectNum)
        assertTrue(first.collectStatus)
        assertEquals(likes - 1, first.likeNum)
        assertFalse(first.likeStatus)
        assertEquals(otherCollects, second.collectNum)
        controller.pause().stop().destroy()
    }
}
