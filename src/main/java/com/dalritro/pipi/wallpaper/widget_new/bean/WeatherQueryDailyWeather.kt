package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 每日天气
 */
@Keep
data class WeatherQueryDailyWeather (
    /**
     * 日期
     */
    val date: String? = "",
    /**
     * 天气状况[skyconDes]的Code码
     */
    val skycon: String? = "",
    /**
     * 天气状况描述
     */
    val skyconDes: String? = "",
    /**
     * 一天中最高温度
     */
    val temperatureMax: Int? = 0,
    /**
     * 一天中最低温度
     */
    val temperatureMin: Int? = 0
)
