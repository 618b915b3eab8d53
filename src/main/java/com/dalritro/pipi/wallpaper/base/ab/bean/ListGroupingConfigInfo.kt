package com.dalritro.pipi.wallpaper.base.ab.bean

import androidx.annotation.Keep

/** One list-grouping AB config from the server: the group code and its AB value. */
@Keep
data class ListGroupingConfigInfo(
    var code: Int = 0,
    var abValue: String? = null,
)
