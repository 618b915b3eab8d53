package com.dalritro.pipi.wallpaper.base

import android.app.Application
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A first-commit screen on BaseActivity (the widget course page) opens with its layout: BaseActivity sets
 * getLayoutId's layout, calls initView (the page's web view set up) and then loadPage (the page loaded), and
 * keeps the screen as the top and current one until it is destroyed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityScreenTest {

    @Test
    fun widgetCourseOpensWithItsLayoutAndRunsItsHooksInOrder() {
        val controller = Robolectric.buildActivity(WidgetCourseAct::class.java).setup()
        val activity = controller.get()

        assertNotNull(activity.findViewById<TextView>(R.id.tvTitle))
        val webView = activity.findViewById<WebView>(R.id.mWebView)
        assertTrue(webView.settings.javaScriptEnabled)
        assertNotNull(shadowOf(webView).lastLoadedUrl)
        assertSame(activity, BaseActivity.getTopActivity())
        assertSame(activity, BaseActivity.currentActivity())

        controller.pause().stop().destroy()
        assertFalse(BaseActivity.getActivityStack().contains(activity))
    }
}
