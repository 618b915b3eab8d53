package com.dalritro.pipi.wallpaper.decorate

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.bindableService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DecorateManager

/**
 * Choosing a wallpaper to decorate the apps with keeps it and binds DecorateService, whose binder the
 * manager then drives. (The binder's window manager is asked for under a hidden name, DecorateService.kt:62,
 * so the overlay itself is not added; DecorateManager's settings all stand under the same hidden key "", so the
 * auto-decorate flag is overwritten by the wallpaper's JSON and can't be read back.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecorateServiceTest {

    @Test
    fun choosingAWallpaperBindsTheDecorateService() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        bindableService(app, DecorateService::class.java)
        val wallpaper = WallPaperBean(type = 1)

        DecorateManager.saveWallPaper(app, wallpaper)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        assertNotNull(DecorateManager.getBinderRef()?.get())
        assertEquals(wallpaper, DecorateManager.getWallPaper())
    }
}
