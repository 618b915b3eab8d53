package com.dalritro.pipi.wallpaper.search

import android.app.Application
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.HomeDataLoader
import unnamed.SearchView

/**
 * The search results page's loader (HomeDataLoader, as WallpaperList4SearchFragment uses it) asks the API
 * server for a keyword and hands the wallpapers found, with the keyword, to the page; when the server can't be
 * reached the page is told the search failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchResultsTest {
    @get:Rule val api = LocalApi()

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

    @Test
    fun aSearchHandsTheWallpapersFoundToThePage() {
        api.start()
        val page = Page()
        HomeDataLoader().apply { setWallPaperListener(page) }.loadWallPapers("hills", 0)

        awaitMain(15_000) { page.found != null || page.failed }

        assertEquals("hills", page.keyword)
        assertTrue("no wallpaper found", page.found!!.isNotEmpty())
        assertTrue(page.found!!.all { it.id > 0 && !it.wallpaperImg.isNullOrEmpty() })
    }

    @Test
    fun aSearchThatCannotReachTheServerIsReportedAsFailed() {
        api.pointAt("http://127.0.0.1:1/")
        val page = Page()
        HomeDataLoader().apply { setWallPaperListener(page) }.loadWallPapers("hills", 0)

        awaitMain(15_000) { page.found != null || page.failed }

        assertTrue(page.failed)
        assertEquals(null, page.found)
    }
}
