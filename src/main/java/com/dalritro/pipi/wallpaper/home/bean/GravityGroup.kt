package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One layer of a 3D gravity wallpaper; a non-empty maskUrl marks a masked layer. */
@Keep
class GravityGroup : Serializable {
    var index: Int = 0
    var imgUrl: String? = null
    var maskUrl: String? = null
}
