package com.dalritro.pipi.wallpaper.notification.operate

/** The buttons of the wallpaper notification, told apart by the id their PendingIntent carries. */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4)
}
