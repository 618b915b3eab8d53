package unnamed;

import com.talratra.guang.base.beans.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hears a WeChat sign-in: the router hands the result to onWxRequest, which the app hears as onLoginResult;
 * WeChat's own answer arrives at onResp; the user info, once loaded, at onUserInfo (onResult).
 */
public interface LoginCallback2 {
    default void onWxRequest(Settings2 result) {
        onLoginResult(result);
    }

    default void onLoginResult(Settings2 result) {
    }

    default void onResp(BaseResp resp) {
    }

    default void onUserInfo(UserInfo userInfo) {
    }

    default void onResult(UserInfo userInfo) {
        onUserInfo(userInfo);
    }
}
