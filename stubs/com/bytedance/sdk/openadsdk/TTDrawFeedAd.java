// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTDrawFeedAd, a full-screen feed ad.

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class TTDrawFeedAd {

    private boolean canInterruptVideoPlay;
    private Activity activityForDownload;

    TTDrawFeedAd(Context context) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setCanInterruptVideoPlay(boolean value) {
        canInterruptVideoPlay = value;
    }

    public void setActivityForDownloadApp(Activity activity) {
        activityForDownload = activity;
    }

    public void destroy() {
        activityForDownload = null;
    }

}
