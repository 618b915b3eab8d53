// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsFeedAd, a feed ad whose view is a plain placeholder with the word "Ad":
// attached to a window it reports onAdShow; a tap gives onAdClicked.

package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsFeedAd extends KsPricedAd {

    private AdInteractionListener listener;
    private View view;
    private boolean videoSoundEnable = true;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoSoundEnable(boolean enable) {
        this.videoSoundEnable = enable;
    }

    public View getFeedView(Activity activity) {
        if (view == null) {
            view = attachedPlaceholder(activity, () -> {
                if (listener != null) listener.onAdClicked();
            }, () -> {
                if (listener != null) listener.onAdShow();
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        default void onAdClicked() {
        }
        default void onAdShow() {
        }
        default void onDislikeClicked() {
        }
        default void onDownloadTipsDialogShow() {
        }
        default void onDownloadTipsDialogDismiss() {
        }
    }
}
