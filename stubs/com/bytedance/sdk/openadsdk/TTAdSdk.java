// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTAdSdk. Initialisation and start always succeed; no network. The ad manager creates TTAdNative
// loaders and hands out an empty bidding token.

package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final Manager MANAGER = new Manager();
    private static TTAdConfig config;
    private static boolean started;

    public interface Callback {
        default void success() {
        }
        default void fail(int code, String msg) {
        }
    }

    public static class Manager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }

        /** No server bidding here: the token is empty */
        public String getBiddingToken(Object slot, boolean isExpress, int adType) {
            return "";
        }

        public String getPluginVersion() {
            return "";
        }
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        started = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
    }

    public static Manager getAdManager() {
        return MANAGER;
    }
}
