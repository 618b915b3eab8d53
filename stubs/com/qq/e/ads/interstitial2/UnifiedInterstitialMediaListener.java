// Stand-in for the GDT (Tencent Ads, com.qq.e) SDK class com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener: only the members the app calls.

package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    default void onVideoInit() {
    }
    default void onVideoLoading() {
    }
    default void onVideoStart() {
    }
    default void onVideoPause() {
    }
    default void onVideoComplete() {
    }
    default void onVideoError(AdError adError) {
    }
    default void onVideoPageOpen() {
    }
    default void onVideoPageClose() {
    }
    default void onVideoReady(long videoDuration) {
    }
}
