package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * Modes of [TextLockerView]: typing the cell texts, drawing the pattern twice to set it,
 * unlocking with the pattern, or closed (no touch handled).
 */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
