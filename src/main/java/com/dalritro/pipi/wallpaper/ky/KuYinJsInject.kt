package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import unnamed.KuYinJsListener

/** The object the KuYin H5 page calls: it closes the page, or reports the subscription's result. */
class KuYinJsInject {
    private var listener: KuYinJsListener? = null

    fun setListener(listener: KuYinJsListener) {
        this.listener = listener
    }

    @JavascriptInterface
    fun close() {
        listener?.close()
    }

    @JavascriptInterface
    fun subscribeResult(orderId: String) {
        listener?.subscribeResult(orderId)
    }
}
