package com.dalritro.pipi.wallpaper.base.enum_class

/** A feature in use when a dialog or report is made; [code] is its number in reports. */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(1)
}
