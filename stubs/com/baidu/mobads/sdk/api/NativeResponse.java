// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): NativeResponse, a self-rendered feed ad (title "Ad", no images);
// registerViewForInteraction reports the exposure at once and a tap on a click view as a click.
// Price: "0" (the stand-in does not bid); bidding notices are answered at once.

package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeResponse extends BaiduPricedAd {

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "";
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public int getStyleType() {
        return 0;
    }

    /** The ad is shown at once (onADExposed); a tap on a click view reports onAdClick. */
    public void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (listener == null) return;
        listener.onADExposed();
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> listener.onAdClick());
            }
        }
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
