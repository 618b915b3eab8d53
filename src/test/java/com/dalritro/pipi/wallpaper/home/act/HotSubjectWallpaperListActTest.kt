package com.dalritro.pipi.wallpaper.home.act

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The hot-topic list shows the server's topic groups, each closed by a "more" item, and for a user
 * without VIP puts the VIP group third. (The server's stand-in can't tell the topic route, hidden in
 * EventTracker.postTagGroupList, so it is given topic groups as its list.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotSubjectWallpaperListActTest {
    @get:Rule val api = LocalApi()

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
        api.start(topicGroups())
        val activity = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        awaitMain(15_000) { activity.adapter.data.isNotEmpty() }

        val shown = activity.adapter.data
        assertEquals(4, shown.size)
        assertEquals(1, shown[2].itemType)
        assertEquals(listOf(0, 0, 0), shown.filter { it.itemType != 1 }.map { it.itemType })
        assertEquals(4, shown[0].list!!.last().type)
        assertEquals(activity.adapter, activity.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter)
    }
}
