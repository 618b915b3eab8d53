package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Phone tilt from the accelerometer alone (gravity direction), smoothed, relative to the position at start. */
public class FallbackSensorListener implements MySensorEventListener, SensorEventListener {
    private final SensorManager sensorManager;
    private boolean hasBase;
    private float basePitch, baseRoll;
    private float tiltX, tiltY;

    public FallbackSensorListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
    }

    @Override
    public void start() {
        hasBase = false;
        tiltX = tiltY = 0f;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public float getTiltX() { return tiltX; }

    @Override
    public float getTiltY() { return tiltY; }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ax = event.values[0], ay = event.values[1], az = event.values[2];
        // left/right: gravity along x against the rest; towards/away: gravity along y against z
        float roll = (float) Math.atan2(-ax, Math.sqrt(ay * ay + az * az));
        float pitch = (float) Math.atan2(ay, az);
        if (!hasBase) {
            hasBase = true;
            basePitch = pitch;
            baseRoll = roll;
        }
        tiltX += PrimarySensorListener.SMOOTHING * (PrimarySensorListener.wrap(roll - baseRoll) - tiltX);
        tiltY += PrimarySensorListener.SMOOTHING * (PrimarySensorListener.wrap(pitch - basePitch) - tiltY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
