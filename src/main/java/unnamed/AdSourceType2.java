package unnamed;

/** The kind of ad source class AdPendingState keeps, with its key, for the ad screen that is about to open. */
public abstract class AdSourceType2 {
}
