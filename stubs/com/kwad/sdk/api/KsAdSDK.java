// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsAdSDK; init succeeds when an app id is given, the load
// manager is always there.

package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return context != null && config != null && config.appId != null && !config.appId.isEmpty();
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
