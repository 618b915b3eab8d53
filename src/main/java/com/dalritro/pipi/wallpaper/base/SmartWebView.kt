/*
 * Wraps a WebView inflated from layout_smart_web_view inside a RelativeLayout, sets it up for
 * JavaScript, zoom and multiple windows, and turns the Back key into WebView history navigation.
 * Construction inflates the view, applies settings and registers the key listener, in that order.
 * The public methods just forward to webView and do nothing while it is null.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat

import com.dalritro.pipi.wallpaper.R

import unnamed.AppConfig

class SmartWebView<E> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    var webView: android.webkit.WebView? = null

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(jsApi: Any, jsName: String) {
        webView?.addJavascriptInterface(jsApi, jsName)
    }

    fun canGoBack() = webView?.canGoBack() ?: false

    fun goBack() {
        webView?.goBack()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    /**
     * initView must run first, because setupWebView reaches webView through ?.apply; before
     * inflation, every setting would be silently skipped.
     */
    init {
        initView()
        setupWebView()
        registerKeyListener()
    }

    private fun registerKeyListener() {
        // From API 28, the compat listener receives key events that no view consumed; below that,
        // the plain OnKeyListener is used, and it only gets events dispatched to this layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Only ACTION_DOWN is handled, so one press steps back one page rather than twice, which
        // would happen if the matching ACTION_UP were handled too.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (canGoBack()) {
                goBack()
                return true
            }
        }
        // Returns false when there is no history or the key is not Back, so the event reaches the
        // Activity as usual.
        return false
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()

            settings.apply {
                configureSettings(this)
            }

            // This is a static, process-wide switch, so it affects every WebView in the app, not
            // just this one.
            WebView.setWebContentsDebuggingEnabled(AppConfig.isCanDebug)
        }
    }

    private fun configureSettings(webSettings: WebSettings) {
        webSettings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            setLoadsImagesAutomatically(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(true)
        }
    }
}
