package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

// 默认状态数据
@Keep
data class AirConditionerWidgetState(
        val state: Boolean = true,          // 电源状态：on=true, off=false
        val mode: Int = 1,                  // 运行模式
        val windSpeed: Int = 3,             // 风速
        @IntRange(from = 16, to = 30)
        val temperature: Int = 26,          // 温度：16-30
        val windDirection: Int = 1          // 风向
)
