package unnamed;

/** Result of an Alipay payment started through AuthProvider.startAuthPay. */
public interface AuthPayCallback {
    void onPaySuccess();

    void onPayFailed(int code, String message);
}
