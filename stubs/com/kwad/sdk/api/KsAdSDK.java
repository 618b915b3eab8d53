// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsAdSDK; the load manager is always there.

package com.kwad.sdk.api;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
