// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTFullScreenVideoAd.
// show puts a placeholder with the word "Ad" over the activity (onAdShow; a tap gives onAdVideoBarClick), plays to
// the end (onVideoComplete) and closes it on the next turn (onAdClose).

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTFullScreenVideoAd extends TTBaseAd {

    private final Context context;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context) {
        this.context = context;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        ViewGroup content = activity != null ? activity.findViewById(android.R.id.content) : null;
        TextView placeholder = addPlaceholder(context, content, () -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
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
