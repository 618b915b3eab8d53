package unnamed;

/** The SDK's secure configuration store (AppCore.getSecureConfig): one a process. */
public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }
}
