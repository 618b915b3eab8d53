/*
 * Runs an OpenGL ES 2 live wallpaper: each engine builds a ParallaxRenderer and a GLSurfaceView
 * that draws onto the engine's wallpaper surface, and it pauses or resumes that view with
 * wallpaper visibility.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder

import unnamed.ParallaxRenderer

open class LandingService : WallpaperService() {

    private var engine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        // Only the most recently created engine is kept in the field.
        engine = LandingEngine()
        return engine!!
    }

    inner class LandingEngine : Engine() {
        private var surfaceView: LandingSurfaceView? = null
        private var renderer: ParallaxRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)

            renderer = ParallaxRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext)
            // The client version has to be set before setRenderer, which starts the GL thread.
            surfaceView?.setEGLContextClientVersion(2)
            surfaceView?.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            // Pausing while hidden stops the render thread from drawing frames that cannot be
            // seen.
            if (visible) surfaceView?.onResume() else surfaceView?.onPause()
        }

        inner class LandingSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // 绘制到壁纸引擎的 Surface 上
            override fun getHolder(): SurfaceHolder {
                // GLSurfaceView creates its EGL surface on this holder, so frames land on the
                // wallpaper surface rather than on a view that has no window.
                return this@LandingEngine.surfaceHolder
            }
        }
    }
}
