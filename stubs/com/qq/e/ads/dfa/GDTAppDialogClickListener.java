// Stand-in for the GDT (Tencent Ads, com.qq.e) SDK class com.qq.e.ads.dfa.GDTAppDialogClickListener: only the members the app calls.

package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    default void onButtonClick(int buttonIndex) {
    }
}
