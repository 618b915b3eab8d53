// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): ExpressInterstitialAd.
// load answers at once (onADLoaded, onAdCacheSuccess, onVideoDownloadSuccess); show puts a placeholder with the word "Ad" over the
// activity (onADExposed; a tap gives onAdClick) and closes it on the next turn (onAdClose).

package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class ExpressInterstitialAd extends BaiduPricedAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressInterstitialListener listener;
    private boolean loaded;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    private String appSid;

    /** The app id (appsid) requests go out under. */
    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    private RequestParameters requestParameters;

    public void setRequestParameters(RequestParameters parameters) {
        this.requestParameters = parameters;
    }

    public void load() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded || activity == null) {
            return;
        }
        loaded = false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView placeholder = addPlaceholder(activity, content, () -> {
            if (listener != null) listener.onAdClick();
        });
        if (listener != null) listener.onADExposed();
        handler.post(() -> {
            if (content != null) content.removeView(placeholder);
            if (listener != null) listener.onAdClose();
        });
    }
}
