package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle

/**
 * The activity the pinned theme shortcuts are attached to (ShortcutInfo.setActivity). It shows nothing:
 * opened by itself it closes at once.
 */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
