/*
 * Runs WallPaperList44KActivity against the LocalApi server. The first test waits for the first
 * page in the BaseQuickAdapter, lays out the list so a child exists to click, and checks that the
 * started intent names DetailActivity. The second loads the first page, then stops the server and
 * sets pageIndex to 2. It then triggers the adapter's load-more module and expects the status to
 * settle on Fail.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import localserver.layOutScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The 4K list shows the server's wallpapers, a tap on one opens the detail screen, and a later page that fails leaves a retry foot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallPaperList44KActivityTest {
    @get:Rule val api = LocalApi()

    @Test
    fun theListShowsTheServersWallpapersAndATapOpensOne() {
        api.start()
        val activity = Robolectric.buildActivity(WallPaperList44KActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        awaitMain(15_000) { adapter.data.isNotEmpty() }
        // A RecyclerView makes no child views until it is measured and laid out, so getChildAt(0)
        // needs this before the click.
        layOutScreen(list)

        assertTrue("no wallpaper shown", adapter.data.isNotEmpty())
        list.getChildAt(0).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun aLaterPageThatFailsLeavesTheFootFailed() {
        api.start()
        val activity = Robolectric.buildActivity(WallPaperList44KActivity::class.java).setup().get()
        val adapter = activity.wallPaperListAdapter
        awaitMain(15_000) { adapter.data.isNotEmpty() }

        // The server stops only after the first page has arrived, so only the later request fails.
        api.server.stop()
        // pageIndex is set by hand so the load-more request counts as a later page.
        activity.pageIndex = 2
        adapter.loadMoreModule.loadMoreToLoading()
        // This waits until the status leaves Loading, whichever state it ends in, and the next
        // line asserts which one.
        awaitMain(15_000) { adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
    }
}
