package com.dalritro.pipi.wallpaper.assorted.theme

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import localserver.ApiServer
import localserver.LocalApi.Companion.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The icon page of a matching set lists the theme's apps, those installed first and only they
 * selected; "install" clones the selected apps (Gson, through AppInfoBean's Drawable: needs surefire's
 * --add-opens java.base/java.lang.ref), loads their icons from the server and pins them; "select all" toggles
 * them. (The set's dialog around this page colours its selected tab with a hidden colour,
 * AssortedThemeSetIconAndWidgetDialog.kt:62, Color.parseColor(""), so it can't open.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssortedThemeIconSetTest {

    private val app = RuntimeEnvironment.getApplication()
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        ShortcutsManager.stopReceiver(app)
        server?.stop()
    }

    /** Installs [installed] and opens the icon page of theme 41 with [themeApps] (label, package, image name). */
    private fun openIconPage(installed: List<String>, vararg themeApps: Triple<String, String, String>): AssortedThemeSetIconItemFragment {
        Utils.init(app)
        val server = ApiServer.start(0).also { server = it }
        installed.forEach { name ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        ShortcutsManager.startReceiver(app)
        val theme = ThemeBean().apply {
            id = 41
            apps = themeApps.mapTo(ArrayList()) { (label, name, image) ->
                AppInfoBean(label, name, themeId = 41, url = server.baseUrl() + "img/$image.png")
            }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val page = AssortedThemeSetIconItemFragment().apply { this.theme = theme }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        awaitMain(15_000) { page.adapter.data.size == themeApps.size && page.adapter.data[0].select }
        return page
    }

    /** Clicks "install" and gives the ids of the shortcuts pinned. */
    private fun install(page: AssortedThemeSetIconItemFragment): List<String> {
        page.requireView().findViewById<View>(R.id.tvInstallIcon).performClick()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        awaitMain(15_000) { shortcuts.pinnedShortcuts.isNotEmpty() }
        return shortcuts.pinnedShortcuts.map { it.id }
    }

    @Test
    fun installedAppsOfTheSetGetTheirIconsPinned() {
        val page = openIconPage(listOf("com.example.clock"),
            Triple("Gone", "com.example.gone", "grey"), Triple("Clock", "com.example.clock", "red"))

        assertEquals(listOf("com.example.clock", "com.example.gone"), page.adapter.data.map { it.packageName })
        assertEquals(listOf(true, false), page.adapter.data.map { it.select })
        assertEquals(listOf("41com.example.clock"), install(page))

        // "select all" again clears the selection
        page.requireView().findViewById<View>(R.id.tvAllSelectImage).performClick()
        assertEquals(listOf(false, false), page.adapter.data.map { it.select })
    }

    @Test
    fun anIconThatFailsToLoadLeavesTheOthersPinned() {
        val page = openIconPage(listOf("com.example.clock", "com.example.notes"),
            Triple("Notes", "com.example.notes", "missing"), Triple("Clock", "com.example.clock", "red"))

        assertEquals(listOf(true, true), page.adapter.data.map { it.select })
        assertEquals(listOf("41com.example.clock"), install(page))
    }
}
