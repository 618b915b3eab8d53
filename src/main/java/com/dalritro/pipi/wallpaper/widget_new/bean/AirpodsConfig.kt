package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

// Airpods 控件配置
@Keep
data class AirpodsConfig(
        val widgetCode: String = "",
        val customName: String = ""
)
