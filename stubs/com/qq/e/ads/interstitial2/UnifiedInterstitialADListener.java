// Stand-in for the GDT (Tencent Ads, com.qq.e) SDK class com.qq.e.ads.interstitial2.UnifiedInterstitialADListener: only the members the app calls.

package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    default void onADReceive() {
    }
    default void onVideoCached() {
    }
    default void onNoAD(AdError adError) {
    }
    default void onADOpened() {
    }
    default void onADExposure() {
    }
    default void onADClicked() {
    }
    default void onADLeftApplication() {
    }
    default void onADClosed() {
    }
    default void onRenderSuccess() {
    }
    default void onRenderFail() {
    }
}
