/*
 * Sends four kinds of JSON requests to one service: an event report, two fetches without a body
 * and a key-value upload. Each sender turns its path into a URL through buildUrl, which combines
 * the SDK name, the base string from getPlacementId and the path using
 * DeviceInfoHelper2.buildSignature. It then builds a JsonApiRequest2 with the caller's success and
 * error listeners and a retry count of 1, and delivers it. Every method also times itself and
 * prints the elapsed milliseconds only when they exceed one fixed threshold.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient extends AdSourceBase {
    /**
     * The request paths are decoded once, when the class loads, and are shared by all instances.
     */
    private final static String reportPath = StringDecoder.decrypt("");
    private final static String fetchPath = StringDecoder.decrypt("");
    private final static String settingsPath = StringDecoder.decrypt("");
    private final static String uploadPath = StringDecoder.decrypt("");

    public ReportClient(Context context) {
        super(context);
    }

    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();

        // This base string is fed into every signed URL through buildUrl.
        String baseUrl = StringDecoder.decrypt("");

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003256L) {
            System.out.println(elapsed + "");
        }

        return baseUrl;
    }

    public void reportEvent(String first, String second, String third, String fourth, RequestCallbacks.SuccessListener<JSONObject> callback, RequestCallbacks.ErrorListener error) {
        long startTime = System.currentTimeMillis();

        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null argument is left out of
            // the body rather than sent as null.
            json.put(StringDecoder.decrypt(""), first);
            json.put(StringDecoder.decrypt(""), second);
            json.put(StringDecoder.decrypt(""), third);
            json.put(StringDecoder.decrypt(""), fourth);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The cast requires requestBuilder to produce a JsonApiRequest2; any other type throws
        // ClassCastException here.
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .url(buildUrl(reportPath))
                .body(json)
                .setSuccessListener(callback)
                .setErrorListener(error)
                .retryCount(1)
                .build();
        request.deliver();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003256L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String buildUrl(String rawUrl) {
        long startTime = System.currentTimeMillis();

        // Every sender uses the returned string directly as its request URL.
        String signature = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkName(), getPlacementId(), rawUrl);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003256L) {
            System.out.println(elapsed + "");
        }

        return signature;
    }

    public void fetchData(RequestCallbacks.SuccessListener<JSONObject> callback, RequestCallbacks.ErrorListener error) {
        long startTime = System.currentTimeMillis();

        // A null body sends no JSON payload, so the signed URL alone identifies the request.
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .url(buildUrl(fetchPath))
                .body(null)
                .setSuccessListener(callback)
                .setErrorListener(error)
                .retryCount(1)
                .build();
        request.deliver();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003256L) {
            System.out.println(elapsed + "");
        }
    }

    public void fetchSettings(RequestCallbacks.SuccessListener<JSONObject> callback, RequestCallbacks.ErrorListener error) {
        long startTime = System.currentTimeMillis();

        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .url(buildUrl(settingsPath))
                .body(null)
                .setSuccessListener(callback)
                .setErrorListener(error)
                .retryCount(1)
                .build();
        request.deliver();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003256L) {
            System.out.println(elapsed + "");
        }
    }

    public void uploadParams(Map<String, String> params, RequestCallbacks.SuccessListener<JSONObject> callback, RequestCallbacks.ErrorListener error) {
        long startTime = System.currentTimeMillis();

        JSONArray array = new JSONArray();
        // params must be non-null; map iteration order decides array order, and an empty map still
        // sends an empty wrapped array.
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            // Each entry becomes its own two-key object; for example, {a=1, b=2} produces two
            // objects in the array.
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decrypt(""), entry.getKey());
                json.put(StringDecoder.decrypt(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        // Unlike the other senders, this one uses setJsonBody, with the array first wrapped by
        // DeviceInfoHelper2.wrapArrayParam.
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .url(buildUrl(uploadPath))
                .setJsonBody(DeviceInfoHelper2.wrapArrayParam(array))
                .setSuccessListener(callback)
                .setErrorListener(error)
                .retryCount(1)
                .build();
        request.deliver();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003256L) {
            System.out.println(elapsed + "");
        }
    }

}
