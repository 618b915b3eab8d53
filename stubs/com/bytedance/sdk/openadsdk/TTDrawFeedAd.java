// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTDrawFeedAd, a full-screen feed ad (a TTNativeAd)
// whose video view is a plain placeholder with the word "Ad".

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTDrawFeedAd extends TTNativeAd {

    private boolean canInterruptVideoPlay;
    private Activity activityForDownload;
    private final TextView adView;

    TTDrawFeedAd(Context context) {
        super(context);
        adView = new TextView(context);
        adView.setText("Ad");
        adView.setGravity(Gravity.CENTER);
    }

    public View getAdView() {
        return adView;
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
