/*
 * Gives the signed-in user's info, login state, token and stored times, and takes listeners. Three
 * requests answer through success and error callbacks.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/** The SDK's user service (got from ModuleRegistry): the signed-in user, its token and times. */
public interface UserService extends AdModule {
    UserInfo getUserInfo();

    boolean isLoggedIn();

    String getToken();

    long getLastLoginTime();

    long getLastResetTime();

    void setTimeValue(long value);

    void addListener(UserInfoListener listener);

    void loadUserInfo(Callbacks.SuccessListener<UserInfo> successListener, Callbacks.ErrorListener errorListener);

    void fetchUser(Callbacks.SuccessListener<UserInfo> successListener, Callbacks.ErrorListener errorListener);

    /**
     * Answers with raw JSON rather than a parsed UserInfo.
     */
    void loginWithDeviceId(String deviceId, Callbacks.Callback2<JSONObject> successListener, Callbacks.ErrorListener errorListener);
}
