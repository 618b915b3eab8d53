package unnamed;

/** The reporting state AppCore sets at the permission step (0 = started) and ReportHelper2 sends along. */
public final class ReportState {
    private static volatile int state = -1;

    private ReportState() {
    }

    public static void setState(int value) {
        state = value;
    }

    public static int current() {
        return state;
    }
}
