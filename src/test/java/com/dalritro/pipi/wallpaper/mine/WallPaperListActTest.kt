/*
 * Starts the local server, builds WallPaperListAct and waits for its adapter to fill. It then
 * posts two WallpaperClickState events for the first wallpaper: a collect and a cancelled like.
 * Counts are read before and after on the same bean objects, so the list must change them in
 * place; a second wallpaper checks that only the targeted one changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.WallpaperClickState

/**
 * The "my wallpapers" screen shows its page from the server, and a collect or an undone like made on the
 * detail screen changes that wallpaper's counts in the list (only that one).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallPaperListActTest {
    @get:Rule val api = LocalApi()

    @Test
    fun theListShowsItsPageAndFollowsCollectsAndLikes() {
        api.start()
        val controller = Robolectric.buildActivity(WallPaperListAct::class.java).setup()
        val activity = controller.get()
        awaitMain(15_000) { activity.adapter.data.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val shown = activity.adapter.data as List<WallPaperBean>
        // A second item is needed to show that its counts stay untouched.
        assertTrue("nothing shown", shown.size >= 2)
        val first = shown[0]
        val second = shown[1]
        val collects = first.collectNum
        val likes = first.likeNum
        val otherCollects = second.collectNum

        // The asserts follow with no looper idle, so they rely on delivery during post. For
        // example, 5 collects and 3 likes must become 6 and 2.
        EventBus.getDefault().post(WallpaperClickState(wallpaperId = first.id, isClickCol = true))
        EventBus.getDefault().post(WallpaperClickState(wallpaperId = first.id, isClickCancelLike = true))

        assertEquals(collects + 1, first.collectNum)
        assertTrue(first.collectStatus)
        assertEquals(likes - 1, first.likeNum)
        assertFalse(first.likeStatus)
        assertEquals(otherCollects, second.collectNum)
        // Runs the activity to destroyed so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
