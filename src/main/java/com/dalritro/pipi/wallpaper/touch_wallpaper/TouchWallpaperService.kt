/*
 * Runs an OpenGL ES 2 live wallpaper whose renderer follows the user's finger. When the engine's
 * surface is created, a GLSurfaceView and a TouchWallpaperRenderer are built, and the view draws
 * into the engine's own surface. Touch handling needs onSurfaceCreated to have run first. Touch
 * coordinates are copied on the calling thread and handed to the renderer through queueEvent, so
 * every renderer call runs on the GL thread. Visibility changes pause or resume that GL thread.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

open class TouchWallpaperService : WallpaperService() {

    /**
     * Each onCreateEngine call replaces this field, so it only ever refers to the most recently
     * created engine.
     */
    private var magicEngine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        magicEngine = MagicEngine()
        return magicEngine!!
    }

    inner class MagicEngine : Engine() {
        private var surfaceView: TouchSurfaceView? = null
        private var renderer: TouchWallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer; swapping
            // these two calls would make the version setting fail.
            surfaceView?.setEGLContextClientVersion(2)
            surfaceView?.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)

            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The coordinates are copied out because the lambda runs later on the GL
                    // thread, and a MotionEvent may be recycled once onTouchEvent returns.
                    val x = event.x
                    val y = event.y
                    surfaceView!!.queueEvent {
                        // If onTouch throws, the stack trace is printed instead of the exception
                        // reaching the GL thread.
                        try {
                            renderer?.onTouch(x, y)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Only DOWN, MOVE and UP reach the renderer. Other actions, such as CANCEL, and
                // multi-touch pointer actions, which do not equal these constants, are dropped.
                MotionEvent.ACTION_UP -> {
                    surfaceView!!.queueEvent {
                        renderer?.onTouchUp()
                    }
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            // onPause stops the render thread while the wallpaper is hidden, and onResume restarts
            // it. Both calls do nothing until a surface has been created.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()

            }

        }

        /**
         * The view is built from applicationContext and never added to a view hierarchy; it gets a
         * surface only through the getHolder override.
         */
        inner class TouchSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Renders into the wallpaper engine's surface instead of a surface of its own.
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }

}
