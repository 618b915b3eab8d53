package com.dalritro.pipi.wallpaper.search

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
import unnamed.SearchResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A search shows the wallpapers the server finds in the results page, and a tap on one opens the detail
 * screen. SearchActivity itself stops on a hidden tab colour (SearchActivity.kt:131), so the results page is
 * hosted as SearchActivity.search hands it the words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {
    @get:Rule val api = LocalApi(started = true)

    @Test
    fun aSearchShowsTheWallpapersFoundAndATapOpensOne() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = WallpaperList4SearchFragment().withSourceType(0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, results).commitNow()
        results.search("lake")
        val list = host.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        awaitMain(15_000) { results.wallpapers.isNotEmpty() || (list.adapter?.itemCount ?: 0) != 0 }
        layOutScreen(list)

        assertTrue("no search result shown", list.childCount > 0)
        list.getChildAt(0).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    class Outcomes {
        val seen = ArrayList<SearchResultEvent>()

        @Subscribe
        fun on(event: SearchResultEvent) {
            seen.add(event)
        }
    }

    /** The results page tells the search screen, per source, whether its search found anything (it picks the tab by it). */
    @Test
    fun thePageReportsWhetherItsWordsFoundAnything() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = WallpaperList4SearchFragment().withSourceType(1)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, results).commitNow()
        val outcomes = Outcomes()
        EventBus.getDefault().register(outcomes)
        try {
            for (reachable in listOf(true, false)) {
                if (!reachable) api.pointAt("http://127.0.0.1:1/")
                val before = outcomes.seen.size
                results.search("cat")
                awaitMain(15_000) { outcomes.seen.size != before }
            }
        } finally {
            EventBus.getDefault().unregister(outcomes)
        }

        assertEquals(listOf(1 to true, 1 to false), outcomes.seen.take(2).map { it.type to it.isSuccess })
    }
}
