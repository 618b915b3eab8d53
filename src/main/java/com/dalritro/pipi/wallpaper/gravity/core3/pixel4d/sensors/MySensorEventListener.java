package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

/**
 * Phone tilt for the 3D gravity renderers: angles in radians around the screen's y axis (tiltX, left/right) and
 * x axis (tiltY, towards/away), measured from the position the phone had when listening started.
 */
public interface MySensorEventListener {
    void start();

    void stop();

    float getTiltX();

    float getTiltY();
}
