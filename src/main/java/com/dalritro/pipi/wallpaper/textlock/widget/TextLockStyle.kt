package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * Look of the lock cells; [code] is the value of the `plv_textLockStyle` attribute.
 */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
