/*
 * Registers a fake step-counter sensor, then creates StepService and checks that the service is
 * listening to that sensor. It sends two cumulative readings and checks StepCounter's count for
 * today. Finally it destroys the service and checks that the service no longer listens.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.StepCounter

/** The step widgets' data source: StepService listens to the step counter while it runs and feeds StepCounter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StepServiceTest {

    @Test
    fun stepSensorTotalsBecomeTodaysSteps() {
        val sensorManager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        // Added before create(), because the assertion right after create() expects the service to
        // be listening already.
        shadowOf(sensorManager).addSensor(stepSensor)

        val controller = Robolectric.buildService(StepService::class.java).create()
        val service = controller.get()
        assertTrue(shadowOf(sensorManager).hasListener(service, stepSensor))

        // The step counter reports a running total, so 5000 acts as the baseline and 5320 adds
        // 5320 - 5000 = 320 steps for today.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, floatArrayOf(5000f)).build())
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, floatArrayOf(5320f)).build())
        assertEquals(320, StepCounter.getTodaySteps())

        controller.destroy()
        // After destroy the service is not registered on any sensor.
        assertFalse(shadowOf(sensorManager).hasListener(service))
    }
}
