package com.dalritro.pipi.wallpaper.keywords

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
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
 * A home keyword opens its list, titled with the keyword, which loads the server's wallpapers as it opens;
 * a tap on one opens the detail screen. (The list's cards stop on a hidden colour when drawn,
 * MakeHistoryAdapter.kt:21, so the screen is not shown.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeywordsActivityTest {
    @get:Rule val api = LocalApi()

    @Test
    fun aKeywordOpensItsListAndATapOpensAWallpaper() {
        api.start()
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        KeywordsActivity.start(home, KeyWordsBean().apply { id = 2; wd = "Animals" })
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(KeywordsActivity::class.java, intent).create().start().get()
        val list = activity.findViewById<RecyclerView>(R.id.keywordsRecyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        awaitMain(15_000) { adapter.data.isNotEmpty() }

        assertEquals("Animals", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue("no wallpaper shown", adapter.data.isNotEmpty())
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 0)
        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
