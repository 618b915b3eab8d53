// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.nativ.widget.NativeAdContainer, the frame that holds a self-rendered ad.

package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
