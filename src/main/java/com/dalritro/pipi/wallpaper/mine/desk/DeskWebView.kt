/*
 * Hosts a web page inside this FrameLayout. The inflated layout holds a WebView and a no-network
 * panel. initWebView configures the WebView, attaches page and chrome clients and a JavaScript
 * bridge that carries the caller's WebCallback, then loads a URL fixed at construction. Pop-up
 * windows opened by the page get new WebViews with the same settings. Child views are reached
 * through findViewCached, which memoizes findViewById results until clearCache runs.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import unnamed.AppConfig
import unnamed.CustomWebViewClient
import unnamed.JsBridge2
import unnamed.StringDecoder
import unnamed.WebCallback

class DeskWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {


    /**
     * Chosen once from AppConfig's mode when the view is built; retryLoad reloads this same value,
     * so a later mode change does not affect this instance.
     */
    private val url = if (AppConfig.instance.isPrimaryMode()) {
        StringDecoder.decrypt("")
    } else {
        StringDecoder.decrypt("")
    }
    init {
        inflateLayout()
    }

    /**
     * Inflating with a null parent drops the layout root's layout_ attributes, so addView gives it
     * FrameLayout's default match-parent params.
     */
    private fun inflateLayout() {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null))
    }

    private fun finishActivity() {
        val context = context
        if (context != null) {
            (context as Activity).finish()
        } else {
            throw NullPointerException(StringDecoder.decrypt(""))
        }
    }

    /**
     * Shared by the main WebView and every pop-up WebView. Multiple-window support together with
     * letting scripts open windows is what sends window.open to onCreateWindow below. Zoom is
     * pinch-only because the on-screen controls are hidden.
     */
    private fun configureSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // 缩放
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportMultipleWindows(true)
    }

    private var callback: WebCallback? = null
    /**
     * The steps run in this order so that settings, clients and the bridge are all in place before
     * loadUrl starts the first page. Calling it again registers everything again and reloads.
     */
    fun initWebView(callback: WebCallback?) {
        this.callback = callback
        configureSettings((findViewCached(R.id.seahorseWebview) as WebView).settings)
        (findViewCached(R.id.seahorseWebview) as WebView).webViewClient = CustomWebViewClient()
        (findViewCached(R.id.seahorseWebview) as WebView).webChromeClient =
            object : WebChromeClient() {
                // Hands a new WebView back through the WebViewTransport in resultMsg and sends the
                // message; returning true tells the page a window was created. The new view reuses
                // this chrome client, so its own pop-ups take this path too.
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    val newWebView = WebView(context)
                    applyWebSettings(
                        this@DeskWebView,
                        newWebView.settings
                    )
                    newWebView.webChromeClient = this
                    val transport = resultMsg!!.obj
                    if (transport != null) {
                        (transport as WebView.WebViewTransport).webView = newWebView
                        resultMsg.sendToTarget()
                    } else {
                        throw NullPointerException(StringDecoder.decrypt(""))
                    }
                    return true
                }

                // Shows the alert as a native dialog but confirms the JsResult at once, so the
                // page script carries on without waiting for the dialog to close.
                override fun onJsAlert(
                    view: WebView,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    val appCompatActivity = view.context
                    AlertDialog.Builder(appCompatActivity)
                        .setMessage(message)
                        .setCancelable(true)
                        .show()
                    result!!.confirm()
                    return true
                }
            }

        (findViewCached(R.id.seahorseWebview) as WebView).addJavascriptInterface(JsBridge2().apply { this.listener = callback },
            StringDecoder.decrypt(""))
        (findViewCached(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            retryLoad(this, it)
        }
        (findViewCached(R.id.seahorseWebview) as WebView).loadUrl(url)
    }

    companion object {
        @JvmStatic
        fun applyWebSettings(view: DeskWebView, settings: WebSettings) {
            view.configureSettings(settings)
        }
        private fun retryLoad(deskWebView: DeskWebView, it: View) {
            (deskWebView.findViewCached(R.id.clNoNetRoot) as ConstraintLayout).setVisibility(View.GONE)
            (deskWebView.findViewCached(R.id.seahorseWebview) as WebView).loadUrl(deskWebView.url)
        }
    }


    /**
     * Returns true when it used the back press to step back in page history and hide the
     * no-network panel; false leaves the press to the caller.
     */
    fun handleBackPress(): Boolean {
        if ((findViewCached(R.id.seahorseWebview) as WebView).canGoBack()) {
            (findViewCached(R.id.clNoNetRoot) as ConstraintLayout).setVisibility(View.GONE)
            (findViewCached(R.id.seahorseWebview) as WebView).goBack()
            return true
        }
        return false
    }
    var viewCache: MutableMap< Int , View> = mutableMapOf()
    fun clearCache() {
        viewCache.clear()
    }
    // Cache-based view lookup
    fun findViewCached(viewId: Int): View? {
        // Only views that are found get stored, so a missing ID is searched again on every call.
        // For example, the first lookup of seahorseWebview walks the view tree, and later lookups
        // return the stored view.
        var view = viewCache[viewId]
        if (view == null) {
            view = this.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            } else {
                // View not found, return null
                return null
            }
        }

        // Return the cached view or the newly found view
        return view
    }
}
