package com.dalritro.pipi.wallpaper.base.ab.pipi

/** The AB experiments asked for at start; [code] is the experiment code sent to the server. */
enum class PiPiABEnum(val code: String) {
    All("all")
}
