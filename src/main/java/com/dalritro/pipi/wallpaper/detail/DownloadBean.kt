/*
 * Wraps a WallPaperBean in a kept data class whose toString appends the wrapped bean after a
 * decoded prefix.
 */
package com.dalritro.pipi.wallpaper.detail

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

@Keep
data class DownloadBean(var wallPaperBean: WallPaperBean) {
    override fun toString(): String {
        return "${StringDecoder.decrypt("")}$wallPaperBean)"
    }
}
