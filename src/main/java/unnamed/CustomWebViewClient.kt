/*
 * Shows a shared progress bar while a page loads and keeps link navigation inside the same
 * WebView.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalritro.pipi.wallpaper.base.constants.Tag

class CustomWebViewClient : WebViewClient() {

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Matched by dismissProgressBar in onPageFinished.
        AppConfigManager.showProgressBar()
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Tag.log(StringDecoder.decode("") + url)
        url?.let {
            view?.loadUrl(it)
        }
        // Returning true marks every URL as handled, so links load in this view and never open
        // another app; a null URL is consumed without loading anything.
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        AppConfigManager.dismissProgressBar()
        super.onPageFinished(view, url)
    }
}
