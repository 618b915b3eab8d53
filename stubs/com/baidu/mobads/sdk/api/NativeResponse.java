// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): NativeResponse, a self-rendered feed ad (title "Ad", no images).
// Price: "0" (the stand-in does not bid); bidding notices are answered at once.

package com.baidu.mobads.sdk.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class NativeResponse {

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "";
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public String getPECPM() {
        return "0";
    }

    public String getECPMLevel() {
        return "";
    }

    public int getStyleType() {
        return 0;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(true, "", new java.util.HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(true, "", new java.util.HashMap<>());
    }
}
