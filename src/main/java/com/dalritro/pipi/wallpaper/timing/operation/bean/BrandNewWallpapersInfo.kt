/*
 * Holds a list of wallpaper items plus a background image URL and color.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class BrandNewWallpapersInfo {
    var wps: ArrayList<WallpapersInfoImp> = ArrayList()
    var bgUrl: String? = ""
    var bgColor: String? = ""
}
