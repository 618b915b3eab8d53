/*
 * Carries one topic: its tag texts, background image, wallpaper list and concern flag. The strings
 * default to empty and the list to null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var bgImgUrl = ""
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var tagDes = ""
    var tagName = ""
    var concernCount = ""
    var id: Int = 0
    var alreadyConcern: Boolean = false
}
