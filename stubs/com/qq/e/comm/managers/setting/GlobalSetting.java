// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.comm.managers.setting.GlobalSetting, the SDK's global switches (kept, not used).

package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * Values are only stored, with no getters, so no switch changes anything here.
 */
public class GlobalSetting {

    private static final Map<String, Boolean> CONV_OPTIMIZE = new HashMap<>();
    private static final Map<String, Boolean> PRIVACY_INFO = new HashMap<>();
    private static boolean collectAppInstallStatus = true;
    private static boolean agreePrivacyStrategy;

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        CONV_OPTIMIZE.putAll(info);
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        PRIVACY_INFO.putAll(info);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }
}
