/*
 * Ad source that fetches JSON over the network. refreshList and loadMoreList each build a URL with
 * the inherited buildUrl and make a request through requestBuilder. Each passes successes to the
 * caller's listener and failures to its error listener, then executes the request. The two calls
 * are built the same way except for the value given to setMethod, which is 0 in one and 1 in the
 * other.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class JsonListLoader extends AdSourceBase {
    private final String key = StringDecoder.decrypt("");

    public JsonListLoader(Context context) {
        super(context);
    }

    /**
     * Decodes the returned string again on each call rather than storing it.
     */
    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String name = StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002672L) {
            System.out.println(elapsed + "");
        }
        return name;
    }


    public void refreshList(NetResponse.Listener<JSONObject> mCallback,
            NetResponse.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decrypt(""));
        // The cast expects requestBuilder to build a JsonApiRequest2; any other type throws
        // ClassCastException here.
        JsonApiRequest2 mRequest = (JsonApiRequest2) requestBuilder()
                .url(url)
                .setSuccessListener(mCallback::onResponse)
                .errorListener(errorListener)
                .setMethod(0)
                .build();

        // This method returns nothing, so results reach the caller only through the two listeners.
        mRequest.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002672L) {
            System.out.println(elapsed + "");
        }
    }


    public void loadMoreList(NetResponse.Listener<JSONObject> mCallback,
            NetResponse.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decrypt(""));
        JsonApiRequest2 mRequest = (JsonApiRequest2) requestBuilder()
                .url(url)
                .setSuccessListener(mCallback::onResponse)
                .errorListener(errorListener)
                .setMethod(1)
                .build();

        mRequest.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002672L) {
            System.out.println(elapsed + "");
        }
    }
}
