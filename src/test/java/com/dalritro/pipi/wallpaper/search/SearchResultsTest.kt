package com.dalritro.pipi.wallpaper.search

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi
import unnamed.HomeDataLoader
import unnamed.SearchView

/**
 * Job 7: the search results page's loader (HomeDataLoader, as WallpaperList4SearchFragment uses it) asks the API
 * server for a keyword and hands the wallpapers found, with the keyword, to the page; when the server can't be
 * reached the page is told the search failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchResultsTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    private class Page : SearchView {
        var found: ArrayList<WallPaperBean>? = null
        var keyword: String? = null
        var failed = false

        override fun showWallPapers(list: ArrayList<WallPaperBean>, keyword: String) {
            found = list
            this.keyword = keyword
        }

        override fun onLoadError(code: Int) {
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
    fun aSearchHandsTheWallpapersFoundToThePage() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val page = Page()
        HomeDataLoader().apply { setWallPaperListener(page) }.loadWallPapers("hills", 0)

        await { page.found != null || page.failed }

        assertEquals("hills", page.keyword)
        assertTrue("no wallpaper found", page.found!!.isNotEmpty())
        assertTrue(page.found!!.all { it.id > 0 && !it.wallpaperImg.isNullOrEmpty() })
    }

    @Test
    fun aSearchThatCannotReachTheServerIsReportedAsFailed() {
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val page = Page()
        HomeDataLoader().apply { setWallPaperListener(page) }.loadWallPapers("hills", 0)

        await { page.found != null || page.failed }

        assertTrue(page.failed)
        assertEquals(null, page.found)
    }
}
