package unnamed;

/**
 * Switches of AppCore.initialize read from system properties: {@code pipi.skipUserAgent} leaves the WebView
 * user agent unread, {@code pipi.skipAutoStart} leaves the channel name unset at start. Both off by default.
 */
public class ConfigKeyHolder {
    public static final class Flags {
        private Flags() {
        }

        public static boolean skipUserAgent() {
            return Boolean.getBoolean("pipi.skipUserAgent");
        }

        public static boolean skipAutoStart() {
            return Boolean.getBoolean("pipi.skipAutoStart");
        }
    }
}
