/*
 * Keeps the user's token and balance in memory. init loads them from an MMKV store, and each
 * successful token request writes them back. Purchase requests go straight to RewardTaskManager.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The rewards module (registered in ClassPairRegistrar): reward requests go through RewardTaskManager; a token
 * request's answer gives the user's token and balance, which are kept (MMKV) and handed out until the next one.
 */
public class RewardCallbacksImpl implements RewardCallbacks {

    private static final String STORE = StringDecoder.decrypt("");
    private static final String TOKEN_KEY = StringDecoder.decrypt("");
    private static final String BALANCE_KEY = StringDecoder.decrypt("");

    /**
     * Empty until init runs or a token request succeeds; isLoggedIn is true only when this is
     * non-empty.
     */
    private String token = "";
    private long balance = 0L;

    @Override
    public void init(Application application) {
        // The getters show saved values only after init has run; missing entries fall back to an
        // empty token and 0.
        token = MmkvProvider.getStore(STORE).decodeString(TOKEN_KEY, "");
        balance = MmkvProvider.getStore(STORE).decodeLong(BALANCE_KEY, 0L);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getBalance() {
        return balance;
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    @Override
    public void request(String id, String hash, RewardListener listener) {
        RewardTaskManager.getInstance().requestPurchase(id, hash, listener);
    }

    @Override
    public void requestToken(String password, RewardListener listener) {
        RewardTaskManager.getInstance().requestReward(password, (success, code, message, data) -> {
            if (success && data != null) {
                // optString and optLong keep the current value when the answer lacks a field, so a
                // partial answer updates only the fields it carries.
                token = data.optString(StringDecoder.decrypt(""), token);
                balance = data.optLong(StringDecoder.decrypt(""), balance);
                MmkvProvider.getStore(STORE).encode(TOKEN_KEY, token);
                MmkvProvider.getStore(STORE).encode(BALANCE_KEY, balance);
            }
            if (listener != null) {
                // The listener is called on failure too, and it gets an empty JSONObject instead
                // of null data.
                listener.onResult(success, code, message, data == null ? new JSONObject() : data);
            }
        });
    }
}
