// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.interstitial2.UnifiedInterstitialAD.
// Loading answers at once (onADReceive, onVideoCached, onRenderSuccess); show puts a placeholder with the word "Ad"
// over the activity (onADOpened, onADExposure; a tap gives onADClicked) and closes it on the next turn (onADClosed).

package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;

import java.util.Map;

public class UnifiedInterstitialAD extends LiteAbstractAD {

    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, ?> params, String extra) {
        this(context, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * Always succeeds here, posting receive, cache and render-success to the main thread; the SDK
     * loads over the network and may answer onNoAD or onRenderFail instead.
     */
    public void loadAD() {
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return loaded && !destroyed;
    }

    /**
     * The "Ad" text covers the activity's content only until the next main-loop turn, when it is
     * removed and onADClosed is reported without any user action.
     */
    public void show(Activity activity) {
        if (!loaded || destroyed || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
        if (content != null) {
            content.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoComplete();
        }
        handler.post(() -> {
            if (content != null) content.removeView(placeholder);
            loaded = false;
            if (listener != null) listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
