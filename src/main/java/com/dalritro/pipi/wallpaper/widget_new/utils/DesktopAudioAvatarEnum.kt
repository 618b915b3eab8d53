package com.dalritro.pipi.wallpaper.widget_new.utils

/** The built-in avatars of the desktop-audio widget; [resName] names the picture. */
enum class DesktopAudioAvatarEnum(val resName: String) {
    Default("desktop_audio_avatar_default"),
}
