package unnamed;

/**
 * The inner-buy module's form of {@link PayCallback3} (WechatAuthPayApi.startWechatPay): the same result
 * under the names onPaySuccess / onPayFailed.
 */
public abstract class WechatPayCallback implements PayCallback3 {
    public abstract void onPaySuccess();

    public abstract void onPayFailed(int code, String message);

    @Override
    public final void onSuccess() {
        onPaySuccess();
    }

    @Override
    public final void onFailure(int code, String message) {
        onPayFailed(code, message);
    }
}
