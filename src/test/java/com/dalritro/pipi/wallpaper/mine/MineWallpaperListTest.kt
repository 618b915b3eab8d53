package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi
import unnamed.WallPaperApi
import unnamed.WallPaperListView2

/**
 * Job 15: the "my wallpapers" lists (collected, downloaded: WallPaperListAct / WallpaperList4MineFragment) load
 * their page through WallPaperApi, which hands the wallpapers of the answer to the list, or tells it the page
 * could not be loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineWallpaperListTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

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

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theListGetsTheWallpapersOfItsPage() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val list = MineList()

        WallPaperApi(list).fetchWallPapersByCategory(1, "", 10, 0)
        await { list.loaded != null || list.failed }

        assertFalse(list.failed)
        assertTrue("no wallpaper in the list", list.loaded!!.isNotEmpty())
    }

    @Test
    fun theListIsToldWhenThePageCannotBeLoaded() {
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val list = MineList()

        WallPaperApi(list).fetchWallPapersByCategory(1, "", 10, 0)
        await { list.loaded != null || list.failed }

        assertTrue(list.failed)
    }
}
