package unnamed;

import java.util.Objects;

/**
 * The key of an ad-SDK start (AppCore.startWithConfig): app id and app version, with the start's options.
 * ConfigCache keys its "started" flags by it, so two keys are equal when app id and version are.
 */
public class ConfigKey {
    private final String appId;
    private final String version;
    private int count;
    private boolean verbose;
    private boolean background;
    private boolean debug;
    private boolean flag;

    public ConfigKey(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigKey)) return false;
        ConfigKey other = (ConfigKey) o;
        return Objects.equals(appId, other.appId) && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, version);
    }
}
