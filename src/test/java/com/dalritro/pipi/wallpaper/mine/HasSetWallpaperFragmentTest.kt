package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The set-history list (HasSetWallpaperFragment) shows the wallpapers the server gives for its page, and a
 * tap opens the detail screen. (Its host, HasSetHistoryActivity, stops on a hidden tab colour,
 * HasSetHistoryActivity.kt:49, so the list is hosted as the author list is.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HasSetWallpaperFragmentTest {
    @get:Rule val api = LocalApi(started = true)

    @Test
    fun theSetWallpapersShowAndATapOpensOne() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HasSetWallpaperFragment().withPageNum(0)).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        awaitMain(15_000) { adapter.data.isNotEmpty() }

        assertTrue("no wallpaper shown", adapter.data.isNotEmpty())
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 0)
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }
}
