package unnamed;

/**
 * Hears the answer of a status fetched by key (CoreService.fetchByKey, AppCore.setStatusListener): whether it
 * came, and the error's message when not.
 */
public interface StatusListener {
    void onStatus(boolean success, String message);
}
