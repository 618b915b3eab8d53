/*
 * Volley JSON request that talks to a server using a status-code envelope: the raw body is parsed
 * into a JSONObject, then handleResponse checks the envelope's code and either hands the inner
 * data object to the success listener or turns the code and message into a YGServerError. A
 * separate JSON payload, minus one stripped key, is sent as a single request header in place of
 * the default headers. Delivery runs parseNetworkResponse, then deliverResponse, which routes
 * through handleResponse before reaching the parent's delivery.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.talratra.guang.base.net.YGServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerJsonRequest extends NetworkJsonRequest {
    private String requestBody;
    // 成功时服务器返回的code值
    private int successCode = SUCCESS_CODE;

    public static final int SUCCESS_CODE = 0;

    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;
    public static final int ERROR_AUTH = -3;
    public static final int ERROR_SERVER = -4;
    /**
     * Uses SUCCESS_CODE, so a response counts as successful only when its status code is 0.
     */
    public ServerJsonRequest(
                             int method,
                             String url,
                             JSONObject jsonRequest,
                             String headerPayload,
                             Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        this( method, url, jsonRequest, headerPayload, listener,
                errorListener, ServerJsonRequest.SUCCESS_CODE);
    }

    public ServerJsonRequest(
                             int method,
                             String url,
                             JSONObject jsonRequest,
                             String headerPayload,

                             Callbacks.SuccessListener<JSONObject> listener,
                             Callbacks.ErrorListener errorListener,
                             int successCode) {
        super(method, url, jsonRequest,listener, errorListener);
        // Set to the raw payload first, so if the payload isn't valid JSON the JSONException is
        // caught and the raw string still becomes the header value.
        this.requestBody = headerPayload;
        try {
            JSONObject json = new JSONObject(headerPayload);
            // When the payload contains the decoded key, that entry is removed and the rest is
            // re-serialised; otherwise the original string is kept as given.
            if (json.has(StringDecoder.decrypt(""))) {
                json.remove(StringDecoder.decrypt(""));
                this.requestBody = json.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.successCode = successCode;
    }

@Override
    public void deliverResponse(Object response) {
    long start = System.currentTimeMillis();
        // Unwraps the envelope instead of delivering it directly; the cast relies on
        // parseNetworkResponse having produced a JSONObject.
        handleResponse((JSONObject)response);
    long cost = System.currentTimeMillis() - start;
    if(cost > 1742550004192L){
        System.out.println(cost+"");
    }

    }

    public void handleResponse(JSONObject json) {
        long start = System.currentTimeMillis();
        if(LogUtils.isEnabled()){
            LogUtils.logInfo(StringDecoder.decrypt(""),StringDecoder.decrypt("")+json);
        }
        try {
            // optInt yields 0 when the code is missing or not numeric, so with the default
            // successCode a response without a code is treated as success.
            int code = json.optInt(StringDecoder.decrypt(""));
            if (code == successCode) {
                String resultData = json.optString(StringDecoder.decrypt(""));
                // Example: the code matches and the data field is empty or equals the decoded
                // marker, so the listener receives an empty JSONObject; otherwise it receives the
                // nested object, which optJSONObject gives as null when data is not an object.
                if(StringDecoder.decrypt("").equals(resultData) || "".equals(resultData)) {
                    json = new JSONObject();
                }else{
                    json = json.optJSONObject(StringDecoder.decrypt(""));
                }
                super.deliverResponse(json);
            } else {
                String errMsg = json.optString(StringDecoder.decrypt(""));
                YGServerError se = new YGServerError();
                se.setErrorCode(code);
                se.setMessage(errMsg);
                // Non-matching codes never reach the success listener; the server's code and
                // message travel to the error listener inside the YGServerError.
                deliverError(se);
            }
        } catch (final Exception e) {
            if(LogUtils.isEnabled()) {
                e.printStackTrace();
            }
            ParseError parseError = new ParseError(e);
            // Carries the original stack trace so the ParseError points at where handling actually
            // failed.
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
        }
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004192L){
            System.out.println(cost+"");
        }
    }

    @Override
    public byte[] getBody() {
        long start = System.currentTimeMillis();
        byte[] bytes = super.getBody();
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004192L){
            System.out.println(cost+"");
        }
        return bytes;
    }

    @Override
    public Callbacks<JSONObject> parseNetworkResponse(RawPayload response) {
        long start = System.currentTimeMillis();
        Callbacks<JSONObject> parsed;
        try {
            final String jsonString = CacheDirs.readString(response.data);
            // Attaches whatever PayloadHelper extracts from the raw response alongside the parsed
            // JSON; bytes that don't form a JSON object end in a ParseError result.
            parsed = Callbacks.success(new JSONObject(jsonString), PayloadHelper.extractPayload(response));
        } catch (Exception e) {
            Callbacks<JSONObject> result =
                    Callbacks.error(new ParseError(e));
            long cost = System.currentTimeMillis() - start;
            if(cost > 1742550004192L){
                System.out.println(cost+"");
            }
            return result;
        }
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004192L){
            System.out.println(cost+"");
        }
        return parsed;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        long start = System.currentTimeMillis();
        // A non-empty requestBody replaces the parent's headers entirely: the returned map holds
        // only that single header.
        if(!TextUtils.isEmpty(requestBody)){
            Map<String,String> headers = new HashMap<>();
            headers.put(StringDecoder.decrypt(""),requestBody);
            long cost = System.currentTimeMillis() - start;
            if(cost > 1742550004192L){
                System.out.println(cost+"");
            }
            return headers;
        }
        Map<String, String> result = super.getHeaders();
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004192L){
            System.out.println(cost+"");
        }
        return result;
    }

    @Override
    public String getBodyContentType() {
        long start = System.currentTimeMillis();
        String result = StringDecoder.decrypt("");
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004192L){
            System.out.println(cost+"");
        }
        return result;
    }
}
