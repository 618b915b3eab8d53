package unnamed;

/**
 * Start-up configuration answered by the server: the session (login state, token, expiry)
 * and the switches that block or disable the app. Read field by field by AppGuard and StartupManager.
 */
public class ConfigInfo {
    public int code;
    public boolean loggedIn;
    public String token;
    public long expire;
    public boolean enabled;
    public boolean blocked;
    public boolean queueable;
    public Long blockTime;
    public boolean unusable;
    public String unusableInfo;
    public String unusableTip;
    public String configId;
    public String configName;
    public String configValue;
    public int configStatus;
}
