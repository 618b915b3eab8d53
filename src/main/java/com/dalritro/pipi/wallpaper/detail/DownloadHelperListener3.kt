/*
 * Adapts download events to an optional DownloadCallback<String>: an error becomes onFailure,
 * progress passes current and total through, and success returns the url given at construction.
 * Cancel, retry and wait are ignored.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import unnamed.DownloadHandle
import unnamed.DownloadListener

class DownloadHelperListener3(private val callback: DownloadCallback<String>?,private val url: String) : DownloadListener() {
    override fun onCancel(handle: DownloadHandle?) {

    }

    override fun onError(handle: DownloadHandle?, t: Throwable?) {
        callback?.onFailure()
    }

    override fun onProgress(handle: DownloadHandle?, current: Int, total: Int) {
        callback?.onProgress(current,total)
    }

    override fun onRetry(handle: DownloadHandle?, current: Int, total: Int) {

    }

    override fun onSuccess(handle: DownloadHandle?) {
        callback?.onSuccess(url)
    }

    override fun onWait(handle: DownloadHandle?, current: Int, total: Int) {

    }
}
