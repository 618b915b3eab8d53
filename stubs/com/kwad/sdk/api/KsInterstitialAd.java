// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsInterstitialAd.
// show puts a placeholder with the word "Ad" over the activity (onAdShow; a tap gives onAdClicked) and closes it
// on the next turn (onAdClosed, onPageDismiss).

package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsInterstitialAd extends KsPricedAd {

    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView placeholder = addPlaceholder(activity, content, () -> {
            if (listener != null) listener.onAdClicked();
        });
        if (listener != null) listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content != null) content.removeView(placeholder);
            if (listener != null) {
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }

    public interface AdInteractionListener {
        default void onAdClicked() {
        }
        default void onAdShow() {
        }
        default void onAdClosed() {
        }
        default void onPageDismiss() {
        }
        default void onVideoPlayError(int i, int i2) {
        }
        default void onVideoPlayEnd() {
        }
        default void onVideoPlayStart() {
        }
        default void onSkippedAd() {
        }
    }
}
