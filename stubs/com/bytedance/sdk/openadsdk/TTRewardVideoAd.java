// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTRewardVideoAd.
// show puts a placeholder with the word "Ad" over the activity (onAdShow; a tap gives onAdVideoBarClick), plays to
// the end (onVideoComplete) and on close rewards (onRewardVerify, onRewardArrived) then closes (onAdClose).

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTRewardVideoAd extends TTBaseAd {

    public static final String REWARD_EXTRA_KEY_REWARD_NAME = "reward_extra_key_reward_name";
    public static final String REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    public static final String REWARD_EXTRA_KEY_ERROR_CODE = "reward_extra_key_error_code";
    public static final String REWARD_EXTRA_KEY_ERROR_MSG = "reward_extra_key_error_msg";


    private final Context context;
    /**
     * Expiry is always one hour after this object is built; the SDK takes it from the ad it
     * loaded.
     */
    private final long expirationTimestamp = System.currentTimeMillis() + 60 * 60 * 1000L;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void showRewardVideoAd(Activity activity) {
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
            if (listener != null) {
                // The reward is always reported as valid, amount 1, name "reward", with no error,
                // even if the video was skipped; the SDK reports what its server verified.
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 1, new Bundle());
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        default void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName, int errorCode, String errorMessage) {
        }
        default void onRewardArrived(boolean isRewardValid, int rewardAmount, Bundle rewardInfoBundle) {
        }
        default void onAdShow() {
        }
        default void onAdVideoBarClick() {
        }
        default void onAdClose() {
        }
        default void onSkippedVideo() {
        }
        default void onVideoComplete() {
        }
        default void onVideoError() {
        }
    }
}
