package unnamed;

/**
 * Makes the {@link SdkSession} AppCore.startWithConfig starts the SDK with; setEnabled switches that start on or
 * off (off: none is made).
 */
public class AdFactory {

    private static volatile boolean enabled;

    private AdFactory() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static SdkSession createShower() {
        return enabled ? new SdkSession() : null;
    }
}
