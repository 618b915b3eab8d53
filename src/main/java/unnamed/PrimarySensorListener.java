package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Phone tilt from the rotation-vector sensor, smoothed, relative to the position at start. */
public class PrimarySensorListener implements MySensorEventListener, SensorEventListener {
    static final float SMOOTHING = 0.2f;

    private final SensorManager sensorManager;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private boolean hasBase;
    private float basePitch, baseRoll;
    private float tiltX, tiltY;

    public PrimarySensorListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
    }

    @Override
    public void start() {
        hasBase = false;
        tiltX = tiltY = 0f;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        if (sensor == null) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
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
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        float pitch = orientation[1];
        float roll = orientation[2];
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
