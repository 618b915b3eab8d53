// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): XAdNativeResponse, the feed ad object the SDK hands out (with video material).

package com.baidu.mobads.sdk.api;

public class XAdNativeResponse extends NativeResponse {

    private boolean videoPreloaded;

    public void preloadVideoMaterial() {
        videoPreloaded = true;
    }
}
