package com.dalritro.pipi.wallpaper.video_community

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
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
import java.net.HttpURLConnection
import java.net.URL

/**
 * The video community screen asks the API server for its first page and lists what comes back.
 * The request's keys are hidden strings (VideoCommunityPresenter.kt:70-71): the page size overwrites the page number,
 * so the server answers the page the size names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoCommunityListTest {

    @get:Rule val api = LocalApi(started = true)
    private val server get() = api.server

    /** What the server answers to the body the screen sent. */
    private fun answerTo(body: String): Int {
        val connection = URL(server.baseUrl()).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText()).getJSONArray("data").length()
    }

    @Test
    fun screenListsTheServersAnswer() {
        val screen = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        awaitMain(10_000) { server.requests().isNotEmpty() }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        val sent = server.requests().single().body
        assertTrue(sent, JSONObject(sent).has(""))
        assertTrue(screen.findViewById<RecyclerView>(R.id.rcvList).adapter === screen.adapter)
        assertEquals(answerTo(sent), screen.adapter.data.size)
    }

    @Test
    fun detailScreenOpensWithoutItsList() {
        // recreated after the process died: the list handed over in memory is gone
        VideoCommunityDetailAct.setData(null)
        val screen = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()

        assertEquals(0, screen.adapter.data.size)
    }
}
