// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.comm.managers.status.SDKStatus.

package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static int getPluginVersion() {
        return 0;
    }
}
