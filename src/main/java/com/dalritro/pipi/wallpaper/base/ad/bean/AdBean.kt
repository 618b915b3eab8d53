package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/**
 * 广告开关配置：adOpenState 1 开启广告，0 关闭广告
 */
@Keep
data class AdBean(var adOpenState: Int = 1)
