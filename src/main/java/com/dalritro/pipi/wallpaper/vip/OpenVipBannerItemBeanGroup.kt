package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The VIP page's banner of recent buyers, as the server sends it. */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
