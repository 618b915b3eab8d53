// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsRewardVideoAd.
// show puts a placeholder with the word "Ad" over the activity (onVideoPlayStart; a tap gives onAdClicked), plays
// to the end (onVideoPlayEnd) and on close rewards (onRewardVerify) then closes (onPageDismiss).

package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Map;

public class KsRewardVideoAd extends KsPricedAd {

    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config argument is ignored, so its sound and landscape settings have no effect in this
     * stub.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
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
            if (listener != null) {
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        default void onAdClicked() {
        }
        default void onExtraRewardVerify(int i) {
        }
        default void onPageDismiss() {
        }
        default void onRewardStepVerify(int i, int i2) {
        }
        default void onRewardVerify() {
        }
        default void onVideoPlayEnd() {
        }
        default void onVideoPlayError(int i, int i2) {
        }
        default void onVideoPlayStart() {
        }
        default void onVideoSkipToEnd(long j) {
        }
        default void onRewardVerify(Map<String, Object> map) {
        }
    }
}
