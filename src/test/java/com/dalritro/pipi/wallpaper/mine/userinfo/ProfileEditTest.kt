package com.dalritro.pipi.wallpaper.mine.userinfo

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.DialogBuilder
import unnamed.GenderListener

/** A gender picked in GenderDialog is sent to the API server, and the dialog's listener hears the answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileEditTest {
    @get:Rule val api = LocalApi()

    @Test
    fun pickedGenderIsSentAndTheListenerHearsTheAnswer() {
        val server = api.start()
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val results = ArrayList<String?>()
        DialogBuilder.Builder(activity).asCustom(GenderDialog(activity, 1, object : GenderListener {
            override fun onResult(gender: String?) {
                results.add(gender)
            }
        })).show()
        shadowOf(Looper.getMainLooper()).idle()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.girlImge).performClick()
        awaitMain(10_000) { results.isNotEmpty() }

        // the edit (every key hidden: the chosen gender alone) reaches the server as the dialog's first request
        assertEquals("POST", server.requests()[0].method)
        assertEquals("{\"\":2}", server.requests()[0].body)
        // an answer names the gender (its label is hidden: ""); a failure would hand the listener null
        assertEquals(listOf(""), results)
    }
}
