package com.dalritro.pipi.wallpaper.base

/** What the user has just set successfully (reports, counts, the dialog shown after): [code] and [info]. */
enum class SetSuccessScene(val code: Int, val info: String) {
    DYNAMIC_WALLPAPER(1, "dynamic_wallpaper"),
    STATIC_WALLPAPER(2, "static_wallpaper"),
    TEXT_LOCK(3, "text_lock"),
    DECORATE_WALLPAPER(4, "decorate_wallpaper"),
    TOUCH_WALLPAPER(5, "touch_wallpaper"),
    WALLPAPER_3D(6, "wallpaper_3d"),
    CHARGE_ANIM(7, "charge_anim"),
    MULTICLASS_WALLPAPER(8, "multiclass_wallpaper"),
    TRANSPARENT_WALLPAPER(9, "transparent_wallpaper"),
    GRAVITY_WALLPAPER(10, "gravity_wallpaper"),
    MAGIC_WALLPAPER(11, "magic_wallpaper"),
    DESKTOP_THEME(12, "desktop_theme"),
    COUPING_WALLPAPER(13, "couping_wallpaper")
}
