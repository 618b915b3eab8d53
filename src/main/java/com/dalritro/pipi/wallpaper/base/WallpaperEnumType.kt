package com.dalritro.pipi.wallpaper.base

/** Kinds of wallpaper set that the app counts; [typeName] is the key their counts and times are kept under. */
enum class WallpaperEnumType(val typeName: String) {
    AllWallpaper("all_wallpaper"),
    VideoWallpaper("video_wallpaper"),
    ThemeWallpaper("theme_wallpaper"),
    ChargeWallpaper("charge_wallpaper"),
    DecorateWallpaper("decorate_wallpaper")
}
