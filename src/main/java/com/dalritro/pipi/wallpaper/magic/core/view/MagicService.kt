/*
 * Runs a live wallpaper whose engine draws through a GLSurfaceView into the wallpaper's own
 * surface. onSurfaceCreated builds the renderer and surface view. Touches are then copied onto the
 * GL thread and passed to the renderer. Visibility changes pause or resume GL rendering. The touch
 * path dereferences surfaceView with !!, so it expects onSurfaceCreated to have run first.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import unnamed.WallpaperRenderer3

class MagicService: WallpaperService() {

    /**
     * Holds the most recently created engine; each onCreateEngine call overwrites it.
     */
    private var engine: MagicEngine?=null

    override fun onCreateEngine(): Engine = MagicEngine().also {
        engine = it
    }

    inner class MagicEngine: Engine(){

        private var surfaceView: MagicSurfaceView?=null
        private var renderer: WallpaperRenderer3?=null

        /**
         * Runs on the GL thread through queueEvent, so the renderer is only called from its render
         * thread.
         */
        private fun releaseTouch(engine: MagicEngine)
        {
            engine.renderer?.onTouchUp()
        }

        private fun dispatchTouch(engine: MagicEngine, event: MotionEvent)
        {
            engine.renderer?.onTouch(event.x,event.y)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = WallpaperRenderer3(applicationContext)
            surfaceView = MagicSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, which also
            // starts the render thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(motionEvent: MotionEvent)
        {
            super.onTouchEvent(motionEvent)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The framework may reuse the original event after this returns, so a copy is
                    // queued and recycled once the GL thread has dispatched it.
                    val copy = MotionEvent.obtain(motionEvent)
                    surfaceView!!.queueEvent { dispatchTouch(this, copy); copy.recycle() }
                }
                MotionEvent.ACTION_UP -> {
                    // Release needs no coordinates, so no copy is made; cancel and other actions
                    // are ignored.
                    surfaceView!!.queueEvent { releaseTouch(this) }
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean)
        {
            super.onVisibilityChanged(visible)
            if(visible)
            {
                surfaceView?.onResume()
            }else
            {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView: GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Renders into the wallpaper engine's surface instead of the view's own
            override fun getHolder(): SurfaceHolder = this@MagicEngine.surfaceHolder

            val viewCache: MutableMap<Int,View> = mutableMapOf<Int,View>()

            fun clearViewCache() = viewCache.clear()

            /**
             * Checks the cache first, then falls back to findViewById; only found views are
             * cached, so a missing id is searched again on every call.
             */
            fun findCachedView(資源Id: Int): View?{
                var targetView = viewCache[資源Id]
                if(null == targetView)
                {
                    targetView = findViewById(資源Id)
                    if(null == targetView)
                    {
                        return null
                    }
                    viewCache[資源Id] = targetView
                }
                return targetView
            }
        }
    }
}
