/*
 * Pays through the Alipay SDK on a background thread, reports the result on the main thread, and
 * keeps the session token in private SharedPreferences. Only resultStatus 9000 counts as paid. Any
 * other status is parsed into the failure code, and a missing or non-numeric status becomes -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * The Alipay side of the inner-buy module (registered for AuthProvider): pays an order through the
 * Alipay SDK's PayTask and keeps the session token the order answer carries. Paid only when Alipay
 * answers resultStatus 9000.
 */
public class AlipayProvider extends BaseBillingService implements AuthProvider {

    private static final String TOKEN_PREFS = "inner_buy_auth";
    private static final String TOKEN_KEY = "token";

    @Override
    public void storeToken(Context context, String token) {
        context.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE).edit().putString(TOKEN_KEY, token).apply();
    }

    public String getToken(Context context) {
        // Returns an empty string when no token has been stored.
        return context.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
    }

    @Override
    public void startAuthPay(Activity activity, String payInfo, String orderId, AuthPayCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // payV2 blocks until the pay flow ends, so it runs on a new thread, and each callback is
        // posted back to the main looper.
        new Thread(() -> {
            Map<String, String> result;
            try {
                result = new PayTask(activity).payV2(payInfo, true);
            } catch (Exception e) {
                // An exception from the SDK ends the flow with code -1 and the exception message.
                // A null message becomes the text "null".
                main.post(() -> callback.onPayFailed(-1, String.valueOf(e.getMessage())));
                return;
            }
            // A null result gives a null status, so the flow fails with code -1 and an empty memo.
            String status = result == null ? null : result.get("resultStatus");
            String memo = result == null ? "" : result.get("memo");
            main.post(() -> {
                if ("9000".equals(status)) {
                    callback.onPaySuccess();
                } else {
                    int code;
                    try {
                        // For example, a status of 4000 fails with code 4000. A null status makes
                        // parseInt throw, which gives -1.
                        code = Integer.parseInt(status);
                    } catch (Exception e) {
                        code = -1;
                    }
                    callback.onPayFailed(code, memo == null ? "" : memo);
                }
            });
        }).start();
    }
}
