package com.dalritro.pipi.wallpaper.widget_new.utils

/** The avatar styles a widget offers; [resName] names the picture. */
enum class CustomAvatarEnum(val resName: String) {
    Default("custom_avatar_default"),
}
