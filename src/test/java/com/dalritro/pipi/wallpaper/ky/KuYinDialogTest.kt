/*
 * Shows KuYinDialog through DialogBuilder in an AppCompatActivity and counts the KuYinCallback
 * calls: opened and success both add to one count, fail to another. After idling, it compares the
 * WebView's last loaded address with the dialog's url. It then takes the KuYinJsInject bridge from
 * the WebView's shadow and passes subscribeResult a JSON object whose result field holds a value
 * the dialog does not recognise.
 */
package com.dalritro.pipi.wallpaper.ky

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.pipi.wallpaper.base.DeviceInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DialogBuilder
import unnamed.KuYinCallback

/**
 * The video-ringtone pop-up opens the ringtone H5 page for this device (its address ends with the
 * device's id) with the page's JS bridge; a subscription result the app can't read is taken as a failure and
 * closes the pop-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KuYinDialogTest {

    @Test
    fun theRingtonePageOpensForThisDeviceAndAnUnknownResultFails() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the dialog is built, so its views inflate with the app's style
        // attributes.
        activity.setTheme(R.style.AppTheme)
        var failed = 0
        var succeeded = 0
        // opened and success share the succeeded count, so the final zero also shows that the open
        // callback never fired.
        val dialog = KuYinDialog(activity, object : KuYinCallback {
            override fun opened() {
                succeeded++
            }

            override fun success() {
                succeeded++
            }

            override fun fail() {
                failed++
            }
        })
        DialogBuilder.Builder(activity).asCustom(dialog).show()
        // Showing the dialog is queued on the main looper. Idling lets the WebView be created and
        // start loading before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val web = dialog.findViewById<WebView>(R.id.mWebView)
        val loaded = shadowOf(web).lastLoadedUrl
        assertEquals(dialog.url, loaded)
        assertTrue(loaded.endsWith(DeviceInformation.getDeviceId()))

        val bridge = shadowOf(web).getJavascriptInterface("") as KuYinJsInject
        bridge.subscribeResult("{\"result\":\"unknown\"}")
        // Idling runs any work the bridge queued on the main thread before the counts and isShow
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, failed)
        assertEquals(0, succeeded)
        assertFalse(dialog.isShow)
    }
}
