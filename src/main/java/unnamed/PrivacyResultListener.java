package unnamed;

/**
 * Hears the privacy-consent step (PrivacyController.checkPrivacy, AppGuard.attach): onStatus(0) when the
 * dialog shows, 1 agreed, 2 refused; onComplete() once the app may go on. AppCore.openShare and AppGuard
 * name the same listener ResultListener2.
 */
public interface PrivacyResultListener {
    void onComplete();

    void onStatus(int status);
}
