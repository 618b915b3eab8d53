/*
 * Opens a web page in a WebView with JavaScript and DOM storage turned on. The page is the URL
 * passed in the intent, or the ringtone URL from the app config when none is passed. System back
 * first steps back through the page history and closes only when there is none, while the back
 * image always closes. Launcher builds the intent, and both companion start methods open the
 * default page.
 */
package com.dalritro.pipi.wallpaper.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import unnamed.AppConfigManager

/**
 * Shows an H5 page: the video-ringtone page (the server's VideoRingtoneConfig.videoRingtoneUrl) unless a URL
 * is given.
 */
class WebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<ImageView>(R.id.imgWebBack).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra(EXTRA_URL) ?: AppConfigManager.ringtoneConfig.videoRingtoneUrl
        // A null or empty URL leaves the view blank.
        if (!url.isNullOrEmpty()) webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    /** Opens the page. */
    class Launcher {
        fun open(context: Context, url: String? = null) {
            val intent = Intent(context, WebViewActivity::class.java)
            // Without a url the extra is omitted, so onCreate falls back to the config URL.
            if (url != null) intent.putExtra(EXTRA_URL, url)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        const val EXTRA_URL = "url"

        @JvmField
        val launcher = Launcher()

        @JvmStatic
        fun start(context: Context) = launcher.open(context)

        @JvmStatic
        fun startWebView(context: Context) = launcher.open(context)
    }
}
