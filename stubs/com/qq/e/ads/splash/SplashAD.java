// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.splash.SplashAD.
// fetchAdOnly answers at once (onADLoaded); showAd puts a placeholder with the word "Ad" into the container
// (onADPresent, onADExposure; a tap gives onADClicked) and dismisses it on the next turn (onADDismissed).

package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;

public class SplashAD extends LiteAbstractAD {

    private final Context context;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    /** With the token of a server-side bid. */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
        }
        handler.post(() -> {
            container.removeView(placeholder);
            if (listener != null) listener.onADDismissed();
        });
    }
}
