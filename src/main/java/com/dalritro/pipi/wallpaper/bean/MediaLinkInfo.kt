package com.dalritro.pipi.wallpaper.bean

import androidx.annotation.Keep

/** The app's social links the server hands out (mine page): QQ customer service and group keys, Douyin and Kuaishou user ids. */
@Keep
class MediaLinkInfo {
    var customerKey: String? = null
    var qqGroupKey: String? = null
    var douYinUserId: String? = null
    var kuaiShouUserId: String? = null
}
