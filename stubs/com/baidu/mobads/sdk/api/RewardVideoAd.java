// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): RewardVideoAd.
// load answers at once (onAdLoaded, onVideoDownloadSuccess); show puts a placeholder with the word "Ad" over the
// activity (onAdShow; a tap gives onAdClick), plays to the end (playCompletion) and on close rewards
// (onRewardVerify) then closes (onAdClose).

package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class RewardVideoAd extends BaiduFullScreenAd {

    private final Context context;
    private final RewardVideoAdListener listener;
    private int downloadAppConfirmPolicy;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        this.downloadAppConfirmPolicy = policy;
    }

    private String userId;
    private String extraInfo;

    /** The user the reward is verified for (server-side verification). */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Extra data handed back with the server-side reward verification. */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void load() {
        loadThen(() -> {
            if (listener != null) {
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        ViewGroup content = activity != null ? activity.findViewById(android.R.id.content) : null;
        TextView placeholder = addPlaceholder(context, content, () -> {
            if (listener != null) listener.onAdClick();
        });
        if (listener != null) {
            listener.onAdShow();
            listener.playCompletion();
        }
        handler.post(() -> {
            if (content != null) content.removeView(placeholder);
            if (listener != null) {
                listener.onRewardVerify(true);
                listener.onAdClose(1f);
            }
        });
    }

    public interface RewardVideoAdListener {
        default void onAdShow() {
        }
        default void onAdClick() {
        }
        default void onAdSkip(float v) {
        }
        default void playCompletion() {
        }
        default void onAdClose(float v) {
        }
        default void onVideoDownloadSuccess() {
        }
        default void onVideoDownloadFailed() {
        }
        default void onAdLoaded() {
        }
        default void onAdFailed(String message) {
        }
        default void onRewardVerify(boolean rewardVerify) {
        }
    }
}
