package unnamed;

/** Hears the answer of a status fetched by key (AppCore.setStatusListener → DataSyncManager.fetchByKey). */
public interface StateCallback {
    void onStatus(boolean success, String message);
}
