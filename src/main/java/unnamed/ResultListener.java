package unnamed;

/**
 * The app's listener of the device-id step of the SDK's start (AdConfig2.getResultListener, DeviceIdManager):
 * whether it succeeded and the query id it got (null when it could not start).
 */
public interface ResultListener {
    void onResult(boolean success, String queryId);
}
