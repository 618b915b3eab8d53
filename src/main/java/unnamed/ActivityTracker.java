package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Lifecycle callbacks AppCore registers in the main process: keeps the activity in front
 * (AppCore.getTopActivity) for the SDK's pages and dialogs.
 */
public class ActivityTracker extends ActivityLifecycleAdapter {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    private final AdConfig2 config;

    public ActivityTracker(AdConfig2 config) {
        this.config = config;
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
