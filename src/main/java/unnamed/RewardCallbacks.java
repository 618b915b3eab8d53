package unnamed;

import org.json.JSONObject;

/**
 * The rewards/points module (registered in ClassPairRegistrar, got from the module registry): the signed-in
 * user's token and balance, and the two reward requests AppCore forwards.
 */
public interface RewardCallbacks extends AdModule {

    String getToken();

    long getBalance();

    boolean isLoggedIn();

    void request(String id, String hash, RewardListener listener);

    void requestToken(String password, RewardListener listener);

    /** The answer of a reward request: success, the server's code and message, and its data. */
    interface RewardListener {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
