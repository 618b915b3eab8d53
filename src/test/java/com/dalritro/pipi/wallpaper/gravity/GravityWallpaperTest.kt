/*
 * Tests the tilt-driven wallpaper from the sensor up to the renderer. One test starts the
 * Pixel4DWallpaper engine against a shadow accelerometer and a bound SensorsForeground service,
 * then checks which listener gets registered and the broadcast it sends. The others check
 * FallbackSensorListener's tilt measured from its first reading, Renderer4D's static shift and
 * gyro-factor helpers with its per-layer offsets, and ThemesListObject's lookup of layer files.
 * Tests that need a sensor call addAccelerometer before anything registers for it.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.SensorsForeground
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import unnamed.AppSettings
import unnamed.FallbackSensorListener
import unnamed.RenderSetup
import unnamed.Renderer4D

/** 3D gravity: the live wallpaper's engine starts and gets its tilt listener; the tilt-to-offset rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GravityWallpaperTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * addSensor makes the shadow SensorManager return this sensor when the code under test looks
     * up an accelerometer.
     */
    private fun addAccelerometer(): Sensor {
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(sensor)
        return sensor
    }

    /** What the system does when it attaches an engine: give it its (not-preview) connection. */
    private fun attachToSystem(engine: Any) {
        // Unsafe.allocateInstance creates the wrapper without running any constructor, so none of
        // its fields are set. Storing it in the engine's mIWallpaperEngine gives the engine a
        // non-null connection object before onCreate.
        val wrapperClass = Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper")
        val unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }
        val unsafe = unsafeField.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, wrapperClass)
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper)
    }

    @Test
    fun engineStartsAndListensToTheTilt() {
        addAccelerometer()
        val sensors = Robolectric.setupService(SensorsForeground::class.java)
        // Any bindService call to SensorsForeground now receives the binder of the service
        // instance set up just above, so the test can later read that same instance's listener.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SensorsForeground::class.java), sensors.onBind(Intent())
        )
        val wallpaper = Robolectric.setupService(Pixel4DWallpaper::class.java)
        val engine = wallpaper.onCreateEngine()
        // This must happen before engine.onCreate, which runs against the connection field.
        attachToSystem(engine)
        engine.onCreate(null)
        // Idling delivers the service connection and any broadcasts posted during startup before
        // the checks run.
        ShadowLooper.idleMainLooper()

        val listener = sensors.listener
        assertTrue(listener is FallbackSensorListener)
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        assertTrue(shadowOf(sensorManager).hasListener(listener as SensorEventListener))
        // Startup must also have sent a broadcast whose action is AppSettings.separator.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == AppSettings.separator })
    }

    @Test
    fun tiltIsMeasuredFromTheStartPositionAndSmoothed() {
        val sensor = addAccelerometer()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val listener = FallbackSensorListener(sensorManager, app)
        listener.start()
        // phone upright: gravity along y
        listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 9.81f, 0f)).build())
        assertEquals(0f, listener.tiltX, 1e-6f)
        assertEquals(0f, listener.tiltY, 1e-6f)
        // turned to the right by 30 degrees around the screen's normal: gravity partly along -x
        val a = Math.toRadians(30.0)
        // For 30°, a ≈ 0.5236 rad; x = -9.81·sin a ≈ -4.905 and y = 9.81·cos a ≈ 8.496, while the
        // vector's length stays 9.81.
        val tilted = floatArrayOf((-9.81 * Math.sin(a)).toFloat(), (9.81 * Math.cos(a)).toFloat(), 0f)
        // Sixty identical readings give the smoothing time to settle near a, within 0.01 rad.
        repeat(60) { listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, tilted).build()) }
        assertEquals(a.toFloat(), listener.tiltX, 0.01f)
        listener.stop()
        // stop() must unregister the listener from the SensorManager.
        assertTrue(!shadowOf(sensorManager).hasListener(listener))
    }

    @Test
    fun layersShiftWithTiltUpToTheLimitNearLayersMost() {
        // The shift grows with tilt up to the factor: half of MAX_TILT with factor 0.4 gives 0.2.
        // Three times MAX_TILT is clamped to 0.4, and the negative case is clamped to -0.4.
        assertEquals(0.2f, Renderer4D.layerShift(Renderer4D.MAX_TILT / 2, 0.4f), 1e-6f)
        assertEquals(0.4f, Renderer4D.layerShift(Renderer4D.MAX_TILT * 3, 0.4f), 1e-6f)
        assertEquals(-0.4f, Renderer4D.layerShift(-Renderer4D.MAX_TILT * 3, 0.4f), 1e-6f)

        // gyroOf gives a layer its RenderObject factor only when the theme marks it 4D; layer 2 is
        // front, 1 is middle and 0 is back. Back is not 4D here, so it gets 0.
        val theme = ThemesListObject().apply { frontIs4D = true; middleIs4D = true; backIs4D = false }
        val render = RenderObject() // gyro: front 0.4, middle 0.2, back 0.05
        assertEquals(0.4f, Renderer4D.gyroOf(render, theme, 2), 1e-6f)
        assertEquals(0.2f, Renderer4D.gyroOf(render, theme, 1), 1e-6f)
        assertEquals(0f, Renderer4D.gyroOf(render, theme, 0), 1e-6f)

        // before its GL surface loads a theme the renderer uses the default gyro factors
        val renderer = Renderer4D(app, RenderSetup.Creator.create(render, theme))
        renderer.setSensorListener(object : MySensorEventListener {
            override fun start() {}
            override fun stop() {}
            override fun getTiltX() = Renderer4D.MAX_TILT
            override fun getTiltY() = -Renderer4D.MAX_TILT / 2
        })
        // With tiltX = MAX_TILT, x is the negated full front factor, -0.4. With tiltY =
        // -MAX_TILT/2, y is -0.2, so the sign is flipped on the x axis only.
        val front = renderer.offsetOf(2)
        assertEquals(-0.4f, front[0], 1e-6f) // moves against the tilt
        assertEquals(-0.2f, front[1], 1e-6f)
        // Layer 0 still moves by the default back factor 0.05, not the 0 gyroOf returned, because
        // no theme has been loaded into the renderer yet.
        assertEquals(-0.05f, renderer.offsetOf(0)[0], 1e-6f)
    }

    @Test
    fun themeFindsItsLayerPicturesByThemeIdAndLayer() {
        // Files are named "<idx>_<layer>", with or without ".png". "4_1.png" checks that theme
        // 42's layer 1 is not matched by a name that only shares a prefix.
        val dir = java.io.File(app.cacheDir, "gravity").apply { mkdirs() }
        java.io.File(dir, "42_0.png").writeBytes(byteArrayOf(1))
        java.io.File(dir, "42_2").writeBytes(byteArrayOf(2))
        java.io.File(dir, "4_1.png").writeBytes(byteArrayOf(3))
        val theme = ThemesListObject(dir.path, null).apply { idx = 42 }
        assertEquals("42_0.png", theme.getLayerFile(0).name)
        assertTrue(!theme.getLayerFile(1).exists()) // "4_1.png" belongs to theme 4
        assertEquals("42_2", theme.getLayerFile(2).name)
    }
}
