package unnamed;

/** Told whether a requested ad source (AdLoaderManager2.requestLoad) could be loaded, with the reason. */
public interface CallbackPayload {
    void onResult(boolean success, String message);
}
