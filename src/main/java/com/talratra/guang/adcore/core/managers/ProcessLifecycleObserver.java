package com.talratra.guang.adcore.core.managers;

import android.app.Activity;
import android.app.Application;

import unnamed.ActivityCallbacks;
import unnamed.AppCore;
import unnamed.DataSyncManager;

/**
 * Watches the process coming to the front and going to the back (AppCore.initializeFull, main process) by
 * counting started activities (as ActivityCallbacks counts them), and tells the account/config service
 * (DataSyncManager.onVisibilityChanged).
 */
public final class ProcessLifecycleObserver {

    private static boolean registered;

    private ProcessLifecycleObserver() {
    }

    public static synchronized void init() {
        Application app = AppCore.getApplication();
        if (registered || app == null) {
            return;
        }
        registered = true;
        app.registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override
            protected void onForeground(Activity activity) {
                DataSyncManager.getInstance().onVisibilityChanged(true);
            }

            @Override
            protected void onBackground(Activity activity) {
                DataSyncManager.getInstance().onVisibilityChanged(false);
            }
        });
    }
}
