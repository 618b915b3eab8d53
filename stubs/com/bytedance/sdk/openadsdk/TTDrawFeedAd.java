// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTDrawFeedAd, a full-screen feed ad (a TTNativeAd).

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTDrawFeedAd extends TTNativeAd {

    private boolean canInterruptVideoPlay;
    private Activity activityForDownload;

    TTDrawFeedAd(Context context) {
        super(context);
    }

    public void setCanInterruptVideoPlay(boolean value) {
        canInterruptVideoPlay = value;
    }

    public void setActivityForDownloadApp(Activity activity) {
        activityForDownload = activity;
    }

    @Override
    public void destroy() {
        activityForDownload = null;
    }

}
