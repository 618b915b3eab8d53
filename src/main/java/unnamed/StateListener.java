package unnamed;

/** Hears a state change of one type registered with AppCore.registerStateListener (DataSyncManager). */
public interface StateListener {
    void onResult(int type, boolean success);
}
