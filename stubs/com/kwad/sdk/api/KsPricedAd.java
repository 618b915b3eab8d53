// Part of the Kuaishou Ads SDK stand-in (com.kwad.sdk), not a class of the SDK: what its ad objects share.
// Price: 0 (the stand-in does not bid), no media extras; the ads show a placeholder with the word "Ad".

package com.kwad.sdk.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

abstract class KsPricedAd {

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public int getECPM() {
        return 0;
    }

    /** A placeholder with the word "Ad" filling parent (when there is one); a tap runs onClick. */
    static TextView addPlaceholder(Activity activity, ViewGroup parent, Runnable onClick) {
        TextView placeholder = label(activity, onClick);
        if (parent != null) {
            parent.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return placeholder;
    }

    /** A placeholder with the word "Ad": attached to a window it runs onAttach; a tap runs onClick. */
    static TextView attachedPlaceholder(Activity activity, Runnable onClick, Runnable onAttach) {
        TextView label = label(activity, onClick);
        label.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttach.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return label;
    }

    private static TextView label(Activity activity, Runnable onClick) {
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> onClick.run());
        return label;
    }
}
