package unnamed;

import android.content.Context;

import com.pipi.wallpaper.base.DeviceInformation;

/** The device id of the reports: the app's one device id ({@link DeviceInformation}). */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        return DeviceInformation.getDeviceId();
    }
}
