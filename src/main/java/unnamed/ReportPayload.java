package unnamed;

/** Waits for the ad configuration CoreService.requestConfigWithCallback loads (or has cached). */
public interface ReportPayload {
    void onResult(AdResponse config);
}
