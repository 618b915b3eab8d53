package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Which sensors the 3D gravity wallpaper can use on this phone. */
public class SensorSupport {
    private final SensorManager sensorManager;

    public SensorSupport(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /** A rotation-vector sensor (gyroscope fused). */
    public boolean hasPrimarySensors() {
        return sensorManager != null && (sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null
                || sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null);
    }

    /** At least an accelerometer. */
    public boolean hasFallbackSensors() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
