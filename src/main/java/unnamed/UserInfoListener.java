package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Hears the user info being loaded. */
public interface UserInfoListener {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
