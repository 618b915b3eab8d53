/*
 * Renders an OpenGL ES 2.0 scene: a background wallpaper texture with layered items on top that
 * drift as the device tilts. The GL thread calls onSurfaceCreated (shaders, buffers, textures,
 * element list, sensor lookup), then onSurfaceChanged (viewport, matrices, handing elements to the
 * ParticleCanvas, sensor registration), then onDrawFrame for each frame. The elements list is
 * shared: onSensorChanged shifts every element through sceneRenderer, and drawing reads the same
 * elements. The sensor listener is unregistered and registered again on every surface change, so
 * repeated changes never stack registrations.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class ParallaxRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {

    private var effectRenderer: ShapeRenderer? = null
    /**
     * GL texture id of the background wallpaper; it stays 0 until loadBackgroundTexture runs.
     */
    private var materialHandle: Int = 0
    private var sceneRenderer: ParticleCanvas = ParticleCanvas()
    private var bufferHolder: BufferHolder? = null
    private var shaderProgram: TextureShaderProgram2? = null
    private var backgroundRenderer: BackgroundRenderer? = null
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    private val elements = ArrayList<PositionedItem>()
    /**
     * Maps a material number, as a string, to the GL texture id loaded for it.
     */
    private var materialIds = HashMap<String, Int>()

    /**
     * 4x4 column-major matrices in the layout used by android.opengl.Matrix.
     */
    private val projectionMatrix = FloatArray(16)
    private val translationMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    /**
     * Clears the canvas, then for each element prepares it, updates the effect position, draws it
     * with mvpMatrix and its own texture, and finally draws the effect. Both renderers are created
     * in onSurfaceCreated before any frame, so the !! holds once the surface exists.
     */
    private fun drawElements() {
        sceneRenderer.clear()
        backgroundRenderer?.useProgram()
        elements.forEach {
            sceneRenderer.prepareItem(it)
            effectRenderer?.updatePosition(it)
            backgroundRenderer?.drawItem(mvpMatrix, it.itemId)
            effectRenderer?.drawTexture(backgroundRenderer!!)
            effectRenderer?.draw()

        }
    }

    private fun loadElements() {
        elements.clear()
        materialIds.clear()
        // Each bean appends count elements, and positions come from the global list index: beans
        // with counts 2 and 1 pass indices 0, 1 and then 2 to getCyclicSize and getStep.
        LandingPreviewManager.getElements2(ShowType.setUp).forEach { bean ->
            val key = bean.materialNo.toString()
            // Each material texture is loaded once and shared by all its elements
            if (!materialIds.containsKey(key)) {
                materialIds[key] =
                    TextureLoader.loadTextureFromFile(LandingPreviewManager.buildLocalPath(key))
            }
            (0 until bean.count).forEach { _ ->
                val size = elements.size
                val positionX = LandingPreviewManager.getCyclicSize(size)
                val positionY = LandingPreviewManager.getStep(size)
                // The key was inserted just above if it was missing, so this lookup cannot be
                // null.
                val textureTarget = materialIds[key]!!
                elements.add(PositionedItem(positionX, positionY, textureTarget))
            }
        }
    }

    /**
     * Draws the background first using projectionMatrix and materialHandle, so the elements drawn
     * afterwards in onDrawFrame appear on top of it.
     */
    private fun updateRenderState() {
        shaderProgram?.useProgram()
        shaderProgram?.bindTexture(projectionMatrix, materialHandle)
        bufferHolder?.bind(shaderProgram!!)
        bufferHolder?.unbind()
    }

    private fun loadBackgroundTexture() {
        val bitmapPath = LandingPreviewManager.getWallpaperPath(ShowType.setUp)
        materialHandle = TextureLoader.loadTextureFromFile(bitmapPath)
    }

    private fun computeModelMatrix() {
        Matrix.setIdentityM(translationMatrix, 0)
        // Moves the items down 1.5 and back 5 units; the multiplication runs before
        // applyViewTranslation, so mvpMatrix holds no -2.4 view shift.
        Matrix.translateM(translationMatrix, 0, 0.0f, -1.5f, -5.0f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, translationMatrix, 0)
    }

    private fun applyViewTranslation() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -2.4f)
        // A temporary array is used because multiplyMM gives undefined results when the output
        // overlaps an input.
        val projectionMatrixTemp = FloatArray(16)
        Matrix.multiplyMM(projectionMatrixTemp, 0, projectionMatrix, 0, viewMatrix, 0)
        System.arraycopy(projectionMatrixTemp, 0, projectionMatrix, 0, 16)
    }

     override fun onDrawFrame(unused: GL10?) {
        updateRenderState()
        drawElements()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // The tilt scale: an x reading of 2 gives 7, which is negated to -7 before being
            // passed to shiftItem, while the y reading keeps its sign.
            val shifting = 3.5f
            val value1 = shifting * event.values[0]
            val value2 = shifting * event.values[1]
            // Elements move against the horizontal tilt
            elements.forEach {
                sceneRenderer.shiftItem(value1.unaryMinus(), value2, it)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSurfaceChanged(unused: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // height.toFloat() forces float division, so 1080x1920 gives an aspect of 0.5625; near 1
        // and far 10 keep the items at z -5 inside the frustum.
        MatrixHelper.perspectiveM(projectionMatrix, 45.0f, width / height.toFloat(), 1.0f, 10.0f)
        computeModelMatrix()
        applyViewTranslation()
        // The listener is stopped while the canvas is resized and refilled, and is started again
        // at the end.
        sensorManager?.unregisterListener(this)
        sceneRenderer.setSize(width, height)
        elements.forEach {
            sceneRenderer.addItem(it)
        }
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(unused: GL10?, config: EGLConfig?) {
        sceneRenderer.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is blending for premultiplied-alpha colors, and the
        // clear color above is fully transparent.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        bufferHolder = BufferHolder()
        shaderProgram = TextureShaderProgram2(context)
        // Textures are loaded here because the GL context is current in onSurfaceCreated; the
        // background texture comes before the element textures.
        loadBackgroundTexture()
        backgroundRenderer = BackgroundRenderer(context)
        effectRenderer = ShapeRenderer()
        loadElements()
        // getDefaultSensor returns null when the device has no accelerometer.
        sensorManager = context.getSystemService(StringDecoder.decrypt("")) as SensorManager?
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
