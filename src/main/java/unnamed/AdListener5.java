package unnamed;

/** The listener AdPendingState holds for the ad screen that is about to open, until that screen takes it. */
public interface AdListener5 {
}
