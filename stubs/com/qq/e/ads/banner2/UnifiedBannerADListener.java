// Stand-in for the GDT (Tencent Ads, com.qq.e) SDK class com.qq.e.ads.banner2.UnifiedBannerADListener: only the members the app calls.

package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    default void onNoAD(AdError adError) {
    }
    default void onADClosed() {
    }
    default void onADReceive() {
    }
    default void onADExposure() {
    }
    default void onADClicked() {
    }
    default void onADLeftApplication() {
    }
}
