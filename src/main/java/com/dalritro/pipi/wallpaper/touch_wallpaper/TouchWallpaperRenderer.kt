/*
 * Draws a wallpaper picture as a full-screen textured quad. Each frame, its shader gets the touch
 * point, a ripple strength and the elapsed time. Touch methods run on the caller's thread and
 * write volatile fields that the GL thread reads in onDrawFrame. The GL callbacks run in order:
 * onSurfaceCreated builds the program and uploads the texture, onSurfaceChanged records the size
 * used to normalise touches, and onDrawFrame decays the strength and draws. The picture comes from
 * the preview or desktop file path of the bean the helper returns for this type.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.ShaderProgram
import unnamed.TouchWallpaperHelper
import unnamed.VertexBuffer
import java.io.File
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/*
 * 触摸壁纸的渲染器：显示壁纸图片，手指按下处产生水波，松开后水波逐渐平复
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {

    /** 预览页中的预览，或设为桌面的壁纸 */
    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    @Volatile
    private var touchX = 0f

    @Volatile
    private var touchY = 0f

    @Volatile
    private var touching = false

    /** 水波强度 0..1：按下时为 1，松开后每帧衰减 */
    @Volatile
    var strength = 0f
        private set

    /**
     * These start at 1 so a touch before onSurfaceChanged divides by a non-zero size.
     */
    private var width = 1
    private var height = 1
    /**
     * Zero means not built or already released, and onDrawFrame draws nothing then.
     */
    private var program = 0
    private var textureId = 0
    private var startTime = System.nanoTime()
    /**
     * Four vertices of x, y, s, t: the corners of clip space in triangle-strip order. t runs from
     * 0 at the top to 1 at the bottom, so the picture's first row shows at the top.
     */
    private val quad = VertexBuffer(floatArrayOf(-1f, 1f, 0f, 0f, -1f, -1f, 0f, 1f, 1f, 1f, 1f, 0f, 1f, -1f, 1f, 1f))

    /** 壁纸图片文件 */
    fun pictureFile(): File? {
        val bean = TouchWallpaperHelper.getBeanByType(type) ?: return null
        return File(
            if (type == Type.PREVIEW) TouchWallpaperHelper.getPreviewFilePath(bean.id)
            else TouchWallpaperHelper.getDesktopFilePath(bean.id)
        )
    }

    /** 图片已下载，可以显示效果 */
    fun isReady(): Boolean = pictureFile()?.exists() == true

    fun onTouch(x: Float, y: Float) {
        // Coordinates become 0..1 fractions of the surface. For example, x 540 on a 1080-wide
        // surface gives 0.5.
        touchX = x / width
        touchY = y / height
        touching = true
        // A touch resets strength to full, and it stays at 1 while touching because advanceFrame
        // only decays when not touching.
        strength = 1f
    }

    fun onTouchUp() {
        touching = false
    }

    fun onTouchRelease() = onTouchUp()

    fun resetState() {
        touching = false
        strength = 0f
        // Restarting the clock sets u_Time back to zero.
        startTime = System.nanoTime()
    }

    /** 一帧后的水波强度：按住不变，松开后衰减到 0 */
    fun advanceFrame() {
        if (!touching) {
            // From 1, strength is about 0.0102 after 55 frames and would be about 0.0094 after 56,
            // so it snaps to 0 on the 56th frame after release.
            strength *= DECAY
            if (strength < 0.01f) strength = 0f
        }
    }

    /** 在容器中显示“点一点屏幕”的引导 */
    fun playGuideAnimation(container: ViewGroup) {
        val hint = TextView(container.context).apply {
            setText(R.string.touch_guide)
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
        }
        // Old children are removed so repeated calls show a single hint.
        container.removeAllViews()
        container.addView(hint, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        container.visibility = android.view.View.VISIBLE
    }

    fun release() {
        // Deleting and then zeroing the ids makes onDrawFrame skip drawing and makes a second call
        // do nothing.
        if (textureId != 0) GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        if (program != 0) GLES20.glDeleteProgram(program)
        textureId = 0
        program = 0
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        program = ShaderProgram.buildProgram(
            ShaderProgram.readRaw(context, R.raw.touch_vertex_shader),
            ShaderProgram.readRaw(context, R.raw.touch_fragment_shader)
        )
        loadTexture()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Clamped to 1 so onTouch never divides by zero on a zero-sized surface.
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Decay runs before the early return, so the ripple still fades while nothing can be
        // drawn.
        advanceFrame()
        if (program == 0 || textureId == 0) return
        GLES20.glUseProgram(program)
        // A stride of 16 bytes is one vertex of four floats. The first argument picks where within
        // a vertex the attribute starts: 0 for x, y and 2 for s, t.
        quad.setAttribute(0, GLES20.glGetAttribLocation(program, "a_Position"), 2, 16)
        quad.setAttribute(2, GLES20.glGetAttribLocation(program, "a_TextureCoordinates"), 2, 16)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_Touch"), touchX, touchY)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Strength"), strength)
        // Seconds since construction or the last resetState.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Time"), (System.nanoTime() - startTime) / 1e9f)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_TextureUnit"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun loadTexture() {
        val file = pictureFile() ?: return
        // A missing or undecodable file leaves textureId at 0, so frames are only cleared to
        // black.
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // The pixels have been copied into the GL texture, so the bitmap can be freed right away.
        bitmap.recycle()
    }

    companion object {
        /** 松开后水波每帧保留的比例 */
        const val DECAY = 0.92f
    }
}
