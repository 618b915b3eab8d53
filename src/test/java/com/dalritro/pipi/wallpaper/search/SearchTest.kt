package com.dalritro.pipi.wallpaper.search

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi
import unnamed.SearchResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Job 7: a search shows the wallpapers the server finds in the results page, and a tap on one opens the detail
 * screen. SearchActivity itself stops on a hidden tab colour (SearchActivity.kt:131), so the results page is
 * hosted as SearchActivity.search hands it the words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun aSearchShowsTheWallpapersFoundAndATapOpensOne() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = WallpaperList4SearchFragment().withSourceType(0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, results).commitNow()
        results.search("lake")
        val list = host.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline && results.wallpapers.isEmpty() && (list.adapter?.itemCount ?: 0) == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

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
                if (!reachable) System.setProperty(BaseNetApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
                val before = outcomes.seen.size
                results.search("cat")
                val deadline = System.currentTimeMillis() + 15_000
                while (System.currentTimeMillis() < deadline && outcomes.seen.size == before) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
            }
        } finally {
            EventBus.getDefault().unregister(outcomes)
        }

        assertEquals(listOf(1 to true, 1 to false), outcomes.seen.take(2).map { it.type to it.isSuccess })
    }
}
