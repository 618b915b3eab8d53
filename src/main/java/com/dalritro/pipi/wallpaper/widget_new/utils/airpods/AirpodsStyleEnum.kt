package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

/** AirPods pop-up styles; [resName] names the style's animation folder and pictures. */
enum class AirpodsStyleEnum(val resName: String, val widgetCode: String) {
    Xiao("xiao", "Airpods_Xiao"),
    Taikongren("taikongren", "Airpods_Taikongren"),
}
