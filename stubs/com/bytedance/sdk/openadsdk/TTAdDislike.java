// Stand-in for the CSJ / Pangle (com.bytedance.sdk.openadsdk) SDK class com.bytedance.sdk.openadsdk.TTAdDislike: only the members the app calls.

package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    public interface DislikeInteractionCallback {
        default void onCancel() {
        }
        default void onSelected(int i, String s, boolean b) {
        }
        default void onShow() {
        }
    }
}
