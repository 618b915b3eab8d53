// Part of the Baidu Mobads SDK stand-in (com.baidu.mobads.sdk.api), not a class of the SDK: what its full-screen ads
// (FullScreenVideoAd, RewardVideoAd, ExpressInterstitialAd) share: the request settings they keep, and loading that
// answers on the next turn (the ad is then ready).

package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

abstract class BaiduFullScreenAd extends BaiduPricedAd {

    final Handler handler = new Handler(Looper.getMainLooper());
    boolean loaded;
    private RequestParameters requestParameters;
    private String appSid;

    public void setRequestParameters(RequestParameters parameters) {
        this.requestParameters = parameters;
    }

    /** The app id (appsid) requests go out under. */
    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    /** On the next turn the ad is ready and onLoaded tells the listener. */
    void loadThen(Runnable onLoaded) {
        handler.post(() -> {
            loaded = true;
            onLoaded.run();
        });
    }

    public boolean isReady() {
        return loaded;
    }
}
