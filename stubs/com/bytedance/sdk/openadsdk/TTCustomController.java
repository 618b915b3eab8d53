// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTCustomController, the app's answers to the SDK's privacy questions.

package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean alist() {
        return true;
    }

    public String getDevImei() {
        return null;
    }
}
