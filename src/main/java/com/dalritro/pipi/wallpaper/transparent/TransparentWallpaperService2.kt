/*
 * Live wallpaper service whose engine draws a CameraRenderer into the wallpaper surface through a
 * GLSurfaceView. On surface creation the engine builds the view, sets GLES 2, passes the view to
 * the renderer and installs the renderer on it. Visibility changes pause or resume the view, and
 * the renderer as well when hiding, except in preview engines. onCreate and onCreateEngine write
 * log lines through Tag.log.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {

    /**
     * Each onCreateEngine call replaces this field with the newest engine.
     */
    private var cameraEngine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decrypt(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.log(StringDecoder.decrypt(""))
        cameraEngine = CameraEngine()
        return cameraEngine!!
    }

    inner class CameraEngine : Engine() {

        private var cameraView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)


            cameraView = CameraeEngineView(applicationContext)
            cameraView?.setEGLContextClientVersion(2)
            // The renderer receives the view itself. It is created after the client version is set
            // and before setRenderer, which GLSurfaceView requires to come after that call.
            renderer = CameraRenderer(applicationContext, cameraView)
            cameraView?.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Visibility is ignored for preview engines and before a surface exists. Hiding pauses
            // the renderer and then the view, while showing resumes only the view.
            if (cameraView != null && !isPreview) {
                if (visible) {
                    cameraView?.onResume()
                } else {
                    renderer?.pause()
                    cameraView?.onPause()
                }
            }

        }

        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Renders into the wallpaper engine's surface instead of a surface of its own.
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }


}
