package unnamed;

/**
 * Hears the end of the start's permission step (AppCore.requestPermission → UserVipChecker.check): called
 * once the device's paid status has been asked, whatever the answer, so the start goes on.
 */
public interface LoginCallbackHolder {
    void onComplete();
}
