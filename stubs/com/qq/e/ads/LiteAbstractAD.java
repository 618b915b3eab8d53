// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.LiteAbstractAD, the base of the full-screen ads: price and bidding notices.
// Price: 0 (the stand-in does not bid); win and loss notices are recorded.

package com.qq.e.ads;

import java.util.HashMap;
import java.util.Map;

public abstract class LiteAbstractAD {

    protected int winPrice = -1;
    protected int lossReason = -1;

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String winner) {
        lossReason = reason;
    }
}
