package unnamed;

/**
 * Makes the {@link AdShower} AppCore.startWithConfig starts the SDK with; setEnabled switches that start on or
 * off (off: no shower is made).
 */
public class AdFactory {

    private static volatile boolean enabled;

    private AdFactory() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static AdShower createShower() {
        return enabled ? new AdShower() : null;
    }
}
