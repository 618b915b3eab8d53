/*
 * Implements WeChat login, account binding and payment with the WeChat OpenSDK. requestLogin files
 * the caller's callback in the bind list for code 1 and in the login list for any other code. It
 * then answers at once from the logged-in user, reports WeChat as not installed, or sends an auth
 * request and stores the code in WXEntryActivity.tempFrom. In onWxResponse, a payment response
 * goes to the single pending payCallback, and every other response goes through responseRouter,
 * which picks a callback by the same code. deliverResult uses that routing for results built in
 * this class.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.pack.activity.WXEntryActivity;
import com.talratra.guang.pack.bean.AppWXPayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信组件接口实现类 仅仅实现微信登录与微信支付
 */
public class WechatAuthPayService extends BaseBillingService implements WechatAuthPayApi {

    /**
     * Filled by requestLogin according to its code and handed to responseRouter at construction,
     * and this class only ever adds to these lists.
     */
    private final List<LoginCallback2> loginCallbacks = new ArrayList<>();
    private final List<LoginCallback2> bindCallbacks = new ArrayList<>();
    /**
     * 功能调用统一回调实现者
     */
    private DelegatingWxCallback callbackRegistry = new DelegatingWxCallback();
    /**
     * 微信回调意义上类型分开管理器
     */
    private final ResponseRouter responseRouter = new ResponseRouter(loginCallbacks, bindCallbacks, callbackRegistry);

    /**
     * Holds the one pay request awaiting a response; a second wxPay call before that response
     * overwrites the earlier callback.
     */
    private PayCallback3 payCallback;

    /**
     * Maps 1 to 1 and any other code, for example 0 or 5, to 2.
     */
    public static int convertFromCode(int code) {
        long startTime = System.currentTimeMillis();
        int result = code == 1 ? 1 : 2;
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550010265L) {
            System.out.println((resultTime - startTime) + "");
        }
        return result;
    }

    private void sendUserInfoResult(int code, UserInfo userInfo) {
        long startTime = System.currentTimeMillis();
        Settings2 wxUser = new Settings2();
        // Size 0 with enabled set to true marks a success result, while the failure paths in this
        // class use size -1.
        wxUser.setSize(0);
        Settings2.Profile user = new Settings2.Profile();
        user.setRank(userInfo.getSex());
        user.setSummary(userInfo.getHeadImgUrl());
        user.setCode(userInfo.getWeixinName());
        wxUser.setProfile(user);
        wxUser.setOwner(userInfo.getAccessToken());
        wxUser.setPath(userInfo.getWeixinUnionId());
        wxUser.setLabel(userInfo.getWeixinOpenId());
        wxUser.setEnabled(true);
        LogUtils.logWarn(null, StringDecoder.decode(""));
        deliverResult(code, wxUser);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550010265L) {
            System.out.println((resultTime - startTime) + "");
        }
    }

    @Override
    public void requestLogin(Context context, int code, LoginCallback2 callback) {
        long startTime = System.currentTimeMillis();
        if (code == 1) {
            bindCallbacks.add(callback);
        } else {
            loginCallbacks.add(callback);
        }
        UserService userServiceApi = ModuleRegistry.getModule(UserService.class);
        // When the user is already logged in with stored info, the result is built from that info
        // and WeChat is not contacted. If getUserInfo returns null, the code falls through to the
        // install check and a fresh auth request.
        if (userServiceApi.isLoggedIn()) {
            UserInfo userInfo = userServiceApi.getUserInfo();
            if (userInfo != null) {
                sendUserInfoResult(code, userInfo);
                long resultTime = System.currentTimeMillis();
                if (resultTime - startTime > 1742550010265L) {
                    System.out.println((resultTime - startTime) + "");
                }
                return;
            }
        }
        // If WeChat is missing, a size -1 failure result goes through deliverResult, the same
        // routing that success uses.
        if (!PackageHelper.isPackageInstalled(context, StringDecoder.decode(""))) {
            Settings2 settings = new Settings2();
            settings.setSize(-1);
            settings.setMessage(StringDecoder.decode(""));
            LogUtils.logWarn(null, settings.getOwner());
            deliverResult(code, settings);
            long resultTime = System.currentTimeMillis();
            if (resultTime - startTime > 1742550010265L) {
                System.out.println((resultTime - startTime) + "");
            }
            return;
        }
        // Login uses the configured app id, while wxPay uses the app id carried in each payment
        // payload.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppCore.getConfig().getAppId(), true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringDecoder.decode("");
        req.state = StringDecoder.decode("");
        api.sendReq(req);
        //本质是类的静态变量
        WXEntryActivity.tempFrom = code;
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550010265L) {
            System.out.println((resultTime - startTime) + "");
        }
    }

    @Override
    public void registerCallback(LoginCallback2 callback) {
        long startTime = System.currentTimeMillis();
        callbackRegistry.setDelegate(callback);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550010265L) {
            System.out.println((resultTime - startTime) + "");
        }
    }

    @Override
    public void onWxResponse(int code, BaseResp baseResp) {
        long startTime = System.currentTimeMillis();
        // 5 为微信支付的响应类型
        if (baseResp.getType() == 5 && payCallback != null) {
            // Status 3 is the fallback for unknown error codes, while ERR_OK maps to 0, ERR_COMM
            // to 2 and user cancel to 1.
            int status = 3;
            String message = StringDecoder.decode("");
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    status = 0;
                    break;
                }
                case BaseResp.ErrCode.ERR_COMM: {
                    status = 2;
                    message = StringDecoder.decode("");
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    status = 1;
                    message = StringDecoder.decode("");
                    break;
                }
                default:
                    // For any other error code, WeChat's own errStr is passed on when present, and
                    // a fixed message is used when it is null or empty.
                    if (baseResp.errStr == null || "".equals(baseResp.errStr)) {
                        message = StringDecoder.decode("");
                    } else {
                        message = baseResp.errStr;
                    }
            }
            if (status == 0) {
                payCallback.onSuccess();
            } else {
                payCallback.onFailure(status, message);
            }
            // Clearing the callback means a repeated or late pay response is routed like any other
            // response instead of reaching the caller twice.
            payCallback = null;
            long resultTime = System.currentTimeMillis();
            if (resultTime - startTime > 1742550010265L) {
                System.out.println((resultTime - startTime) + "");
            }
            return;
        }
        // Login and bind responses reach whichever callback responseRouter picks for this code.
        responseRouter.getCallback(code).onResp(baseResp);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550010265L) {
            System.out.println((resultTime - startTime) + "");
        }
    }

    @Override
    public void deliverResult(int code, Settings2 weChatLoginResult) {
        long startTime = System.currentTimeMillis();
        // A null result becomes a size -1 failure, so the routed callback receives an object.
        if (weChatLoginResult == null) {
            weChatLoginResult = new Settings2();
            weChatLoginResult.setSize(-1);
            weChatLoginResult.setMessage(StringDecoder.decode(""));
        }
        responseRouter.getCallback(code).onWxRequest(weChatLoginResult);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550010265L) {
            System.out.println((resultTime - startTime) + "");
        }
    }


    @Override
    public void wxPay(Context context, final String payInfo, PayCallback3 payCallback) {
        long startTime = System.currentTimeMillis();
        // The payload is parsed before the install check, so parsing happens even when that check
        // then fails.
        AppWXPayBean payBean = JSON.parseObject(payInfo, AppWXPayBean.class);
        if (!PackageHelper.isPackageInstalled(context, StringDecoder.decode(""))) {
            payCallback.onFailure(2, StringDecoder.decode(""));
            long resultTime = System.currentTimeMillis();
            if (resultTime - startTime > 1742550010266L) {
                System.out.println((resultTime - startTime) + "");
            }
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, payBean.appid, false);
        // If WeChat's supported API level is below this constant, the payment fails with status 2
        // and nothing is sent.
        if (api.getWXAppSupportAPI() >= 570425345) {
            // The callback is stored before sendReq so that onWxResponse can find it when the pay
            // response arrives.
            this.payCallback = payCallback;

            PayReq request = new PayReq();
            request.appId = payBean.appid;
            request.partnerId = payBean.partnerId;
            request.prepayId = payBean.prepayId;
            request.packageValue = payBean.replacePackage;
            request.nonceStr = payBean.nonceStr;
            request.timeStamp = payBean.timestamp;
            request.sign = payBean.sign;
            // When sendReq returns false, the caller gets status 3 at once and the pending
            // callback is cleared.
            if (!api.sendReq(request)) {
                this.payCallback.onFailure(3, StringDecoder.decode(""));
                this.payCallback = null;
            }
        } else {
            payCallback.onFailure(2, StringDecoder.decode(""));
        }
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550010266L) {
            System.out.println((resultTime - startTime) + "");
        }
    }
}
