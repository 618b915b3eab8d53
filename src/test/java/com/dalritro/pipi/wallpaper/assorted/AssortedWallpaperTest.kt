package com.dalritro.pipi.wallpaper.assorted

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * Setting the assorted video wallpaper (its id is the ad configuration's assorted video id, 0 while none
 * has come) opens the matching sets page instead of the success dialog; the page lists the theme, charge and
 * decorate sets, its set-up button on the theme set, and takes the set's theme from the server (Gson into ThemeBean,
 * whose apps hold Drawables: needs surefire's --add-opens java.base/java.lang.ref). Applying that theme opens the
 * icon/widget dialog, which stops on its hidden tab colour (AssortedThemeSetIconAndWidgetDialog.kt:62).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssortedWallpaperTest {

    @get:Rule val api = LocalApi(started = true)

    @Test
    fun settingTheAssortedVideoOpensTheSetsWithTheServersTheme() {
        val detail = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        WallPaperModuleHelper.handleSetSuccess(detail, SetSuccessScene.DYNAMIC_WALLPAPER, WallPaperBean().apply { id = 0 })
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(AssortedWallpaperActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, intent).setup()
        val page = controller.get()
        val helper = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(page, "manager"), "themeHelper")
        awaitMain(15_000) { ReflectionHelpers.getField<Any?>(helper, "themeBean") != null }

        assertNotNull(ReflectionHelpers.getField<Any?>(helper, "themeBean"))
        val setup = page.findViewById<TextView>(R.id.setup)
        assertEquals(WallpaperEnumType.ThemeWallpaper, (setup.tag as AssortedWallpaperBean).wallpaperType)
        controller.pause().stop().destroy() // unregisters its EventBus subscriber and shortcut receiver
    }

    /** Without a wallpaper, or with an item that is no wallpaper, the sets page stays shut. */
    @Test
    fun startingWithoutAWallpaperOpensNothing() {
        val detail = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        AssortedWallpaperActivity.start(detail, null)
        AssortedWallpaperActivity.start(detail, AvatarBean())

        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
