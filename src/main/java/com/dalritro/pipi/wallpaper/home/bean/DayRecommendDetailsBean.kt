package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** One day of the daily picks: its date parts, the day's description and wallpapers; type 1 = today. */
@Keep
class DayRecommendDetailsBean : MultiItemEntity, Serializable {
    var type: Int = 0
    var yyyyStr: String? = ""
    var mmStr: String? = ""
    var ddStr: String? = ""
    var tagDes: String? = ""
    var wallpaperList: ArrayList<WallPaperBean>? = ArrayList()

    override val itemType: Int
        get() = type
}
