package com.dalritro.pipi.wallpaper.act

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.JsBridge2

/**
 * The H5 desk opens its page with the app's JS bridge, which tells the page that a new user is not VIP.
 * (The page's address is hidden, DeskWebView.kt:31; its "grant VIP" call goes to a hidden ARouter route,
 * VipRouter.kt:17.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeskActTest {

    @Test
    fun theDeskPageGetsTheBridgeWhichTellsANewUserIsNotVip() {
        val activity = Robolectric.buildActivity(DeskAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val web = activity.findViewById<WebView>(R.id.seahorseWebview)

        assertTrue(web.settings.javaScriptEnabled)
        val bridge = shadowOf(web).getJavascriptInterface("") as JsBridge2

        assertFalse(bridge.isVip())
    }
}
