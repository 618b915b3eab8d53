// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): ExpressInterstitialAd.
// load answers at once (onADLoaded, onAdCacheSuccess, onVideoDownloadSuccess); show puts a placeholder with the word "Ad" over the
// activity (onADExposed; a tap gives onAdClick) and closes it on the next turn (onAdClose).

package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class ExpressInterstitialAd extends BaiduFullScreenAd {

    private final Context context;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadThen(() -> {
            if (listener != null) {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
                listener.onVideoDownloadSuccess();
            }
        });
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
