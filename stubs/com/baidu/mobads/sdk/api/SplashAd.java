// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): SplashAd.
// load answers at once (onADLoaded, onAdCacheSuccess); show puts a placeholder with the word "Ad" into the
// container (onAdPresent, onAdExposed; a tap gives onAdClick) and dismisses it on the next turn (onAdDismissed).

package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd extends BaiduPricedAd {

    private final Context context;
    private final SplashInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private String appSid;

    /** The app id (appsid) requests go out under. */
    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    public void show(ViewGroup container) {
        if (container == null) {
            return;
        }
        TextView placeholder = addPlaceholder(context, container, () -> {
            if (listener != null) listener.onAdClick();
        });
        if (listener != null) {
            listener.onAdPresent();
            listener.onAdExposed();
        }
        handler.post(() -> {
            container.removeView(placeholder);
            if (listener != null) listener.onAdDismissed();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
