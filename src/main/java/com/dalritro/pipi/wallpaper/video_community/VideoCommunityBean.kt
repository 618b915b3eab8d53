package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A video of the video community, with the wallpapers/effects (configs) made from it. */
@Keep
class VideoCommunityBean : BaseBean() {
    var id: Int = 0
    var videoId: String? = ""
    var videoUrl: String? = ""
    var thumbUrl: String? = ""
    var sourceType: String? = ""
    var vipFeatures: Int = 0
    // when the detail list started playing it (ms), for the play-time report
    var startTime: Long = 0L
    var make = false
    var userMakeWallpaper = false
    var userMakeWallpaperId: String? = null
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
