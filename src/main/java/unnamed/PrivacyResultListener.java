package unnamed;

/** Hears the privacy step of the start: its state (0 dialog shown, 1 agreed, 2 refused) and its end. */
public interface PrivacyResultListener {

    void onStatus(int status);

    void onComplete();
}
