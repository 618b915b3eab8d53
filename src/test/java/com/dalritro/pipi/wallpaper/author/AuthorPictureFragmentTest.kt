package com.dalritro.pipi.wallpaper.author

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
 * An author's picture list gets the wallpapers the server gives for the author, and a tap on one opens the
 * detail screen. (The list's cards stop on a hidden background colour when drawn, AuthorAdapter.kt:24, and
 * AuthorUserInfoActivity, which hosts the list, on a hidden tab colour, AuthorUserInfoActivity.kt:59.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorPictureFragmentTest {
    @get:Rule val api = LocalApi()

    @Test
    fun theAuthorsPicturesShowAndATapOpensOne() {
        api.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().get() // not shown: its cards are not drawn
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AuthorPictureFragment("studio")).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        awaitMain(15_000) { adapter.data.isNotEmpty() }

        assertTrue("no picture shown", adapter.data.isNotEmpty())
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 0)
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }
}
