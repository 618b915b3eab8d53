// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): FullScreenVideoAd.
// load answers at once (onAdLoaded, onVideoDownloadSuccess); show puts a placeholder with the word "Ad" over the
// activity (onAdShow; a tap gives onAdClick), plays to the end (playCompletion) and closes on the next turn (onAdClose).

package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A full-screen video ad that reports the whole play at once: show calls onAdShow, then
 * playCompletion, then onAdClose(1f) on a later main-loop turn. Show returns early unless the
 * inherited loaded flag is set, and then clears it.
 */
public class FullScreenVideoAd extends BaiduFullScreenAd {

    private final Context context;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * useSurfaceView is ignored in this stub.
     */
    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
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
            if (listener != null) listener.onAdClose(1f);
        });
    }

    public interface FullScreenVideoAdListener {
        default void onAdFailed(String reason) {
        }
        default void onVideoDownloadFailed() {
        }
        default void onVideoDownloadSuccess() {
        }
        default void playCompletion() {
        }
        default void onAdShow() {
        }
        default void onAdClick() {
        }
        default void onAdClose(float close) {
        }
        default void onAdLoaded() {
        }
        default void onAdSkip(float progressRate) {
        }
    }
}
