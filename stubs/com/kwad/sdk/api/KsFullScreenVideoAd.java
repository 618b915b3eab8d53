// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsFullScreenVideoAd.
// show puts a placeholder with the word "Ad" over the activity (onVideoPlayStart; a tap gives onAdClicked), plays
// to the end (onVideoPlayEnd) and closes it on the next turn (onPageDismiss).

package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsFullScreenVideoAd extends KsPricedAd {

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView placeholder = addPlaceholder(activity, content, () -> {
            if (listener != null) listener.onAdClicked();
        });
        if (listener != null) {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content != null) content.removeView(placeholder);
            if (listener != null) listener.onPageDismiss();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        default void onAdClicked() {
        }
        default void onPageDismiss() {
        }
        default void onVideoPlayEnd() {
        }
        default void onVideoPlayStart() {
        }
        default void onSkippedVideo() {
        }
        default void onVideoPlayError(int code, int extra) {
        }
    }
}
