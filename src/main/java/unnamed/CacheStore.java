/*
 * A BaseJsonRequestHandler whose flush, resetStorage and sendJsonRequest pass straight through to
 * the base class. The one change is getServiceName, which returns the string stored under KEY
 * through the inherited getString.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * @ClassName CacheStore
 */
public final class CacheStore extends BaseJsonRequestHandler {
    /**
     * The only key this class reads, used by getServiceName.
     */
    private static final String KEY = StringDecoder.decrypt("");

    public CacheStore(Context context) {
        super(context);
    }

    @Override
    public void flush() {
        long currentTimeMillis = System.currentTimeMillis();
        // Pure delegation; behaviour is exactly the base class's.
        super.flush();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011119L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void resetStorage() {
        long currentTimeMillis = System.currentTimeMillis();
        super.resetStorage();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011119L) {
            System.out.println(l + "");
        }
    }

    @Override
    public String getServiceName() {
        long currentTimeMillis = System.currentTimeMillis();
        // Read on every call through the inherited getString rather than cached, so it reflects
        // whatever is stored under KEY at that moment.
        String value = getString(KEY);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011119L) {
            System.out.println(l + "");
        }
        return value;
    }

    @Override
    public void sendJsonRequest(JSONObject jsonObject) {
        long currentTimeMillis = System.currentTimeMillis();
        // Forwards the JSON object unchanged to the base implementation.
        super.sendJsonRequest(jsonObject);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011119L) {
            System.out.println(l + "");
        }
    }
}
