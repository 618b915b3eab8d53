package com.dalritro.pipi.wallpaper.home.act

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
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

/** Job 5: the 4K list shows the server's wallpapers, and a tap on one opens the detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallPaperList44KActivityTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    @Test
    fun theListShowsTheServersWallpapersAndATapOpensOne() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val activity = Robolectric.buildActivity(WallPaperList44KActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val end = System.currentTimeMillis() + 15_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue("no wallpaper shown", adapter.data.isNotEmpty())
        list.getChildAt(0).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
