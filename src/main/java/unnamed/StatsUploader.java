/*
 * Sends statistics reports to a server. Each of the four send methods builds a URL through
 * DeviceInfoHelper2.buildSignature from the SDK name and one path constant, then sends it through
 * the requestBuilder inherited from AdSourceBase with method code 1. sendUpload and sendLoad send
 * a two-field JSON body, sendClick sends no body, and sendExpose sends a body but supplies its own
 * listeners. The outcome reaches callers only through the success and error listeners they pass,
 * and sendExpose passes none. getPlacementId returns a fixed decoded string rather than a value
 * stored per instance.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsUploader extends AdSourceBase {
    /**
     * Path constants are decoded once when the class loads; each is passed as the last argument to
     * buildSignature.
     */
    private static final String errorPath = StringDecoder.decrypt("");
    private static final String clickPath = StringDecoder.decrypt("");
    private static final String uploadPath = StringDecoder.decrypt("");
    private static final String exposePath = StringDecoder.decrypt("");
    private static final String loadPath = StringDecoder.decrypt("");

    public StatsUploader(Context context) {
        super(context);
    }

    @Override
    public String getPlacementId() {
        long currentTimeMillis = System.currentTimeMillis();
        String host = StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550010267L) {
            System.out.println(elapsed + "");
        }
        return host;
    }

    public void sendUpload(String level, String message, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();

        // A failing put is caught and printed, and the request is still sent with whatever fields
        // were added before the failure.
        try {
            jsonObject.put(StringDecoder.decrypt(""), level);
            jsonObject.put(StringDecoder.decrypt(""), message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL is rebuilt on every call. The built request is cast to JsonApiRequest2 before
        // sending, so requestBuilder must produce that type or the cast throws ClassCastException.
        String urlPath = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkName(), StringDecoder.decrypt(""), uploadPath);
        ((JsonApiRequest2) requestBuilder().url(urlPath).setJsonBody(jsonObject).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).send();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550010267L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same flow as sendUpload, but it carries the ad type and name and goes to loadPath.
     */
    public void sendLoad(String adType, String adName, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decrypt(""), adType);
            jsonObject.put(StringDecoder.decrypt(""), adName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlPath = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkName(), StringDecoder.decrypt(""), loadPath);
        ((JsonApiRequest2) requestBuilder().url(urlPath).setJsonBody(jsonObject).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).send();

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550010267L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * 不带请求体发送
     */
    public void sendClick(Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null JSON body means the click report carries no content, only the signed clickPath
        // URL.
        String urlPath = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkName(), StringDecoder.decrypt(""), clickPath);
        ((JsonApiRequest2) requestBuilder().url(urlPath).setJsonBody(null).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).send();

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550010267L) {
            System.out.println(elapsed + "");
        }
    }

    public void sendExpose(String adType, String adName) {
        long currentTimeMillis = System.currentTimeMillis();
        String urlPath = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkName(), StringDecoder.decrypt(""), exposePath);
        JSONObject jsonObject = new JSONObject();
        // Unlike the other send methods, a JSONException here is swallowed without printing, and
        // the request still goes out.
        try {
            jsonObject.put(StringDecoder.decrypt(""), adType);
            jsonObject.put(StringDecoder.decrypt(""), adName);
        } catch (JSONException e) {

        }
        // The success callback ignores the response, so callers of sendExpose cannot see whether
        // the report arrived.
        Callbacks.SuccessListener<JSONObject> listener = new Callbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550010266L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        // Errors are dropped here as well; sendExpose does not retry and tells no one.
        Callbacks.ErrorListener  errorListener = new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550010266L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        ((JsonApiRequest2) requestBuilder().url(urlPath).setJsonBody(jsonObject).setSuccessListener(listener).setErrorListener(errorListener).setMethod(1).build()).send();

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550010267L) {
            System.out.println(elapsed + "");
        }
    }

}
