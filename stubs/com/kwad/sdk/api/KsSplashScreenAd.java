// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsSplashScreenAd, a splash whose view is a plain placeholder with the word "Ad":
// attached to a window it reports onAdShowStart and ends on the next turn (onAdShowEnd); a tap gives onAdClicked.

package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsSplashScreenAd extends KsPricedAd {

    KsSplashScreenAd() {
    }

    public View getView(Activity activity, SplashScreenAdInteractionListener listener) {
        return attachedPlaceholder(activity, () -> {
            if (listener != null) listener.onAdClicked();
        }, () -> {
            if (listener != null) listener.onAdShowStart();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onAdShowEnd();
            });
        });
    }

    public interface SplashScreenAdInteractionListener {
        default void onAdShowError(int errorCode, String extraMessage) {
        }
        default void onAdShowStart() {
        }
        default void onAdShowEnd() {
        }
        default void onAdClicked() {
        }
        default void onSkippedAd() {
        }
        default void onDownloadTipsDialogShow() {
        }
        default void onDownloadTipsDialogDismiss() {
        }
        default void onDownloadTipsDialogCancel() {
        }
    }
}
