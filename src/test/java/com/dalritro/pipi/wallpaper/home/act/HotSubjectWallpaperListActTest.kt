package com.dalritro.pipi.wallpaper.home.act

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import localserver.ApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi
import java.io.File

/**
 * Job 5: the hot-topic list shows the server's topic groups, each closed by a "more" item, and for a user
 * without VIP puts the VIP group third. (The server's stand-in can't tell the topic route, hidden in
 * EventTracker.postTagGroupList, so it is given topic groups as its list.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotSubjectWallpaperListActTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    private fun topicGroups(): java.nio.file.Path {
        val data = JSONObject(File("stubs/localserver/api-data.json").readText())
        val wallpaper = data.getJSONArray("wallpapers").getJSONObject(0)
        val groups = JSONArray()
        for (i in 1..15) {
            groups.put(JSONObject().put("id", 200 + i).put("categoryId", 99).put("wallpaperName", "Topic $i")
                .put("name", "Topic $i").put("tags", "").put("list", JSONArray().put(wallpaper)))
        }
        data.put("wallpapers", groups).put("pageSize", 3)
        val file = File.createTempFile("topics", ".json")
        file.deleteOnExit()
        file.writeText(data.toString())
        return file.toPath()
    }

    @Test
    fun theTopicGroupsShowWithAnAdRowThird() {
        server = ApiServer.start(0, topicGroups())
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val activity = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        val end = System.currentTimeMillis() + 15_000
        while (activity.adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val shown = activity.adapter.data
        assertEquals(4, shown.size)
        assertEquals(1, shown[2].itemType)
        assertEquals(listOf(0, 0, 0), shown.filter { it.itemType != 1 }.map { it.itemType })
        assertEquals(4, shown[0].list!!.last().type)
        assertEquals(activity.adapter, activity.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter)
    }
}
