package com.talratra.guang.adcore.core.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.AppCore;
import unnamed.DataSyncManager;

/**
 * Watches the process coming to the front and going to the back (AppCore.initializeFull, main process) by
 * counting started activities, and tells the account/config service (DataSyncManager.onVisibilityChanged).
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
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    DataSyncManager.getInstance().onVisibilityChanged(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    DataSyncManager.getInstance().onVisibilityChanged(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
