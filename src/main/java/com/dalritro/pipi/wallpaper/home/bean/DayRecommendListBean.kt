package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** A page of daily picks. */
@Keep
class DayRecommendListBean {
    var list: ArrayList<DayRecommendDetailsBean>? = null
}
