package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The material the server attributes to a new user's source: the media id and its wallpapers. */
@Keep
class UserSourceMaterialBean {
    var mediaID: String? = ""
    var wps: ArrayList<WallPaperBean> = ArrayList()
}
