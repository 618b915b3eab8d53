// Stand-in for the GDT (Tencent Ads, com.qq.e) SDK class com.qq.e.ads.splash.SplashADListener: only the members the app calls.

package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    default void onADDismissed() {
    }
    default void onNoAD(AdError adError) {
    }
    default void onADPresent() {
    }
    default void onADClicked() {
    }
    default void onADTick(long millisUntilFinished) {
    }
    default void onADExposure() {
    }
    default void onADLoaded(long l) {
    }
}
