/*
 * Serializable data holder for one combined wallpaper entry, carrying its wallpaper type, video
 * and image locations, and an optional ad tag.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import java.io.Serializable

/**
 * 组合壁纸Bean类
 */
class AssortedWallpaperBean :Serializable{
    var wallpaperType: WallpaperEnumType? = null//壁纸类型
    /** 制定好视频路径*/
    var videoUrl: String = ""
    var imgUrl: String = ""
    var ad: AdTag? = null
}
