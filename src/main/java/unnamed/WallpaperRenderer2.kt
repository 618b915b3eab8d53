/*
 * An OpenGL ES 2 renderer that draws a textured foreground through TextureShaderProgram2 and
 * BufferHolder, then a particle layer through Animator2 and ParticleEmitter using the background
 * texture. The non-null asserts in the draw path rely on GLSurfaceView calling onSurfaceCreated
 * and onSurfaceChanged before onDrawFrame. Both textures are reloaded on the GL thread whenever
 * MagicMakeManager.refreshCount moves past the value last seen. Touch calls store a position in
 * scene units, and while a touch is held, each frame calls SparkleAnimator.animate with a new
 * position.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix

import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

import java.util.Random

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** Shows the pictures of [showType]; reloads them when MagicMakeManager refreshes. */
open class WallpaperRenderer2(val context: Context, private val showType: ShowType = ShowType.preview) : GLSurfaceView.Renderer {

    /**
     * The refresh count captured when the last textures were requested; onDrawFrame compares it
     * with the current count.
     */
    private var loadedRefresh = MagicMakeManager.refreshCount

    private val projectionMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    /**
     * Holds projection times view and is used only by the particle animation.
     */
    private val mvpMatrix = FloatArray(16)

    private var startTime: Long = 0

    private var imageRenderer: TextureShaderProgram2? = null
    private var particleRenderer: SparkleAnimator? = null
    private var backgroundTexture: Int = 0
    private var foregroundTexture: Int = 0
    private var pipeline: BufferHolder? = null
    private var animator: Animator2? = null

    private var emitter: ParticleEmitter? = null

    private var random: Random? = null
    private var position: Geometry.Shape? = null

    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0

    private var touched = false
    private var touchX: Float = 0f
    private var touchY: Float = 0f



    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        // 开启混合功能
        GLES20.glEnable(GLES20.GL_BLEND)
        // 设置预乘Alpha混合模式
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        pipeline = BufferHolder()
        imageRenderer = TextureShaderProgram2(context)

        // 加载前景纹理
        loadForegroundTexture()

        animator = Animator2(context)
        emitter = ParticleEmitter(10000)
        particleRenderer = SparkleAnimator()

        loadBackgroundTexture()

        random = Random()
        startTime = System.nanoTime()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height

        GLES20.glViewport(0, 0, width, height)
        // The perspective uses a 45-degree field of view with near and far planes at 1 and 10.
        MatrixHelper.setPerspective(
            projectionMatrix, 45f,
            width.toFloat() / height,
            1f, 10f)

        // The order matters: updateViewMatrix reads the plain projection, and updateModelMatrix
        // then overwrites projectionMatrix with projection times model.
        updateViewMatrix()
        updateModelMatrix()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Textures are reloaded here rather than from the caller's thread because GL calls need
        // the GL context on this thread.
        if (loadedRefresh != MagicMakeManager.refreshCount) {
            loadedRefresh = MagicMakeManager.refreshCount
            loadForegroundTexture()
            loadBackgroundTexture()
        }

        drawObjects()
        updateParticles()
    }
    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        // The camera is moved 1.5 units down and 5 units back.
        Matrix.translateM(viewMatrix, 0, 0f, -1.5f, -5f)

        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
    }
    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, 0f, -2.4f)

        val temp = FloatArray(16)
        Matrix.multiplyMM(temp, 0, projectionMatrix, 0, modelMatrix, 0)
        // After the copy, projectionMatrix holds projection times model, and drawObjects passes
        // that matrix to the foreground shader.
        System.arraycopy(temp, 0, projectionMatrix, 0, temp.size)
    }
    private fun drawObjects() {
        imageRenderer?.use()
        imageRenderer?.bindTexture(projectionMatrix, foregroundTexture)
        pipeline?.bind(imageRenderer!!)
        pipeline?.draw()
    }
    private fun updateParticles() {
        if (touched) {
            position = Geometry.Shape(
                touchX,
                touchY,
                random!!.nextFloat() * 2f - 1f)
            particleRenderer!!.animate(emitter!!, position!!, startTime)
        }
        // Elapsed nanoseconds become seconds; for example, 2,500,000,000 ns gives 2.5.
        val currentTime = (System.nanoTime() - startTime) / 1000000000f
        animator!!.use()
        animator!!.animate(mvpMatrix, currentTime, backgroundTexture)
        emitter!!.update(animator!!)
        emitter!!.draw()
    }

    fun loadBackgroundTexture() {
        backgroundTexture = TextureLoader.loadTextureFromFile(MagicMakeManager.backgroundPath(showType))
    }

    fun loadForegroundTexture() {
        foregroundTexture = TextureLoader.loadTextureFromFile(MagicMakeManager.foregroundPath(showType))
    }

    fun setTouchPosition(x: Float, y: Float) {
        // Touches are ignored until onSurfaceChanged has recorded a non-zero size.
        if (surfaceHeight != 0 && surfaceWidth != 0) {
            touched = true
            // x from 0 to width maps to -1 to 1, so x 540 on a 1080-wide surface gives 0. y = 0
            // gives 4, y = height/2 gives 1.5 and y = height gives -1.
            touchX = x / surfaceWidth * 2 - 1f
            touchY = -((y / surfaceHeight - 1f) * 5) - 1f
        }
    }

    fun clearTouch() {
        // Clearing the flag stops new positions from being sent to the particle animator, while
        // the emitter keeps updating and drawing every frame.
        touched = false
    }


    /**
     * Same as setTouchPosition, for callers that forward touch events.
     */
    fun onTouch(x: Float, y: Float) = setTouchPosition(x, y)

    fun onTouchUp() = clearTouch()
}
