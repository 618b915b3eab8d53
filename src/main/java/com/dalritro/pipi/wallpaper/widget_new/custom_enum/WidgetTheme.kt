package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** The two looks a widget page can take. */
enum class WidgetTheme {
    THEME1,
    THEME2,
}
