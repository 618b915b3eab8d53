package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** A user shown in the gift page's barrage: avatar and name. */
@Keep
data class UserInfo(
    var iconUrl: String? = "",
    var userName: String? = ""
)
