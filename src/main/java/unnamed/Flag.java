/*
 * Immutable holder for one boolean set at construction.
 */
package unnamed;

public class Flag {

    private final boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
