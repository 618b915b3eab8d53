package unnamed;

/** Waits for the ad configuration CoreService.requestConfig asks the server for. */
public interface PolicyCheckCallback {
    void onResult(AdResponse config);
}
