// Part of the Baidu Mobads SDK stand-in (com.baidu.mobads.sdk.api), not a class of the SDK: what its ad objects share.
// Price: "0" (the stand-in does not bid); bidding notices are answered at once; the full-screen ads show a
// placeholder with the word "Ad".

package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;

abstract class BaiduPricedAd {

    public String getPECPM() {
        return "0";
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(true, "", new java.util.HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(true, "", new java.util.HashMap<>());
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
