// Stand-in for the Baidu Mobads (com.baidu.mobads) SDK class com.baidu.mobads.sdk.api.ExpressInterstitialListener: only the members the app calls.

package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onNoAd(int error, String message) {
    }
    default void onADLoaded() {
    }
    default void onADExposureFailed() {
    }
    default void onADExposed() {
    }
    default void onAdClose() {
    }
    default void onAdFailed(int error, String message) {
    }
    default void onAdClick() {
    }
    default void onAdCacheSuccess() {
    }
    default void onAdCacheFailed() {
    }
    default void onLpClosed() {
    }
    default void onVideoDownloadSuccess() {
    }
    default void onVideoDownloadFailed() {
    }
}
