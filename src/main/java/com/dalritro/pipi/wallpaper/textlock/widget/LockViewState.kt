package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * What [TextLockerView] reports to its listener after a touch.
 */
enum class LockViewState {
    /** the first pattern of the setting is drawn */
    FINISH_DRAW_LINE_FOR_FIRST,
    /** the second pattern matched the first: the pattern is saved */
    FINISH_DRAW_LINE_FOR_SECOND,
    /** the second pattern differs from the first */
    ERROR_DRAW_LINE_FOR_SECOND,
    /** a cell was tapped in INPUT_TEXT mode */
    CLICK_TEXT_CELL,
    /** the text of a cell changed */
    CELL_TEXT_CHANGE,
    /** the pattern drawn to unlock is wrong */
    ERROR_UNLOCK,
    /** the pattern drawn to unlock is right */
    FINISH_UNLOCK
}
