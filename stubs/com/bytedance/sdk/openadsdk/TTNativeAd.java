// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTNativeAd, a self-rendered ad (title "Ad", no images).
// registerViewForInteraction reports the exposure at once (onAdShow) and a tap on a click view as a click (onAdClicked).

package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class TTNativeAd extends TTBaseAd {


    TTNativeAd(Context context) {
    }

    public String getTitle() {
        return "Ad";
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        if (listener == null) return;
        listener.onAdShow(this);
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
    }

    public void destroy() {
    }

    public interface AdInteractionListener {
        default void onAdClicked(View view, TTNativeAd ad) {
        }

        default void onAdCreativeClick(View view, TTNativeAd ad) {
        }

        default void onAdShow(TTNativeAd ad) {
        }
    }
}
