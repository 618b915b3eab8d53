/*
 * Passes each UserService call on to one UserInfoManager, which init creates. The SuccessListeners
 * are adapted to the manager's callback type by method reference. Nothing is cached or checked
 * here, because every method reads from or calls the manager directly.
 */
package unnamed;

import android.app.Application;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * UserService 的实现（ClassPairRegistrar 注册到 ModuleRegistry）：登录用户的信息、令牌与时间
 * 都由 UserInfoManager 保存和请求，这里按 UserService 的名字转给它。
 */
public class UserServiceImpl implements UserService {

    /**
     * Null until init runs, so any other call made before init throws a NullPointerException.
     */
    private UserInfoManager manager;

    @Override
    public void init(Application application) {
        manager = new UserInfoManager(application);
    }

    @Override
    public UserInfo getUserInfo() {
        return manager.getUserInfo();
    }

    /** 已绑定微信即视为已登录 */
    @Override
    public boolean isLoggedIn() {
        return manager.isBindWeixin();
    }

    @Override
    public String getToken() {
        // The token is read from the current UserInfo on each call, and it is null when the
        // manager holds no user info.
        UserInfo info = manager.getUserInfo();
        return info != null ? info.getAccessToken() : null;
    }

    @Override
    public long getLastLoginTime() {
        return manager.getTimestamp();
    }

    @Override
    public long getLastResetTime() {
        return manager.getCachedCtime();
    }

    @Override
    public void setTimeValue(long value) {
        manager.saveTimestamp(value);
    }

    @Override
    public void addListener(UserInfoListener listener) {
        manager.addListener(listener);
    }

    @Override
    public void loadUserInfo(Callbacks.SuccessListener<UserInfo> successListener, Callbacks.ErrorListener errorListener) {
        // successListener::onSuccess evaluates the listener at once, so a null successListener
        // throws here rather than when the answer arrives.
        manager.loadUserInfo(successListener::onSuccess, errorListener);
    }

    @Override
    public void fetchUser(Callbacks.SuccessListener<UserInfo> successListener, Callbacks.ErrorListener errorListener) {
        // Same adaptation as loadUserInfo, but through the manager's fetchRemoteUserInfo.
        manager.fetchRemoteUserInfo(successListener::onSuccess, errorListener);
    }

    @Override
    public void loginWithDeviceId(String deviceId, Callbacks.Callback2<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        // The JSON callback and the error listener are passed through unchanged.
        manager.requestUserInfo(deviceId, successListener, errorListener);
    }
}
