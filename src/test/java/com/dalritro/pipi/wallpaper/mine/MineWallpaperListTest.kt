/*
 * Drives WallPaperApi directly with a recording WallPaperListView2, without any screen. The three
 * tests cover a page served by the local server, an answer with no data field, and an address
 * where nothing answers. Each waits on the main looper for up to 15 s until the list has either
 * data or a failure, then checks which of the two it was.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.WallPaperApi
import unnamed.WallPaperListView2

/**
 * The "my wallpapers" lists (collected, downloaded: WallPaperListAct / WallpaperList4MineFragment) load
 * their page through WallPaperApi, which hands the wallpapers of the answer to the list, or tells it the page
 * could not be loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineWallpaperListTest {
    @get:Rule val api = LocalApi()

    /**
     * Records the last list handed over and whether onLoadError ran; the error's message is
     * ignored.
     */
    private class MineList : WallPaperListView2 {
        var loaded: ArrayList<WallPaperBean>? = null
        var failed = false

        override fun onDataLoaded(items: ArrayList<WallPaperBean>) {
            loaded = items
        }

        override fun onLoadError(message: Int) {
            failed = true
        }
    }

    @Test
    fun theListGetsTheWallpapersOfItsPage() {
        api.start()
        val list = MineList()

        WallPaperApi(list).fetchWallPapersByCategory(1, "", 10, 0)
        // The wait ends on either outcome, so a wrong outcome shows up in the asserts below rather
        // than as a timeout.
        awaitMain(15_000) { list.loaded != null || list.failed }

        assertFalse(list.failed)
        assertTrue("no wallpaper in the list", list.loaded!!.isNotEmpty())
    }

    @Test
    fun anAnswerWithoutWallpapersGivesAnEmptyList() {
        // The answer succeeds but has no data: the list must still be told, with an empty list
        // rather than an error.
        api.answerWith(200, "{\"success\":true,\"code\":0,\"msg\":\"ok\"}")
        val list = MineList()

        WallPaperApi(list).fetchWallPapersByCategory(1, "", 10, 0)
        awaitMain(15_000) { list.loaded != null || list.failed }

        assertFalse(list.failed)
        assertTrue(list.loaded!!.isEmpty())
    }

    @Test
    fun theListIsToldWhenThePageCannotBeLoaded() {
        // Nothing answers at this address, so the call has to end in onLoadError.
        api.pointAt("http://127.0.0.1:1/")
        val list = MineList()

        WallPaperApi(list).fetchWallPapersByCategory(1, "", 10, 0)
        awaitMain(15_000) { list.loaded != null || list.failed }

        assertTrue(list.failed)
    }
}
