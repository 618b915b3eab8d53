/*
 * Keeps the Application in static fields for later context lookups. initialize must run first, or
 * getAppContext throws IllegalStateException; initialize also resolves document storage paths from
 * the given app.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {

    private static Application application;
    private static boolean initialized;
    private static boolean debuggable;

    public static Context getAppContext() {
        if (application == null) {
            throw new IllegalStateException(StringDecoder.decrypt(""));
        }
        return application.getApplicationContext();
    }

    public static boolean isReady() {
        // True only when logging was enabled at the time initialize ran and the debug argument
        // passed to it was true.
        return initialized && debuggable;
    }

    public static void initialize(Application app, boolean debug) {
        application = app;
        initialized = LogUtils.isEnabled();
        debuggable = debug;
        StoragePathConfig.StoragePaths.resolveDocumentsPaths(app);
    }
}
