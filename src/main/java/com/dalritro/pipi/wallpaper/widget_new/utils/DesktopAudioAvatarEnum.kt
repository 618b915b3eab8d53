package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.Utils

/** The built-in avatars of the desktop-audio widget; [resName] names the picture. */
enum class DesktopAudioAvatarEnum(val resName: String) {
    Default("desktop_audio_avatar_default");

    /** The picture named [resName] (a mipmap, else a drawable); 0 when the app has none. */
    val resId: Int
        get() = Utils.getApp().let { app ->
            app.resources.getIdentifier(resName, "mipmap", app.packageName).takeIf { it != 0 }
                ?: app.resources.getIdentifier(resName, "drawable", app.packageName)
        }
}
