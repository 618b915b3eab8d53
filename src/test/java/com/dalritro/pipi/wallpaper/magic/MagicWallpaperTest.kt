package com.dalritro.pipi.wallpaper.magic

import android.app.Application
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import unnamed.WallpaperRenderer3

/**
 * Magic: the live wallpaper's engine builds its particle renderer on its surface.
 * The preview screen is not reached: MagicPreviewActicity.launch puts the bean and then the page tag under the same
 * hidden key (MagicPreviewActicity.kt:88-89), so the screen finds no bean.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagicWallpaperTest {

    @Test
    fun engineBuildsItsRendererOnItsSurface() {
        val engine = Robolectric.setupService(MagicService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)

        assertTrue(ReflectionHelpers.getField<Any?>(engine, "renderer") is WallpaperRenderer3)
    }
}
