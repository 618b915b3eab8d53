package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A wallpaper of a theme: wpType 0 is a video, 1 a picture; isCustom marks one the user picked himself.
 */
@Keep
data class ThemeWallpaperBean(
    var wpId: Int = 0,
    var wpUrl: String = "",
    var wpType: Int = 1,
    var isCustom: Boolean = false,
    var url: String? = ""
) : Serializable
