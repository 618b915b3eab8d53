package com.dalritro.pipi.wallpaper.assorted.theme

import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.Callback3

/**
 * Called once the icons of the selected apps are loaded or failed: asks the launcher to pin a shortcut for each
 * app whose icon loaded.
 */
class SelectedIconsCallback(private val apps: List<AppInfoBean>) : Callback3<Int> {
    override fun call(t: Int) {
        ShortcutsManager.enqueueAll(apps.filter { it.icon != null })
    }
}
