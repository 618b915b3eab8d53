/*
 * Once a download succeeds, shows a non-cancelable DownloadSuccessHintDialog built from the
 * activity, the type and the wallpaper bean; a failure does nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback
import unnamed.DialogBuilder

class DownloadSuccessCallback(
    private val activity: Activity,
    private val type: Int,
    private val bean: WallPaperBean
) : Callback {
    override fun onSuccess(t: Any?) {
        // The payload t is ignored; the dialog content comes only from constructor values.
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setCustomDialog(DownloadSuccessHintDialog(activity, type, bean))
        .show()
    }

    override fun onFailed() {
    }
}
