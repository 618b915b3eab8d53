// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the Alipay SDK is not served here).
// It never pays: payV2 answers "6001" (the user left the payment). Only a test may make the next
// payment succeed, through setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of a paid order */
    public static final String PAID = "9000";
    /** resultStatus of a payment the user left */
    public static final String CANCELLED = "6001";

    private static volatile String nextResultForTest = null;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus the next payV2 call answers (then it answers unpaid again). */
    public static void setNextResultForTest(String resultStatus) {
        nextResultForTest = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultForTest != null ? nextResultForTest : CANCELLED;
        nextResultForTest = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", PAID.equals(status) ? "" : "Alipay is not available here");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
