package unnamed;

import android.app.Application;

/**
 * What CoreService starts once an account sync answers that the account is not switched on (notifyStateChanged):
 * the SDK runtime of the app's configuration, started once: its prerequisites are loaded (StartupLoader), then
 * the ad configuration is refreshed on its schedule.
 */
public class ChannelEngine {

    private static volatile ChannelEngine instance;

    private final AdConfig2 config;
    private boolean running;

    private ChannelEngine(AdConfig2 config) {
        this.config = config;
    }

    public static ChannelEngine getInstance(AdConfig2 config) {
        if (instance == null) {
            synchronized (ChannelEngine.class) {
                if (instance == null) {
                    instance = new ChannelEngine(config);
                }
            }
        }
        return instance;
    }

    public synchronized void startRuntime() {
        Application app = AppCore.getApplication();
        if (running || config == null || app == null) {
            return;
        }
        running = true;
        StartupLoader.getInstance(app).load(app, () -> AdConfigManager2.getSharedInstance().scheduleRefresh());
    }
}
