package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/** A particle picture (element) a magic wallpaper can use. */
@Keep
data class ElementBean(
    var materialNo: Int = 0,
    var imgUrl: String? = null
) : Serializable
