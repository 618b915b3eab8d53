/*
 * Shows a web page in a WebView, built from a debug or release host chosen by AppConfig.isDebug
 * plus a fixed path. initView sets the title, configures the WebView and registers AppIdBridge as
 * a JavaScript interface, and loadPage then loads the URL.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AppConfig
import unnamed.AppIdBridge
import unnamed.StringDecoder

class WidgetCourseAct : BaseActivity() {

    var jsInterfaceName = StringDecoder.decrypt("")
    var debugHost = StringDecoder.decrypt("")
    var releaseHost = StringDecoder.decrypt("")
    var path = StringDecoder.decrypt("")

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_course
    }


    override fun initView() {
        super.initView()
        tvTitle.setText(StringDecoder.decrypt(""))
        setupWebView()
    }


    private fun setupWebView() {
        mWebView.setWebChromeClient(WebChromeClient())
        // Remote inspection of page contents is turned on only for debug builds.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug)

        mWebView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            // A wide viewport combined with overview mode fits the page to the screen width.
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            // Pinch zoom works without the on-screen zoom buttons.
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(false)
        }
        // Scripts in the page reach AppIdBridge under jsInterfaceName, and the interface has to be
        // added before the page loads for those scripts to see it.
        mWebView.addJavascriptInterface(AppIdBridge(), jsInterfaceName)
    }

    override fun loadPage() {
        super.loadPage()
        // The path is appended directly to the host, so any separator between them must come from
        // those strings.
        val url = if (AppConfig.isDebug) debugHost else releaseHost
        mWebView.loadUrl(url + path)
    }

    override fun onPageVisible() {
        super.onPageVisible()
    }

}
