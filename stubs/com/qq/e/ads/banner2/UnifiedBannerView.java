// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.banner2.UnifiedBannerView: a banner that shows a plain placeholder with the word "Ad".
// loadAD answers at once (onADReceive, onADExposure); a tap gives onADClicked.

package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> params, String extra) {
        this(activity, posId, listener);
    }

    /**
     * In this stub, loading always succeeds and shows a fixed "Ad" text. The SDK fetches an ad
     * over the network and may answer onNoAD, which is never called here.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> {
                if (listener != null) listener.onADClicked();
            });
            if (listener != null) {
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    /**
     * The interval is only stored; no refresh ever happens here.
     */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void sendWinNotification(int price) {
    }

    public void destroy() {
        removeAllViews();
    }
}
