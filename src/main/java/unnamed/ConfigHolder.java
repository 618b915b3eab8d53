/*
 * Plain holder of mutable public settings. resolveFlag lets a nullable override win over
 * defaultFlag. A nested interface holds delay and state constants.
 */
package unnamed;

import java.util.List;

public class ConfigHolder {

    public String title;
    public boolean visible;
    public boolean enabled;
    public long timestamp;
    public int count;
    public int index;
    public List<String> tags;
    public String summary;
    public ConfigBean helper;
    /**
     * Null means no override, so resolveFlag falls back to defaultFlag.
     */
    public Boolean override;
    public boolean defaultFlag = true;
    public int step = 1;

    public boolean resolveFlag() {
        long t0 = System.currentTimeMillis();
        // Unboxing happens only after the null check; for example, override = FALSE returns false
        // even when defaultFlag is true.
        if (override != null) {
            boolean ret = override;
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1742550003124L) System.out.println(dt + "ms)");
            return ret;
        }
        boolean r = defaultFlag;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003124L) System.out.println(dt + "ms)");
        return r;
    }

    public interface DelayConstants {

        int SHORT_DELAY = 200;

        int LONG_DELAY = 500;

        int RESET_STATE = -2;

        int IDLE_STATE = -1;
    }
}
