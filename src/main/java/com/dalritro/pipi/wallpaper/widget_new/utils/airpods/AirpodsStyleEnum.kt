package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.blankj.utilcode.util.Utils

/** AirPods pop-up styles; [resName] names the style's animation folder and pictures. */
enum class AirpodsStyleEnum(val resName: String, val widgetCode: String) {
    Xiao("xiao", "Airpods_Xiao"),
    Taikongren("taikongren", "Airpods_Taikongren");

    /** The picture named [resName] (a mipmap, else a drawable); 0 when the app has none. */
    val resId: Int
        get() = Utils.getApp().let { app ->
            app.resources.getIdentifier(resName, "mipmap", app.packageName).takeIf { it != 0 }
                ?: app.resources.getIdentifier(resName, "drawable", app.packageName)
        }
}
