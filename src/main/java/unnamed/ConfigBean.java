package unnamed;

/** The timing part of a remote configuration: whether it is on and its timeout (ms). */
public class ConfigBean {
    public boolean enabled;
    public long timeout;
}
