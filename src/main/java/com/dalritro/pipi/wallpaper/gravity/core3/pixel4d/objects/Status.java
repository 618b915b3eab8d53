package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** State of a 3D theme on this device. */
public enum Status {
    NOT_INSTALLED,
    DOWNLOADING,
    INSTALLED
}
