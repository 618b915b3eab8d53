// Stand-in for the CSJ / Pangle (com.bytedance.sdk.openadsdk) SDK class com.bytedance.sdk.openadsdk.TTAppDownloadListener: only the members the app calls.

package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
    }
    default void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
    }
    default void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }
    default void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
    }
    default void onIdle() {
    }
    default void onInstalled(String fileName, String appName) {
    }
}
