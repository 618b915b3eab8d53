package com.dalritro.pipi.wallpaper.widget_new.utils

/** The shaking-avatar widget's styles; [resName] names the picture. */
enum class ShakeAvatarEnum(val resName: String) {
    Type1("shake_avatar_type1"),
}
