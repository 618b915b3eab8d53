/*
 * Provides one process-wide tracker instance through lazy, double-checked creation, but logEvent
 * and flush only time themselves and record or send nothing. The Context given to the first
 * getInstance call goes to a constructor that ignores it, and contexts passed to later calls are
 * unused.
 */
package unnamed;

import android.content.Context;

/**
 * 埋点上报模块，已废弃
 */
@Deprecated
public class AdEventTracker {
    /**
     * Volatile, so a thread that reads a non-null value outside the lock also sees a fully
     * constructed object.
     */
    private static volatile AdEventTracker instance;

    private AdEventTracker(Context context) {

    }

    public static AdEventTracker getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    instance = new AdEventTracker(context);
                }
            }
        }
        AdEventTracker adEventTracker = instance;
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550002690L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return adEventTracker;
    }

    public void logEvent(String id) {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550002690L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
    }

    public void flush() {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550002690L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
    }
}
