package com.dalritro.pipi.wallpaper.base.bean

/** What a list item is (wallpaper dynamic/static, theme, none); [code] is its number in requests. */
enum class BeanType(val code: Int) {
    NONE(0),
    WALLPAPER_DYNAMIC(1),
    WALLPAPER_STATIC(2),
    THEME(3)
}
