/*
 * Wallpaper item whose only own member is the overridden image URL.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep
import unnamed.FloatItem

@Keep
class WallpapersInfoImp : FloatItem {
    override var imgUrl: String = ""
}
