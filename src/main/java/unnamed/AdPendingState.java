/*
 * Process-wide singleton that passes one source key/class pair and one listener from a setter to a
 * later consumer. Each take method returns the stored value and clears it, so a value is handed
 * out at most once.
 */
package unnamed;

import android.util.Pair;

public class AdPendingState {
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile AdPendingState instance;
    private Pair<String, Class<? extends AdSourceType2>> pendingSource;
    private AdListener5 pendingListener;

    public static AdPendingState getInstance() {
        if (instance == null) {
            synchronized(AdPendingState.class) {
                if (instance == null) {
                    instance = new AdPendingState();
                }
            }
        }

        return instance;
    }

    public void setListener(AdListener5 listener) {
        this.pendingListener = listener;
    }

    public AdListener5 takeListener() {
        // Returns null when nothing was set or the listener was already taken.
        AdListener5 listener = this.pendingListener;
        this.pendingListener = null;
        return listener;
    }

    public Pair<String, Class<? extends AdSourceType2>> takeSource() {
        Pair source = this.pendingSource;
        this.pendingSource = null;
        return source;
    }

    public void setSource(String key, Class<? extends AdSourceType2> sourceClass) {
        // Replaces any pair not yet taken.
        this.pendingSource = new Pair(key, sourceClass);
    }
}
