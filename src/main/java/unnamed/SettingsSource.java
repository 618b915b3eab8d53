/*
 * Holds two intervals fixed at construction and hands both to a listener only when one is set.
 * Each setListener call with a non-null listener pushes the values once, synchronously. Later
 * calls replace the stored listener.
 */
package unnamed;

/**
 * 调度配置来源：持有自定义的刷新间隔与检查间隔（毫秒），
 * 设置监听后把当前间隔交给监听者（RefreshScheduler 据此开启定时刷新，值不大于 0 时用默认值）。
 */
public class SettingsSource {

    private final long refreshInterval;
    private final long checkInterval;
    private ConfigErrorListener listener;

    public SettingsSource(long refreshInterval, long checkInterval) {
        this.refreshInterval = refreshInterval;
        this.checkInterval = checkInterval;
    }

    public void setListener(ConfigErrorListener listener) {
        this.listener = listener;
        // A null listener clears the field and gets no callback. A non-null one is called on the
        // caller's thread before setListener returns.
        if (listener != null) {
            listener.onConfigError(refreshInterval, checkInterval);
        }
    }

    @Override
    public String toString() {
        return "SettingsSource{refreshInterval=" + refreshInterval + ", checkInterval=" + checkInterval + "}";
    }

    /** 收到调度间隔时的回调。 */
    public interface ConfigErrorListener {
        void onConfigError(long refreshInterval, long checkInterval);
    }
}
