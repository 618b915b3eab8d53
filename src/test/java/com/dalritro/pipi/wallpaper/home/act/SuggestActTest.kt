package com.dalritro.pipi.wallpaper.home.act

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseNetApi

/**
 * Job 16: a wallpaper suggestion typed in SuggestAct is sent to the server and the page closes once it is taken;
 * nothing is sent while the box is empty, and a suggestion is cut to 50 characters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuggestActTest {
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    @Test
    fun aSuggestionIsSentAndThePageCloses() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()

        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server!!.requests().isEmpty())

        activity.findViewById<EditText>(R.id.edtSuggestInput).setText("More pictures of cats")
        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        val end = System.currentTimeMillis() + 15_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(server!!.requests().isNotEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLongSuggestionIsCutTo50Characters() {
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSuggestInput)

        input.setText("x".repeat(60))

        assertEquals(50, input.text.length)
        assertFalse(activity.isFinishing)
    }
}
