package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

/**
 * 转发型 LoginCallback2 封装，将回调转发给外部设置的代理
 */
public class DelegatingWxCallback implements LoginCallback2 {
    private LoginCallback2 delegate;

    @Override
    /**
     * 用户信息回调不做处理，也不转发。
     *
     * @param userInfo 用户资料
     */
    public void onUserInfo(UserInfo userInfo) {
    }

    /**
     * 将外部注册的 {@code LoginCallback2} 设为转发代理。
     *
     * @param callback 实际处理 LoginCallback2 的对象
     */
    public void setDelegate(LoginCallback2 callback) {
        delegate = callback;
    }

    @Override
    /**
     * 转发微信回调。
     *
     * @param resp 微信返回对象
     */
    public void onResp(BaseResp resp) {
        if (delegate != null) {
            delegate.onResp(resp);
        }
    }

    @Override
    /**
     * 转发请求给代理处理。
     *
     * @param request 请求对象
     */
    public void onWxRequest(Settings2 request) {
        if (delegate != null) {
            delegate.onWxRequest(request);
        }
    }
}
