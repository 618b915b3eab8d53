package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The inner-buy module's sign-in and pay service (ServiceLocator/ModuleRegistry.getModule; AlipayProvider):
 * keeps the session token, pays an order, signs in. A provider without a sign-in answers that it failed.
 */
public interface AuthProvider extends AdModule {
    void storeToken(Context context, String token);

    void startAuthPay(Activity activity, String payInfo, String orderId, AuthPayCallback callback);

    default void startLogin(Activity activity, boolean isLogin, LoginCallback callback) {
        if (callback != null) {
            callback.onLoginResult(false, "");
        }
    }
}
