/*
 * A started service that registers itself for the step-counter sensor when it is created. Until
 * destroyed, it forwards each reading's total to StepCounter. onStartCommand returns START_STICKY,
 * so the system recreates the service after killing it. Binding returns no binder.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import unnamed.StepCounter

/**
 * Listens to the step-counter sensor while step widgets are on the desktop and hands the total to [StepCounter].
 * Started and stopped by NewAppWidgetManager.
 */
class StepService : Service(), SensorEventListener {
    private var sensorManager: SensorManager? = null

    override fun onCreate() {
        super.onCreate()
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        // On a device without a step-counter sensor no listener is registered, so the service runs
        // but never reports.
        sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
            // The step counter gives a running total since boot as a float; it is passed on
            // truncated to Int.
            StepCounter.onSensorTotal(event.values[0].toInt())
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        // Unregistering here stops the sensor from delivering events after the service is gone.
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
