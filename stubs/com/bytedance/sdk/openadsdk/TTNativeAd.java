// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTNativeAd, a self-rendered ad (title "Ad").

package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class TTNativeAd {

    TTNativeAd(Context context) {
    }

    public String getTitle() {
        return "Ad";
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void destroy() {
    }

}
