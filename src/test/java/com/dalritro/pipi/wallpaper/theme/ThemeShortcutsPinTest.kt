/*
 * Starts the shortcuts receiver, hands two selected app entries to SelectedIconsCallback with the
 * answer 200, runs the main looper, and then reads the pinned shortcuts back from the system
 * ShortcutManager. The receiver is started before the call, so each launcher answer can start the
 * next pin request, and it is stopped in tearDown.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.assorted.theme.SelectedIconsCallback
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The icons the user selected in a theme are pinned as launcher shortcuts, one request
 * after the other (each launcher answer starts the next).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThemeShortcutsPinTest {

    /**
     * The same context registers the receiver in the test and unregisters it in tearDown.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ShortcutsManager.stopReceiver(app)
    }

    @Test
    fun selectedIconsArePinnedOneAfterAnother() {
        Utils.init(app)
        ShortcutsManager.startReceiver(app)
        val apps = listOf(
            AppInfoBean("Clock", "com.example.clock", themeId = 7, icon = ColorDrawable(Color.RED)),
            AppInfoBean("Mail", "com.example.mail", themeId = 7, icon = ColorDrawable(Color.BLUE))
        )

        SelectedIconsCallback(apps).call(200)
        shadowOf(Looper.getMainLooper()).idle()

        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        // Each id is the theme id followed by the package, for example 7 and com.example.clock
        // give 7com.example.clock; the ids are sorted because the order they are read back in is
        // not checked.
        assertEquals(listOf("7com.example.clock", "7com.example.mail"), pinned.map { it.id }.sorted())
        // The shortcut's short label is the entry's name.
        assertEquals("Mail", pinned.first { it.id == "7com.example.mail" }.shortLabel.toString())
    }
}
