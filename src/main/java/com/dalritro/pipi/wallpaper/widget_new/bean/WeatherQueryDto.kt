package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 天气查询结果（实时天气和每日天气）
 */
@Keep
data class WeatherQueryDto (
    // 实时天气
    val curWeather : WeatherQueryCurWeather? = null,
    // 每日天气
    val dailyWeather : List<WeatherQueryDailyWeather>? = listOf()
)
