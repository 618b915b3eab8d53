/*
 * Reads a rotation-vector sensor and turns each reading into pitch and roll angles, which it hands
 * to TiltSensorListener.onAngles.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/** Phone tilt from the rotation-vector sensor, smoothed, relative to the position at start. */
public class PrimarySensorListener extends TiltSensorListener {
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public PrimarySensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager);
    }

    @Override
    Sensor findSensor() {
        // The game rotation vector is preferred and the plain rotation vector is the fallback;
        // null is returned when the device has neither.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        if (sensor == null) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        return sensor;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // getOrientation fills azimuth, pitch and roll in radians; the azimuth at index 0 is not
        // used.
        SensorManager.getOrientation(rotation, orientation);
        float pitch = orientation[1];
        float roll = orientation[2];
        onAngles(pitch, roll);
    }
}
