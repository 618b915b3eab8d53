/*
 * intervalMillis is the switch period: for example, SIX_HOUR is 6 × 60 × 60 × 1000 = 21,600,000
 * ms, and DOUBLE_CLICK is 0.
 */
package com.dalritro.pipi.wallpaper.core

/** 多壁纸自动切换方式：双击切换，或按 1/6/10 小时切换 */
enum class AutoMode(val des: String, val intervalMillis: Long) {
    DOUBLE_CLICK("双击桌面切换", 0L),
    ONE_HOUR("每 1 小时切换", 60 * 60 * 1000L),
    SIX_HOUR("每 6 小时切换", 6 * 60 * 60 * 1000L),
    TEN_HOUR("每 10 小时切换", 10 * 60 * 60 * 1000L)
}
