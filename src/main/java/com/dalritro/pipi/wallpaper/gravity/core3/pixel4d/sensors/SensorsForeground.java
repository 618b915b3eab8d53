package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import unnamed.AppSettings;
import unnamed.FallbackSensorListener;
import unnamed.PrimarySensorListener;
import unnamed.SensorSupport;

/**
 * Keeps the phone-tilt listener of the 3D gravity wallpaper. The engine binds to it, starts it while visible and,
 * on the AppSettings.separator broadcast sent when listening starts, hands the listener to its renderer.
 */
public class SensorsForeground extends Service {

    public class SensorBinder extends Binder {
        public SensorsForeground getService() {
            return SensorsForeground.this;
        }
    }

    private final SensorBinder binder = new SensorBinder();
    private MySensorEventListener listener;
    private boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public MySensorEventListener getListener() {
        return listener;
    }

    /** Starts listening (once) and tells the engine the listener is ready. */
    public void start() {
        if (running) return;
        if (listener == null) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            SensorSupport support = new SensorSupport(sensorManager);
            if (support.hasPrimarySensors()) {
                listener = new PrimarySensorListener(sensorManager, this);
            } else if (support.hasFallbackSensors()) {
                listener = new FallbackSensorListener(sensorManager, this);
            }
        }
        if (listener == null) return;
        listener.start();
        running = true;
        sendBroadcast(new Intent(AppSettings.separator).setPackage(getPackageName()));
    }

    public void stop() {
        if (!running) return;
        running = false;
        if (listener != null) listener.stop();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
