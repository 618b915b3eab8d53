package com.dalritro.pipi.wallpaper.recommend.popular

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The popular picks show the server's pick, and its "set" button (android:onClick="onSetWallpaper") downloads
 * it. The picks' route is hidden (EventTracker.postPopularRecommend), so the server's stand-in can't tell the request
 * from a page of wallpapers: the test's server answers in the page's own shape, {wallpaperList: [...]}, with a
 * wallpaper of the data file whose files the stand-in serves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopularRecommendActivityTest {
    @get:Rule val api = LocalApi()

    @Test
    fun thePickShowsAndItsSetButtonDownloadsIt() {
        val files = api.start().baseUrl()
        val pick = JSONObject(File("stubs/localserver/api-data.json").readText()).getJSONArray("wallpapers").getJSONObject(0)
        for (key in listOf("wallpaperImg", "reSizeImg", "downloadUrl")) pick.put(key, files + pick.getString(key))
        pick.put("videoUrl", pick.getString("downloadUrl"))
        val picks = JSONObject().put("wallpaperList", JSONArray().put(pick))
        api.answerWith(200, JSONObject().put("success", true).put("code", 0).put("data", picks).put("", picks).toString())

        val page = Robolectric.buildActivity(PopularRecommendActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.popularRecyclerView).adapter as PopularRecommendAdapter
        awaitMain(15_000) { adapter.data.isNotEmpty() }
        assertEquals(pick.getLong("id"), adapter.data.single().id.toLong())

        val set = (page.findViewById<View>(R.id.popularRecyclerView).parent as android.view.ViewGroup).getChildAt(1) // the "set" button, under the list
        assertTrue(set.performClick())
        val file = File(WallPaperModuleHelper.getLocalPath(page, adapter.data[0]))
        awaitMain(15_000) { file.exists() && page.findViewById<View>(R.id.detailProgress).visibility == View.GONE }
        assertTrue("the pick was not downloaded", file.length() > 0)
    }
}
