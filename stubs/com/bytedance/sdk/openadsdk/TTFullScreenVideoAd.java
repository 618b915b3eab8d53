// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTFullScreenVideoAd.
// show puts a placeholder with the word "Ad" over the activity (onAdShow; a tap gives onAdVideoBarClick), plays to
// the end (onVideoComplete) and closes it on the next turn (onAdClose).

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

public class TTFullScreenVideoAd {

    private final Context context;
    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTFullScreenVideoAd(Context context) {
        this.context = context;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void showFullScreenVideoAd(Activity activity) {
        ViewGroup content = activity != null ? activity.findViewById(android.R.id.content) : null;
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
        if (content != null) {
            content.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content != null) content.removeView(placeholder);
            if (listener != null) listener.onAdClose();
        });
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        showFullScreenVideoAd(activity);
    }

    public interface FullScreenVideoAdInteractionListener {
        default void onAdClose() {
        }
        default void onAdShow() {
        }
        default void onAdVideoBarClick() {
        }
        default void onSkippedVideo() {
        }
        default void onVideoComplete() {
        }
    }
}
