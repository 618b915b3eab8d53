/*
 * Builds JSON request bodies for seven endpoint actions and sends each one through HttpClient
 * against the inherited baseUrl. Every request method follows one path: resolve its action with
 * buildUrl, fill a JSONObject whose keys come from StringDecoder.decrypt, build a JsonApiRequest2
 * with one retry and the caller's callback and error listener, then call deliver. Results reach
 * the caller only through those two listeners, since the methods return nothing. Each method, the
 * two AdSourceBase overrides included, also times itself and prints the elapsed milliseconds when
 * it exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests extends AdSourceBase {

    /**
     * Action names resolved once at class load; ACTION_A through ACTION_G are passed to buildUrl
     * by the seven request methods, in the order they appear below.
     */
    private static final String ACTION_A = StringDecoder.decrypt("");
    private static final String ACTION_B = StringDecoder.decrypt("");
    private static final String ACTION_C = StringDecoder.decrypt("");
    private static final String ACTION_D = StringDecoder.decrypt("");
    private static final String ACTION_E = StringDecoder.decrypt("");
    private static final String ACTION_F = StringDecoder.decrypt("");
    private static final String ACTION_G = StringDecoder.decrypt("");

    public ApiRequests(Context context) {
        super(context);
    }

    public void requestByType(
            String type,
            Callbacks.Callback2<JSONObject> callback,
            Callbacks.ErrorListener errorListener
    ) {
        long startMillis = System.currentTimeMillis();
        String action = buildUrl(ACTION_A);
        // Stays null when type is null or empty, so the request is built with no body object at
        // all, unlike requestOptional, which always sends an object.
        JSONObject params = null;
        if (!TextUtils.isEmpty(type)) {
            params = new JSONObject();
            try {
                // A JSONException here is swallowed and the request still goes out with whatever
                // params holds.
                params.put(StringDecoder.decrypt(""), type);
            } catch (JSONException ignored) {
            }
        }
        ((JsonApiRequest2) HttpClient.newRequest(baseUrl)
                .url(action)
                .body(params)
                .callback(callback)
                .errorListener(errorListener)
                .retryCount(1)
                .build()).deliver();
        // The measured span covers building the body and the deliver call; the response itself
        // arrives later through callback or errorListener.
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
    }

    public void submitDetails(
            String adUnitName,
            String eventType,
            String startTime,
            int duration,
            String details,
            Callbacks.Callback2<JSONObject> callback,
            Callbacks.ErrorListener errorListener
    ) {
        // adUnitName and details are added only when non-empty, while eventType, startTime and
        // duration are always put.
        long startMillis = System.currentTimeMillis();
        String action = buildUrl(ACTION_B);
        JSONObject params = new JSONObject();
        // All puts share one try block, so if one throws, the later fields are skipped and the
        // request is still sent. For example, a failure on startTime leaves only adUnitName (if
        // given) and eventType in the body.
        try {
            if (!TextUtils.isEmpty(adUnitName)) {
                params.put(StringDecoder.decrypt(""), adUnitName);
            }
            // With org.json, putting a null value removes the key, so a null eventType or
            // startTime is simply absent from the body rather than sent as null.
            params.put(StringDecoder.decrypt(""), eventType);
            params.put(StringDecoder.decrypt(""), startTime);
            params.put(StringDecoder.decrypt(""), duration);
            if (!TextUtils.isEmpty(details)) {
                params.put(StringDecoder.decrypt(""), details);
            }
        } catch (JSONException ignored) {
        }

        ((JsonApiRequest2) HttpClient.newRequest(baseUrl)
                .url(action)
                .body(params)
                .callback(callback)
                .errorListener(errorListener)
                .retryCount(1)
                .build()).deliver();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestConditional(
            String param,
            Callbacks.Callback2<JSONObject> callback,
            Callbacks.ErrorListener errorListener
    ) {
        long startMillis = System.currentTimeMillis();
        String action = buildUrl(ACTION_C);
        // Same null-body rule as requestByType: an empty or null param means no body object is
        // sent.
        JSONObject params = null;
        if (!TextUtils.isEmpty(param)) {
            params = new JSONObject();
            try {
                params.put(StringDecoder.decrypt(""), param);
            } catch (JSONException ignored) {
            }
        }
        ((JsonApiRequest2) HttpClient.newRequest(baseUrl)
                .url(action)
                .body(params)
                .callback(callback)
                .errorListener(errorListener)
                .retryCount(1)
                .build()).deliver();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestOptional(
            String param,
            Callbacks.Callback2<JSONObject> callback,
            Callbacks.ErrorListener errorListener
    ) {
        long startMillis = System.currentTimeMillis();
        String action = buildUrl(ACTION_D);

        // Always sends an object, which is empty when param is null or empty.
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(param)) {
                params.put(StringDecoder.decrypt(""), param);
            }
        } catch (JSONException ignored) {
        }
        ((JsonApiRequest2) HttpClient.newRequest(baseUrl)
                .url(action)
                .body(params)
                .callback(callback)
                .errorListener(errorListener)
                .retryCount(1)
                .build()).deliver();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestWithCount(String adUnitName, String showType, int state,
                                 Callbacks.Callback2<JSONObject> callback,
                                 Callbacks.ErrorListener errorListener) {
        long startMillis = System.currentTimeMillis();
        String action = buildUrl(ACTION_E);
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(adUnitName)) {
                params.put(StringDecoder.decrypt(""), adUnitName);
            }
            // showType is put without an emptiness check, unlike adUnitName above; state goes in
            // as an int.
            params.put(StringDecoder.decrypt(""), showType);
            params.put(StringDecoder.decrypt(""), state);
            // This last field is always the constant 1, whatever the arguments are.
            params.put(StringDecoder.decrypt(""), 1);
        } catch (JSONException ignored) {
        }

        ((JsonApiRequest2) HttpClient.newRequest(baseUrl).url(action).body(params)
                .callback(callback).errorListener(errorListener).retryCount(1).build()).deliver();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestDefault(Callbacks.Callback2<JSONObject> callback,
                               Callbacks.ErrorListener errorListener) {
        long startMillis = System.currentTimeMillis();
        String action = buildUrl(ACTION_F);
        // An empty object with no fields, so no JSON call is made and no try block is needed.
        JSONObject params = new JSONObject();

        ((JsonApiRequest2) HttpClient.newRequest(baseUrl).url(action).body(params)
                .callback(callback).errorListener(errorListener).retryCount(1).build()).deliver();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestWithParam(String param, Callbacks.Callback2<JSONObject> callback,
                                 Callbacks.ErrorListener errorListener) {
        long startMillis = System.currentTimeMillis();
        String action = buildUrl(ACTION_G);

        JSONObject params = new JSONObject();
        try {
            // param is put without an emptiness check: a null param leaves the body empty, while
            // an empty string is sent as it is.
            params.put(StringDecoder.decrypt(""), param);
        } catch (JSONException ignored) {
        }
        ((JsonApiRequest2) HttpClient.newRequest(baseUrl).url(action).body(params)
                .callback(callback).errorListener(errorListener).retryCount(1).build()).deliver();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getSdkName() {
        long startMillis = System.currentTimeMillis();
        // Delegates to DeviceInfoHelper2 and adds nothing beyond the timing check.
        String name = DeviceInfoHelper2.getSdkName();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
        return name;
    }

    @Override
    public String getPlacementId() {
        long startMillis = System.currentTimeMillis();
        // Decrypted anew on every call instead of being held in a constant like the action names.
        String tag = StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550010272L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

}
