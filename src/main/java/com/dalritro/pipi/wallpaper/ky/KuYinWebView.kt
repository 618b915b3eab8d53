/*
 * Hosts an inflated WebView inside a RelativeLayout. Construction inflates the layout, configures
 * the WebView and installs back-key handling. A back press steps back through the page history
 * when there is one; otherwise the event is left for other handlers. loadUrl sends each URL with
 * one extra header whose value is the URL itself, and addJsInterface exposes a host object to page
 * scripts.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AppConfig
import unnamed.StringDecoder

/**
 * 酷音webview自定义view
 */
class KuYinWebView<E> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {


    /**
     * inflateLayout must run first, because mWebView is looked up from the inflated layout.
     */
    init {
        inflateLayout()
        setupWebView()
        setupKeyListener()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    private fun setupWebView() {
        
        with(mWebView) {
            // Colour 0 together with background alpha 0 makes the view transparent, so the parent
            // shows through.
            setBackgroundColor(0)
            background.alpha = 0
            
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            // An initial scale of 100 means 100 percent.
            setInitialScale(100)
            
            settings.apply {
                configureSettings(this)
            }
            
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                // Cookies, including third-party ones, are accepted for this WebView.
                setAcceptThirdPartyCookies(mWebView, true)
            }
            
            requestFocus()
        }
        
        // This is a process-wide static setting, and it is on only when AppConfig.isDebug()
        // returns true.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
    }

    private fun createWebViewClient(): WebViewClient = WebViewClient()
    
    private fun createChromeClient(): WebChromeClient = WebChromeClient()

    private fun configureSettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }

    private fun setupKeyListener() {
        // On API 28 and above, back presses arrive only after other handlers have passed on them.
        // Older versions use a plain OnKeyListener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Only ACTION_DOWN is consumed, so one press goes back one page. With no history the
        // method returns false and the host can handle back itself.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    fun goBack() {
        mWebView?.goBack()
    }

    fun canGoBack(): Boolean {
        return mWebView?.canGoBack() == true
    }

    fun loadUrl(url: String) {
        val header = HashMap<String, String>().apply {
            // The decoded header name is paired with the page's own URL as its value.
            put(StringDecoder.getString(""), url)
        }
        mWebView?.loadUrl(url, header)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(`object`: Any, name: String) {
        mWebView.addJavascriptInterface(`object`, name)
    }
}
