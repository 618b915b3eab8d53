/*
 * Builds a data file for the local server from stubs/localserver/api-data.json. In it,
 * "wallpapers" is replaced by six topic groups, each holding the file's first wallpaper, and
 * pageSize is set to 3. The test starts MyAttentionSubjectAct against that file and waits for its
 * HotSubjectAdapter to fill. It checks the first page, lays out the list, clicks the first row's
 * more view and expects WallPaperListByTagActivity to start.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import localserver.layOutScreen
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * "My topics" (MyAttentionSubjectAct, from the mine tab) lists the topics the server gives, and a topic's "more" opens its wallpaper list. (The topic route is hidden, EventTracker.postTagGroupList,
 * so the server's stand-in is given topic groups as its list.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyAttentionSubjectActTest {
    @get:Rule val api = LocalApi()

    private fun topics(): java.nio.file.Path {
        // The relative path resolves against the process's working directory.
        val data = JSONObject(File("stubs/localserver/api-data.json").readText())
        val wallpaper = data.getJSONArray("wallpapers").getJSONObject(0)
        val groups = JSONArray()
        // 0..5 is inclusive: six groups, ids 300 to 305, named "Topic 0" to "Topic 5".
        for (i in 0..5) {
            groups.put(JSONObject().put("id", 300 + i).put("categoryId", 99).put("name", "Topic $i").put("tags", "")
                .put("list", JSONArray().put(wallpaper)))
        }
        // With six groups and pageSize 3, the three rows expected below hold only if the server
        // serves one page of 3.
        data.put("wallpapers", groups).put("pageSize", 3)
        // The temp file is removed when the JVM exits.
        return File.createTempFile("topics", ".json").apply { deleteOnExit(); writeText(data.toString()) }.toPath()
    }

    @Test
    fun theTopicsShowAndMoreOpensATopic() {
        api.start(topics())
        val page = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rcvAttentionList)
        val adapter = list.adapter as HotSubjectAdapter
        awaitMain(15_000) { adapter.data.isNotEmpty() }
        assertEquals(3, adapter.data.size)
        assertTrue(adapter.data.all { it.name!!.startsWith("Topic") && it.list!!.isNotEmpty() })

        // A RecyclerView has no child rows until laid out, so getChildAt(0) needs this first.
        layOutScreen(list)
        list.getChildAt(0).findViewById<TextView>(R.id.tvMore).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(WallPaperListByTagActivity::class.java.name, opened?.component?.className)
    }
}
