/*
 * A function object run on a download error: it shows a short toast and hides the adapter's
 * download progress.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils

import unnamed.StringDecoder

class DownloadErrorAction(
    private val adapter: BaseDetailAdapter
) : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort(StringDecoder.decrypt(""))
        adapter.hideDownloadProgress()
    }
}
