/*
 * Posts a JSON body to a signed URL built from the SDK channel or the SDK name and reports the
 * outcome through caller-supplied listeners. postRequest first checks connectivity and a non-null
 * body, reporting codes 2000 and 2001 through buildError without sending anything. A success with
 * a null response becomes error 2101, and Volley errors are passed through unchanged. Both
 * listeners are optional; when one is null the matching outcome is dropped.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

/**
 * Posts a JSON body after checking the network and the parameters.
 */
public class StrategyApi {

    /**
     * Outside the main process the SDK channel is used as the base, inside it the SDK name;
     * postRequest feeds the result to buildSignature.
     */
    private static String getBaseUrl() {
        long start = System.currentTimeMillis();
        if (AppCore.isNotMainProcess()) {
            String tmp = DeviceInfoHelper2.getSdkChannel();
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002881L) {
                System.out.println(""+executed);
            }
            return tmp;
        } else {
            String tmp = DeviceInfoHelper2.getSdkName();
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002881L) {
                System.out.println(""+executed);
            }
            return tmp;
        }
    }

    /**
     * Wraps a local code and message in YGServerError so checks that fail before sending reach the
     * same ErrorListener as network failures.
     */
    private static YGServerError buildError(int code, String message) {
        long start = System.currentTimeMillis();
        YGServerError error = new YGServerError();
        error.setErrorCode(code);
        error.setMessage(message);
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002881L) {
            System.out.println(""+executed);
        }
        return error;
    }

    public static void postRequest(
            final Context context,
            JSONObject body,
            final Callbacks.Callback2<JSONObject> successListener,
            final Callbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();

        // No connection: reports 2000 and returns before the URL or request is built.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            if (errorListener != null) {
                errorListener.onError(
                        buildError(2000, StringDecoder.decode(""))
                );
            }
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002881L) {
                System.out.println(""+executed);
            }
            return;
        }

        // A null body reports 2001; an empty JSONObject is still sent.
        if (body == null) {
            if (errorListener != null) {
                errorListener.onError(
                        buildError(2001, StringDecoder.decode(""))
                );
            }
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002881L) {
                System.out.println(""+executed);
            }
            return;
        }

        String baseUrl = getBaseUrl();
        // The request URL is the base plus two fixed parts combined by buildSignature.
        final String requestUrl = DeviceInfoHelper2.buildSignature(
                baseUrl,
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        final JsonRequest2 request = (JsonRequest2) HttpClient.create(context)
                .url(requestUrl)
                .body(body)
                .method(Request.Method.POST)
                .successListener(new Callbacks.Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        long start1 = System.currentTimeMillis();
                        // A null response counts as failure 2101 instead of reaching
                        // successListener.
                        if (response != null) {
                            if (successListener != null) {
                                successListener.onSuccess(response);
                            }
                        } else {
                            if (errorListener != null) {
                                errorListener.onError(
                                        buildError(2101, StringDecoder.decode(""))

                                );
                            }
                        }
                        long executed1 = System.currentTimeMillis()-start1;
                        if (executed1 > 1742550002881L) {
                            System.out.println(""+executed1);
                        }
                    }
                })
                .errorListener(new Callbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        long start1 = System.currentTimeMillis();
                        if (errorListener != null) {
                            errorListener.onError(error);
                        }
                        long executed1 = System.currentTimeMillis()-start1;
                        if (executed1 > 1742550002881L) {
                            System.out.println(""+executed1);
                        }
                    }
                })
                .retryPolicy(new RequestRetryPolicy(6 * 5 * 1000, 3, 1f))
                .build();
        request.deliver();

        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002881L) {
            System.out.println(""+executed);
        }
    }
}
