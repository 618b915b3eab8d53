package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 实时天气
 */
@Keep
data class WeatherQueryCurWeather (
    /**
     * 当前温度
     */
    val temperature: Int? = 0,
    /**
     * 体感温度
     */
    val apparentTemperature: Int? = 0,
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
    val temperatureMin: Int? = 0,
    /**
     * 建议等级
     */
    val comfortLevel: String? = StringDecoder.decrypt(""),
    /**
     * 建议描述
     */
    val comfortDes: String? = "",
)
