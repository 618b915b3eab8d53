// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.comm.managers.GDTAdSdk. Initialisation always succeeds; no network.

package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import java.util.Map;

public class GDTAdSdk {

    private static final Manager MANAGER = new Manager();
    private static Context context;
    private static String appId;

    public interface OnStartListener {
        default void onStartSuccess() {
        }
        default void onStartFailed(Exception e) {
        }
    }

    /** The SDK's ad manager: buyer id and SDK info for server bidding, the app download dialog */
    public static class Manager {
        public String getBuyerId(Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String posId) {
            return "";
        }

        /** No download dialog here: answers 0 (not shown) */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }

    public static void initWithoutStart(Context ctx, String id) {
        context = ctx;
        appId = id;
    }

    public static void start(OnStartListener listener) {
        if (listener != null) {
            listener.onStartSuccess();
        }
    }

    public static Manager getGDTAdManger() {
        return MANAGER;
    }
}
