// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsFeedAd, a feed ad whose view is a plain placeholder with the word "Ad":
// attached to a window it reports onAdShow; a tap gives onAdClicked.

package com.kwad.sdk.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

public class KsFeedAd {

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
            TextView label = new TextView(activity);
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            label.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view = label;
        }
        return view;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public int getECPM() {
        return 0;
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
