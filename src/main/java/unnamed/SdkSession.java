package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The SDK start of AppCore.startWithConfig (the first commit calls this object AdShower and its holder AdLoader,
 * names the ad engine uses for other types): AdFactory makes it, {@link #load} gives it the application, and it
 * starts once for each {@link ConfigKey} (ConfigCache keeps which keys started).
 */
public class SdkSession {

    private Context appContext;

    public static void load(Context context, SdkSession session) {
        if (session != null) {
            session.appContext = context.getApplicationContext();
        }
    }

    public void show(Context context, ConfigKey key) {
        if (ConfigCache.isEnabled(key)) {
            return;
        }
        ConfigCache.getOrCreate(key);
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        LogUtils.logInfo(null, StringDecoder.decrypt("") + appContext.getPackageName());
    }

    public void showWithActivity(Context context, ConfigKey key, Activity front) {
        show(front != null ? front : context, key);
    }
}
