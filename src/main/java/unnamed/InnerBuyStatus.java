package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's inner-buy state: until when it is paid (ms, 0 none) and its bound invite code. */
public class InnerBuyStatus extends JSONObject {

    public void setExpireTime(long expireTime) {
        try {
            put("expireTime", expireTime);
        } catch (JSONException ignored) {
        }
    }

    public void setInviteCode(String inviteCode) {
        try {
            put("inviteCode", inviteCode == null ? "" : inviteCode);
        } catch (JSONException ignored) {
        }
    }

    public long getExpireTime() {
        return optLong("expireTime");
    }

    public String getInviteCode() {
        return optString("inviteCode");
    }
}
