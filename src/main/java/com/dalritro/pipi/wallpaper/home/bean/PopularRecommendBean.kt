/*
 * Holds the popular-pick wallpapers; the list stays null until filled.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The popular picks. */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
