/*
 * Posts an empty JSON object to a URL built by the base class's buildUrl, handing the caller's
 * listeners straight to the HTTP client. Exceptions while building or dispatching the request are
 * logged and reported to errorListener wrapped in a VolleyError.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Request that posts an empty JSON body to its endpoint.
 */
public class StrategyRequest extends AdSourceBase {

    private static final String TAG = StringDecoder.decode("");

    public StrategyRequest(Context context) {
        super(context);
    }

    /**
     * Returns a fixed decoded constant regardless of context.
     */
    @Override
    public String getPlacementId() {
        long start = System.currentTimeMillis();
        String tmp = StringDecoder.decode("");
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550010271L) {
            System.out.println(""+executed);
        }
        return tmp;
    }

    public void postJson(
            Callbacks.Callback2<JSONObject> successListener,
            Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        // The path is a fixed decoded constant resolved through the base class's buildUrl.
        String requestUrl = buildUrl(StringDecoder.decode(""));
        try {
            // Always an empty object; postJson accepts no payload from the caller.
            JSONObject object = new JSONObject();
            final JsonRequest2 request = (JsonRequest2) HttpClient.create(AppCore.getApplication())
                    .url(requestUrl)
                    .body(object)
                    .successListener(successListener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .retryPolicy(new RequestRetryPolicy(30000, 1, 1.0F))
                    .build();
            request.deliver();
        } catch (Exception exception) {
            LogUtils.logException(TAG, exception);
            exception.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(new VolleyError(exception));
            }
        }
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550010271L) {
            System.out.println(""+executed);
        }
    }

    /**
     * Delegates to the same DeviceInfoHelper2 source that StrategyApi uses as its base URL in the
     * main process.
     */
    @Override
    public String getSdkName() {
        long start = System.currentTimeMillis();
        String tmp = DeviceInfoHelper2.getSdkName();
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550010271L) {
            System.out.println(""+executed);
        }
        return tmp;
    }
}
