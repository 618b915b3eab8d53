// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsSplashScreenAd, a splash whose view is a plain placeholder with the word "Ad":
// attached to a window it reports onAdShowStart and ends on the next turn (onAdShowEnd); a tap gives onAdClicked.

package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

public class KsSplashScreenAd {

    KsSplashScreenAd() {
    }

    public View getView(Activity activity, SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShowStart();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) listener.onAdShowEnd();
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public int getECPM() {
        return 0;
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
