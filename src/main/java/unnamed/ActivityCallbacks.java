package unnamed;

import android.app.Activity;

/**
 * Lifecycle callbacks AppCore registers when device-info reporting is on: counts the started activities
 * and logs each time the app comes to the front or goes to the back (a subclass may do otherwise there).
 */
public class ActivityCallbacks extends ActivityLifecycleAdapter {

    private static final String TAG = "ActivityCallbacks";

    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            onForeground(activity);
        }
    }

    /** The app came to the front: its first activity started. */
    protected void onForeground(Activity activity) {
        LogUtils.logInfo(TAG, "foreground: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            onBackground(activity);
        }
    }

    /** The app went to the back: its last started activity stopped. */
    protected void onBackground(Activity activity) {
        LogUtils.logInfo(TAG, "background: " + activity.getClass().getSimpleName());
    }
}
