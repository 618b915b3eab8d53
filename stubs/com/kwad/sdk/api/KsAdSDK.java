// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsAdSDK; init succeeds when an app id is given, the load
// manager is always there.

package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static String appId;

    public static boolean init(Context context, SdkConfig config) {
        boolean ok = context != null && config != null && config.appId != null && !config.appId.isEmpty();
        if (ok) {
            appId = config.appId;
        }
        return ok;
    }

    /** The app id the SDK was initialised with (null before init). */
    public static String getAppId() {
        return appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
