/*
 * Touch-wallpaper record whose cover comes from imageGroup[0] and background from imageGroup[1];
 * each falls back to an empty string when the list is null, too short or the URL is null.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean : BaseBean() {
    var imageGroup: ArrayList<BigImageBean>? = null
    var vipFeatures: Int = 0
    var id: String = ""
    var wallpaperName: String = ""
    var previewImage: String? = ""
    val bgUrl: String
        get() = (imageGroup?.takeIf { it.size >= 2 }?.get(1)?.imgUrl ?: "")
    val coverUrl: String
        get() = (imageGroup?.takeIf { it.size >= 1 }?.get(0)?.imgUrl ?: "")
    override fun getExecId(): String = id
    override fun getExecVipFeatures(): Int = vipFeatures
}
