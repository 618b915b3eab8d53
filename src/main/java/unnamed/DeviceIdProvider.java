package unnamed;

import android.content.Context;

import com.pipi.wallpaper.base.DeviceInformation;

/** The device id of the device information: the app's one device id ({@link DeviceInformation}). */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        return DeviceInformation.getDeviceId();
    }
}
