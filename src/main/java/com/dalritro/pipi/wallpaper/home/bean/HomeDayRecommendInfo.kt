/*
 * Holds a day string, recommendation text and a renew flag.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {

    var dayStr: String = ""
    var recommendDoc: String = ""
    var renew: Boolean = false
}
