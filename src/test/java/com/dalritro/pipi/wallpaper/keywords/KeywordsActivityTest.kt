package com.dalritro.pipi.wallpaper.keywords

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi

/**
 * Job 5: a home keyword opens its list, titled with the keyword, which loads the server's wallpapers as it opens;
 * a tap on one opens the detail screen. (The list's cards stop on a hidden colour when drawn,
 * MakeHistoryAdapter.kt:21, so the screen is not shown.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeywordsActivityTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    @Test
    fun aKeywordOpensItsListAndATapOpensAWallpaper() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        KeywordsActivity.start(home, KeyWordsBean().apply { id = 2; wd = "Animals" })
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(KeywordsActivity::class.java, intent).create().start().get()
        val list = activity.findViewById<RecyclerView>(R.id.keywordsRecyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val end = System.currentTimeMillis() + 15_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("Animals", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue("no wallpaper shown", adapter.data.isNotEmpty())
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 0)
        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
