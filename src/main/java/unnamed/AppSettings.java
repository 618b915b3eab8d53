/*
 * Holds process-wide settings as public static fields that any code in the process can read or
 * reassign, with no synchronization. The shared SettingsObject is created once, when the class is
 * first loaded.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;

import java.util.ArrayList;

public class AppSettings {
    public static SettingsObject settings = new SettingsObject();
    /** Broadcast action: the tilt listener of SensorsForeground is ready. */
    public static final String separator = "com.dalritro.pipi.wallpaper.action.SENSORS_READY";
    /**
     * Starts as null, so readers must check for null before using this raw list.
     */
    public static ArrayList sourceGroup = null;
    public static boolean enable = true;
    public static boolean cacheable = false;
    public static String unitId = "";
    public static String desc = "";
    public static String subtitle = "";
    public static String summary = "";
    public static String key = StringDecoder.decrypt("");
    public static int name = 19736;
    public static int begin = 0;
    public static String tag = StringDecoder.decrypt("");
    public static String title = "";
    public static String label = "";
    public static String content = "";
    public static String extra = "";

    public static String getLabelText() {
        // Picks which of two literals to decode by whether begin is below 7. begin starts at 0, so
        // the first branch is taken unless other code raises it.
        return StringDecoder.decrypt(begin < 7 ? ""
                : "");
    }

    public static SettingsObject getSettings() {
        // Returns whatever the public field holds at call time, so a reassignment of settings
        // elsewhere is seen here too.
        return settings;
    }
}
