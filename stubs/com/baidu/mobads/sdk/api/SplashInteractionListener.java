// Stand-in for the Baidu Mobads (com.baidu.mobads) SDK class com.baidu.mobads.sdk.api.SplashInteractionListener: only the members the app calls.

package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onAdClick() {
    }
    default void onAdDismissed() {
    }
    default void onAdFailed(String errorMessage) {
    }
    default void onADLoaded() {
    }
    default void onAdPresent() {
    }
    default void onAdSkip() {
    }
    default void onLpClosed() {
    }
    default void onAdExposed() {
    }
    default void onAdCacheSuccess() {
    }
    default void onAdCacheFailed() {
    }
}
