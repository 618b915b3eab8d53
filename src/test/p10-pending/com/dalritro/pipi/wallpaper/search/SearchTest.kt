package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BaseNetApi

/** Job 7: a search typed in SearchActivity shows the wallpapers the server finds. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun aSearchShowsTheWallpapersFound() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSearch)
        input.setText("sky")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val deadline = System.currentTimeMillis() + 15_000
        var shown = 0
        while (System.currentTimeMillis() < deadline && shown == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = activity.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)?.adapter?.itemCount ?: 0
            Thread.sleep(20)
        }
        assertTrue("no search result shown", shown > 0)
    }
}
