/*
 * GLSurfaceView calls the three renderer callbacks on its GL thread, and they share textureId,
 * surfaceTexture and oesRenderer. onSurfaceCreated builds the external texture, the
 * OesTextureRenderer and the SurfaceTexture that receives camera frames, then opens the camera.
 * Each new camera frame asks the view for a render, and onDrawFrame latches that frame into the
 * texture and draws it with the texture's transform.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Log
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Renderer of the transparent wallpaper: the back camera's preview, through an external (OES) texture, drawn over
 * the whole screen, so the phone looks see-through.
 */
class CameraRenderer(private val context: Context, private val view: GLSurfaceView?) : GLSurfaceView.Renderer {

    private val camera = CameraPreview()
    private var surfaceTexture: SurfaceTexture? = null
    private var oesRenderer: OesTextureRenderer? = null
    private var textureId = 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        // External OES textures accept only clamp-to-edge wrapping; linear filtering smooths the
        // scaled camera image.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        oesRenderer = OesTextureRenderer(context).also {
            it.setTextureId(textureId)
            it.drawFrame()
        }
        // The SurfaceTexture must exist before startCamera, which hands it to the camera as the
        // preview target.
        surfaceTexture = SurfaceTexture(textureId).also {
            it.setOnFrameAvailableListener { view?.requestRender() }
        }
        startCamera()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        oesRenderer?.setSize(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // Before onSurfaceCreated has run, both fields are null and the frame is skipped.
        val texture = surfaceTexture ?: return
        val renderer = oesRenderer ?: return
        // updateTexImage needs the GL context, so it runs here on the GL thread; the frame's
        // transform matrix reaches the renderer before it draws.
        texture.updateTexImage()
        texture.getTransformMatrix(renderer.matrix2)
        renderer.renderFrame()
    }

    /** Stops the camera (the wallpaper is hidden); it starts again with the next surface. */
    fun pause() {
        camera.releaseCamera()
    }

    private fun startCamera() {
        try {
            camera.openCamera()
            camera.setPreviewTexture(surfaceTexture)
            camera.startPreview()
        } catch (e: RuntimeException) {
            Log.w("CameraRenderer", "camera unavailable", e)
        }
    }
}
