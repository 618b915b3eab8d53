package unnamed;

/**
 * The SDK's background tasks at start (AppCore.initializeFull → start3): started once a process; the
 * time they started is kept for the logs.
 */
public class AppTaskManager {

    private static final AppTaskManager INSTANCE = new AppTaskManager();

    private long startedAt;

    private AppTaskManager() {
    }

    public static AppTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start3() {
        if (startedAt != 0L) {
            return;
        }
        startedAt = System.currentTimeMillis();
        LogUtils.logInfo("AppTaskManager", "tasks started at " + startedAt);
    }
}
