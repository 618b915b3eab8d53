package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/**
 * What the tilt listeners (PrimarySensorListener, FallbackSensorListener) share: they listen to the sensor
 * {@link #findSensor} gives and turn each reading's pitch and roll ({@link #onAngles}) into a smoothed tilt relative
 * to the position at start.
 */
public abstract class TiltSensorListener implements MySensorEventListener, SensorEventListener {
    static final float SMOOTHING = 0.2f;

    final SensorManager sensorManager;
    private boolean hasBase;
    private float basePitch, baseRoll;
    private float tiltX, tiltY;

    TiltSensorListener(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /** the sensor to listen to, or null if the phone has none */
    abstract Sensor findSensor();

    @Override
    public void start() {
        hasBase = false;
        tiltX = tiltY = 0f;
        Sensor sensor = findSensor();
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

    /** one reading's angles: the first is the base, the tilt follows the difference, smoothed */
    void onAngles(float pitch, float roll) {
        if (!hasBase) {
            hasBase = true;
            basePitch = pitch;
            baseRoll = roll;
        }
        tiltX += SMOOTHING * (wrap(roll - baseRoll) - tiltX);
        tiltY += SMOOTHING * (wrap(pitch - basePitch) - tiltY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** An angle difference brought into -pi..pi. */
    static float wrap(float angle) {
        while (angle > Math.PI) angle -= (float) (2 * Math.PI);
        while (angle < -Math.PI) angle += (float) (2 * Math.PI);
        return angle;
    }
}
