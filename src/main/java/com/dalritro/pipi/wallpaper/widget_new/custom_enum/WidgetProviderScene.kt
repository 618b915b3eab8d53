package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Where a widget view is drawn: in the detail (configure) page or on the desktop. */
enum class WidgetProviderScene {
    WIDGET_DETAIL,
}
