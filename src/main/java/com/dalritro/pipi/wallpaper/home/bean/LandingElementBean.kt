package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One element of a landing (parallax) group: its material and how many copies are drawn. */
@Keep
class LandingElementBean : Serializable {
    var materialNo: Int = 0
    var count: Int = 0
}
