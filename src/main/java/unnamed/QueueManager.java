package unnamed;

/**
 * The queue of sign-ins held back while the account is blocked (AppGuard's deferred callbacks): AppCore
 * switches it on or off, lets it run (fetchConfig) and empties it (reset).
 */
public class QueueManager {

    private static final QueueManager INSTANCE = new QueueManager();

    private volatile boolean enabled;

    private QueueManager() {
    }

    public static QueueManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void fetchConfig() {
        AppGuard.getInstance().release(enabled);
    }

    public void reset() {
        enabled = false;
        AppGuard.getInstance().release(false);
    }
}
