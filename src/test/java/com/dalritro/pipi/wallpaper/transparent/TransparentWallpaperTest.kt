/*
 * Starts TransparentWallpaperService2, creates its engine, fires surface creation with the
 * engine's own holder, and then reads the engine's private renderer field by reflection to check
 * its type.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.Application
import android.service.wallpaper.WallpaperService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import unnamed.CameraRenderer

/** Transparent camera: the live wallpaper's engine builds its camera renderer on its surface. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransparentWallpaperTest {

    @Test
    fun engineCreatesItsCameraRendererOnItsSurface() {
        val service = Robolectric.setupService(TransparentWallpaperService2::class.java)
        val engine = service.onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)

        // The field is looked up by its name, so renaming it in the engine breaks this test when
        // it runs and not when it compiles.
        val renderer: Any? = ReflectionHelpers.getField(engine, "renderer")
        assertTrue(renderer is CameraRenderer)
        assertTrue(engine is WallpaperService.Engine)
    }
}
