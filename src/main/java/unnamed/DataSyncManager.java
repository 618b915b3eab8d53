package unnamed;

/** The account/config sync service under the name its callers use: it is {@link CoreService}. */
public final class DataSyncManager {

    private DataSyncManager() {
    }

    public static CoreService getInstance() {
        return CoreService.getInstance();
    }
}
