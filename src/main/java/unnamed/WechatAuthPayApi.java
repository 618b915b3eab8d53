package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The WeChat module (WechatAuthPayService): sign-in through WeChat, WeChat Pay, and the answers the
 * WeChat app sends back through WXEntryActivity / WXPayEntryActivity.
 */
public interface WechatAuthPayApi extends AdModule {

    void requestLogin(Context context, int code, LoginCallback2 callback);

    void registerCallback(LoginCallback2 callback);

    /** AppCore's name for {@link #registerCallback} */
    default void setCallback(LoginCallback2 callback) {
        registerCallback(callback);
    }

    void onWxResponse(int code, BaseResp baseResp);

    void deliverResult(int code, Settings2 weChatLoginResult);

    void wxPay(Context context, String payInfo, PayCallback3 payCallback);

    /** the inner-buy module's name for {@link #wxPay} */
    default void startWechatPay(Context context, String payInfo, WechatPayCallback callback) {
        wxPay(context, payInfo, callback);
    }
}
