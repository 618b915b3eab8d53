package com.dalritro.pipi.wallpaper.main.ad

/** The times MainActivityAdManage keeps: today's use time, and when the last ad was shown. */
enum class TimeType(val typeName: String) {
    todayTime("todayTime"),
    adStartTime("adStartTime")
}
