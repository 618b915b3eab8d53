/*
 * Draws an OpenGL scene with a wallpaper texture behind a set of textured items whose positions
 * shift with the accelerometer. onSurfaceCreated sets up blending, the shader programs, the
 * textures and the item list. onSurfaceChanged builds the matrices, resets item positions for the
 * new size and registers the sensor listener again. Each frame draws the background with
 * projectionMatrix and then every item with mvpMatrix. The particles list and particleCanvas are
 * used by both onDrawFrame and onSensorChanged.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLES20.glBlendFunc
import android.opengl.GLES20.glClearColor
import android.opengl.GLES20.glEnable
import android.opengl.GLES20.glViewport
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class ParticleRenderer(
    private val context: Context
) : GLSurfaceView.Renderer, SensorEventListener {
    private var particleScene: TextureShaderProgram2? = null

    private var particleShader: BackgroundRenderer? = null

    private var particleDrawer: ShapeRenderer? = null

    private var particleCanvas: ParticleCanvas = ParticleCanvas()

    private var projectionMatrix: FloatArray = FloatArray(16)
    private var viewMatrix: FloatArray = FloatArray(16)

    private var textureId = 0
    private var textureIds: HashMap<String, Int> = HashMap()

    private val particles = ArrayList<PositionedItem>()

    private var screenRenderer: BufferHolder? = null

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    override fun onSurfaceCreated(p0: GL10?, p1: EGLConfig?) {
        particleCanvas.setDensity(context.resources.displayMetrics.density)

        glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        glEnable(GLES20.GL_BLEND)
        // Premultiplied-alpha blending: the source color is added unchanged and the destination is
        // scaled by one minus the source alpha.
        glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        screenRenderer = BufferHolder()

        particleScene = TextureShaderProgram2(context)

        loadTexture()

        particleShader = BackgroundRenderer(context)
        particleDrawer = ShapeRenderer()
        reloadParticles()

        // Init Sensors
        sensorManager = context.getSystemService(StringDecoder.decrypt("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onSurfaceChanged(p0: GL10?, width: Int, height: Int) {
        glViewport(0, 0, width, height)

        // Uses a 45-degree vertical field of view and clips from 1 to 10 units. For a 1080x1920
        // surface the aspect ratio is 0.5625.
        MatrixHelper.perspectiveM(projectionMatrix, 45f, width.toFloat() / height.toFloat(), 1f, 10f)

        // Order matters. updateModelMatrix copies the plain projection into mvpMatrix before
        // updateViewMatrix folds the view translation into projectionMatrix in place. Because
        // perspectiveM above rebuilds projectionMatrix first, that fold does not stack up across
        // repeated calls.
        updateModelMatrix()
        updateViewMatrix()

        // Unregistering first stops repeated onSurfaceChanged calls from registering the listener
        // twice. Sensor moves are also paused while the items are reset.
        sensorManager?.unregisterListener(this)

        particleCanvas.setSize(width, height)

        particles.forEach { particleCanvas.resetItem(it) }

        sensorManager?.registerListener(
            this,
            accelerometer,
            SensorManager.SENSOR_DELAY_UI
        )
    }

    fun getContext(): Context {
        return context
    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        // Places items 1.5 units down and 5 units into the screen, inside the 1 to 10 clip range.
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)
        val temp = FloatArray(16)
        Matrix.multiplyMM(temp, 0, projectionMatrix, 0, viewMatrix, 0)
        // multiplyMM needs a result array separate from its inputs, so the product goes through
        // temp before it overwrites projectionMatrix.
        System.arraycopy(temp, 0, projectionMatrix, 0, temp.size)
    }

    private fun drawParticles() {
        // The canvas is cleared and refilled every frame, with one addItem per item in draw order.
        particleCanvas.clear()
        particleShader?.useProgram()
        for (positionedItem in particles) {
            particleCanvas.addItem(positionedItem)
            particleDrawer?.updatePosition(positionedItem)

            particleShader?.drawItem(mvpMatrix, positionedItem.itemId)
            particleDrawer?.drawTexture(particleShader!!)
            particleDrawer?.draw()
        }
    }

    private fun reloadParticles() {
        particles.clear()
        textureIds.clear()
        for (it in LandingPreviewManager.getElements2(ShowType.preview)) {
            val path = it.materialNo.toString()
            // One texture per material, shared by all of its items
            if (textureIds?.containsKey(path) == false) {
                textureIds!![path] = TextureLoader.loadTextureFromFile(LandingPreviewManager.buildLocalPath(path))
            }
            for (count in 0 until it.count) {
                // pos is the item's index across all materials, so the values from getCyclicSize
                // and getStep continue from one material to the next instead of restarting.
                val pos = particles.size

                val x = LandingPreviewManager.getCyclicSize(pos)
                val y = LandingPreviewManager.getStep(pos)

                val positionedItem =
                    PositionedItem(x, y, textureIds!![path]!!)
                particles.add(positionedItem)
            }
        }
    }

    private fun updateParticles() {
        // The wallpaper background is drawn first with projectionMatrix (projection times view),
        // so the items drawn after it blend over it.
        particleScene?.useProgram()
        particleScene?.bindTexture(projectionMatrix, textureId)
        screenRenderer?.draw(particleScene!!)
        screenRenderer?.bind()
    }

    private fun loadTexture() {
        textureId = TextureLoader.loadTextureFromFile(LandingPreviewManager.getWallpaperPath(ShowType.preview))
    }

    override fun onDrawFrame(p0: GL10?) {
        updateParticles()
        drawParticles()
    }

    override fun onAccuracyChanged(p0: Sensor?, p1: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            var dx = event.values[0]
            var dy = event.values[1]

            // Tilt is scaled by 3.5 and x is negated. A reading of 1 on x and 2 on y moves every
            // item by -3.5 and 7.
            dx *= 3.5f
            dy *= 3.5f

            for (positionedItem in particles) {
                particleCanvas.moveItem(-dx, dy, positionedItem)
            }
        }
    }
}
