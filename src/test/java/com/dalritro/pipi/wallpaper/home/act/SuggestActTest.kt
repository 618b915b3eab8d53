/*
 * Drives SuggestAct through Robolectric with the LocalApi rule. One test starts the local server
 * and uses its recorded requests to check two things: a submit with an empty box sends nothing,
 * and a filled box sends a request and finishes the activity. The other test points the API at an
 * address where nothing answers and checks only the input's length limit, so it needs no network.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A wallpaper suggestion typed in SuggestAct is sent to the server and the page closes once it is taken;
 * nothing is sent while the box is empty, and a suggestion is cut to 50 characters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuggestActTest {
    @get:Rule val api = LocalApi()

    @Test
    fun aSuggestionIsSentAndThePageCloses() {
        // start() returns the server whose requests() list shows whether the page sent anything.
        val server = api.start()
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()

        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        // Idling runs whatever the click queued on the main looper, so the empty list afterwards
        // means nothing was sent rather than not sent yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.requests().isEmpty())

        activity.findViewById<EditText>(R.id.edtSuggestInput).setText("More pictures of cats")
        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        // The send completes asynchronously, so this waits on the main thread, for up to 15 000
        // ms, until the activity is finishing.
        awaitMain(15_000) { activity.isFinishing }

        assertTrue(server.requests().isNotEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLongSuggestionIsCutTo50Characters() {
        // No server is started. The API goes to port 1 on the loopback address, so this test
        // relies on no response.
        api.pointAt("http://127.0.0.1:1/")
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSuggestInput)

        input.setText("x".repeat(60))

        // Sixty characters go in and fifty are kept: the field cuts the text rather than refusing
        // it, and typing alone does not close the page.
        assertEquals(50, input.text.length)
        assertFalse(activity.isFinishing)
    }
}
