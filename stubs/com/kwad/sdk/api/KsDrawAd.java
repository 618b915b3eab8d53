// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsDrawAd, a full-screen feed ad whose view is a plain placeholder with the word "Ad":
// attached to a window it reports onAdShow; a tap gives onAdClicked.

package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsDrawAd extends KsPricedAd {

    private AdInteractionListener listener;
    private View view;

    KsDrawAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Activity activity) {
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
        default void onVideoPlayEnd() {
        }
        default void onVideoPlayError() {
        }
        default void onVideoPlayPause() {
        }
        default void onVideoPlayResume() {
        }
        default void onVideoPlayStart() {
        }
    }
}
