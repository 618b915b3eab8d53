package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/** Phone tilt from the accelerometer alone (gravity direction), smoothed, relative to the position at start. */
public class FallbackSensorListener extends TiltSensorListener {

    public FallbackSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager);
    }

    @Override
    Sensor findSensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ax = event.values[0], ay = event.values[1], az = event.values[2];
        // left/right: gravity along x against the rest; towards/away: gravity along y against z
        float roll = (float) Math.atan2(-ax, Math.sqrt(ay * ay + az * az));
        float pitch = (float) Math.atan2(ay, az);
        onAngles(pitch, roll);
    }
}
