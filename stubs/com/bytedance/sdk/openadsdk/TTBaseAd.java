// Part of the CSJ / Pangle SDK stand-in (com.bytedance.sdk.openadsdk), not a class of the SDK: what its ad objects
// share: a download listener that is kept (the stand-in downloads nothing), no media extras, and the full-screen
// ads' placeholder with the word "Ad" over the activity.

package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

abstract class TTBaseAd {

    private TTAppDownloadListener downloadListener;

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    /** A placeholder with the word "Ad" filling parent (when there is one); a tap runs onClick. */
    static TextView addPlaceholder(Context context, ViewGroup parent, Runnable onClick) {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> onClick.run());
        if (parent != null) {
            parent.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return placeholder;
    }
}
