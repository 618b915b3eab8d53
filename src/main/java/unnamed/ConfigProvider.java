/*
 * An AdSourceBase subclass that supplies a decoded placement id and sends JSON request bodies. The
 * constructor stores a decoded key. sendRequest builds a URL through the base class's buildUrl and
 * sends the body through the base request builder. logEvent takes event fields and listeners but
 * does nothing with them except time itself.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ConfigProvider extends AdSourceBase{
    private final String key;

    public ConfigProvider(Context context) {
        super(context);
        this.key = StringDecoder.decrypt("");
    }

    @Override
    public String getPlacementId() {
        long befTime = System.currentTimeMillis();
        String name = StringDecoder.decrypt("");
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550011126L) {
            System.out.println(diffTime + "");
        }
        return name;
    }

    public void logEvent(int action, String level, String category, String message, String action2, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long befTime = System.currentTimeMillis();
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550011126L) {
            System.out.println(diffTime + "");
        }
    }

    /**
     * The builder gets the URL, the body, both listeners and a retry count of 1. build must come
     * before deliver, which sends the request.
     */
    public void sendRequest(@NonNull JSONObject body, Callbacks.SuccessListener<JSONObject> successListener
            , Callbacks.ErrorListener errorListener) {
        long befTime = System.currentTimeMillis();
        String keyStr = this.buildUrl(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        this.requestBuilder()
                .url(keyStr)
                .body(body)
                .setSuccessListener(successListener)
                .errorListener(errorListener)
                .retryCount(1)
                .build()
                .deliver();
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550011126L) {
            System.out.println(diffTime + "");
        }
    }
}
