package unnamed;

/**
 * The app's hook in its ad configuration (AdConfig2.boolCallback): given the user configuration that the server
 * sent, it answers whether that configuration is to be kept.
 */
public interface BoolCallback {

    void loadConfig(AdResponse config, ResultListener listener);

    interface ResultListener {
        void onResult(boolean data);
    }
}
