package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * Touch: the live wallpaper's engine builds its touch renderer (desktop mode) on its surface.
 * The detail screen gets no bean from its launcher: TouchWallpaperDetailAct.launch puts the page tag, the bean and the
 * guide flag under one hidden key (TouchWallpaperDetailAct.kt:180-182).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouchWallpaperTest {

    @Test
    fun engineBuildsItsRendererOnItsSurface() {
        val engine = Robolectric.setupService(TouchWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)

        val renderer = ReflectionHelpers.getField<Any?>(engine, "renderer")
        assertTrue(renderer is TouchWallpaperRenderer)
    }
}
