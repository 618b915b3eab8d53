/*
 * Drives the home list fragments inside a bare FragmentActivity, each added to
 * android.R.id.content with commitNow. Tests that only need the screen's own views point LocalApi
 * at an unreachable loopback port, so every request fails. The others start the server on a JSON
 * file from homeItemsData, wait with awaitMain until the adapter holds data, and lay the list out.
 * They then click the first row and read the next started activity. Other tests call fragment
 * methods directly to check the empty view, the load-more status and the interact tab's pager.
 */
package com.dalritro.pipi.wallpaper.home

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.cp.WallpaperList4CpFragment
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import localserver.layOutScreen
import org.json.JSONObject
import java.io.File
import android.view.View
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A home category's list shows the server's wallpapers, and a tap on one opens the detail screen.
 * The entry row over a category shown first opens the daily picks. A page that fails leaves a retry foot.
 * The home list reads each item as {type, data: wallpaper} (HomeItemBean); its route is hidden
 * (EventTracker.postHomeItems), so the server's stand-in is given wallpapers in that shape.
 * A category's list shows its empty message only while a refresh brings nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeListTest {
    @get:Rule val api = LocalApi()

    /**
     * Reads the stub data and copies each wallpaper into its own "data" field, so every entry
     * works both as a wallpaper and as a {type, data} home item. It sets the first entry's type,
     * writes the result to a temp file deleted at JVM exit, and returns that file's path for
     * api.start.
     */
    private fun homeItemsData(firstItemType: Int = 0): java.nio.file.Path {
        val data = JSONObject(File("stubs/localserver/api-data.json").readText())
        val wallpapers = data.getJSONArray("wallpapers")
        for (i in 0 until wallpapers.length()) {
            val wallpaper = wallpapers.getJSONObject(i)
            // The copy is made from wallpaper.toString() before the put; putting the object into
            // itself would make a cycle that toString could not print.
            wallpaper.put("data", JSONObject(wallpaper.toString()))
        }
        // Only the first item gets a type, since the tests click only the first row.
        wallpapers.getJSONObject(0).put("type", firstItemType)
        val file = File.createTempFile("home-items", ".json")
        file.deleteOnExit()
        file.writeText(data.toString())
        return file.toPath()
    }

    @Test
    fun theDailyPicksEntryOverTheFirstCategoryOpensTheDailyPicks() {
        // Nothing listens on port 1, so loading fails; this test needs only the entry row, not any
        // wallpapers.
        api.pointAt("http://127.0.0.1:1/")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val category = CategoryBean().apply { id = 1; name = "Scenery"; defaultShow = true }
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WallpaperListFragment().withCategory(category).withTabIndex(0)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        host.findViewById<View>(R.id.imgHomeRecommend).performClick()
        // The safe calls make a missing start surface as a null compared against the class name,
        // rather than as a thrown exception.
        assertEquals(DayRecommendActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    private fun firstItemOpens(firstItemType: Int): String? {
        // Each call starts the server on a new data file carrying the requested first-item type.
        api.start(homeItemsData(firstItemType))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(
            android.R.id.content,
            WallpaperListFragment().withCategory(CategoryBean().apply { id = 1; name = "Scenery" }).withTabIndex(1)
        ).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.listHomeTab)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        awaitMain(15_000) { adapter.data.isNotEmpty() }
        // The list has to be laid out so that getChildAt(0) returns a real row to click.
        layOutScreen(list)
        list.getChildAt(0).performClick()
        return shadowOf(host).nextStartedActivity?.component?.className
    }

    /** A home item of the topic kind (2) opens the topic's wallpaper list, one of the daily kind (1) the daily picks. */
    @Test
    fun topicAndDailyItemsOfTheHomeListOpenTheirLists() {
        assertEquals(WallPaperListByTagActivity::class.java.name, firstItemOpens(2))
        // The first server is stopped before the second call starts another one with different
        // data.
        api.server.stop()
        assertEquals(DayRecommendActivity::class.java.name, firstItemOpens(1))
    }

    @Test
    fun aCategoryListShowsTheServersWallpapersAndATapOpensTheDetail() {
        api.start(homeItemsData())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val category = CategoryBean().apply { id = 1; name = "Hills" }
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WallpaperListFragment().withCategory(category).withTabIndex(1)).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.listHomeTab)

        val adapter = list.adapter as BaseQuickAdapter<*, *>
        awaitMain(15_000) { adapter.data.isNotEmpty() }
        layOutScreen(list)

        assertTrue("no wallpaper shown", list.childCount > 0)
        list.getChildAt(0).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    @Test
    fun aCategoryListDropsItsEmptyMessageWhenARefreshBringsWallpapers() {
        api.pointAt("http://127.0.0.1:1/")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperList4CpFragment().withCategory(CategoryBean().apply { id = 1; name = "Hills" })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // Two empty refreshes in a row must leave the empty view showing. The refresh that then
        // brings one wallpaper must remove it and add no header.
        fragment.showWallpapers(arrayListOf())
        fragment.showWallpapers(arrayListOf())
        assertTrue(fragment.adapter.hasEmptyView())
        fragment.showWallpapers(arrayListOf(WallPaperBean(type = 1)))
        assertFalse(fragment.adapter.hasEmptyView())
        assertEquals(0, fragment.adapter.headerLayoutCount)
    }

    @Test
    fun aFailedPageLeavesTheFootFailed() {
        api.start(homeItemsData())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperListFragment().withCategory(CategoryBean().apply { id = 1; name = "Hills" }).withTabIndex(1)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        awaitMain(15_000) { fragment.listTabAdapter.data.isNotEmpty() }

        // The first page has already loaded, so a later page failing (index 0 here) must set the
        // load-more foot to Fail rather than clear the list.
        fragment.showHomeError(0)
        assertEquals(LoadMoreStatus.Fail, fragment.listTabAdapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun theInteractTabOpensWithItsPages() {
        // The tab needs no data; the test checks only that its ViewPager2 has an adapter after
        // creation.
        api.pointAt("http://127.0.0.1:1/")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, InteractFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(host.findViewById<ViewPager2>(R.id.vpHome).adapter)
    }
}
