package unnamed;

/**
 * Marks the steps of the start that were reached (signature check, privacy config, ...), so that a later check
 * can tell a step that never happened.
 */
public final class MetricsHelper {

    private static volatile int reached;

    private MetricsHelper() {
    }

    /** Marks the step as reached. */
    public static synchronized void record(int step) {
        reached |= 1 << step;
    }

    public static void reportStep(int step) {
        record(step);
    }

    /** Whether the step was reached. */
    public static boolean isEnabled(int step) {
        return (reached & (1 << step)) != 0;
    }
}
