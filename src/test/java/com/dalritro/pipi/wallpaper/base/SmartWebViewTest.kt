package com.dalritro.pipi.wallpaper.base

import android.app.Application
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web view of the auto-renewal terms: back goes back through its pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartWebViewTest {

    /** One back press reaches the view as the key's down and then its up (the system hands both to the listener). */
    @Test
    fun oneBackPressGoesBackOnePage() {
        val view = SmartWebView<Any>(RuntimeEnvironment.getApplication())
        val pages = shadowOf(view.webView)
        pages.pushEntryToHistory("https://example.com/1")
        pages.pushEntryToHistory("https://example.com/2")
        pages.pushEntryToHistory("https://example.com/3")

        view.onUnhandledKeyEvent(view, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        view.onUnhandledKeyEvent(view, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

        assertEquals("https://example.com/2", view.webView!!.originalUrl)
    }
}
