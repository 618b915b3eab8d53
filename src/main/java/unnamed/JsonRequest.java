/*
 * Builds Volley requests that post JSON parameters and turn the server's reply into a JSONObject
 * for the caller's listeners. create returns an ApiRequestBuilder, whose buildRequest yields a
 * JsonRequest, and createRequest then wraps that state in an ApiStringRequest with a retry policy.
 * The reply travels through parseNetworkResponse, deliverResponse and deliverText, then to
 * parseJsonBody on TaskExecutor, which checks a status field against successCode. Each outcome is
 * posted through TaskExecutor2, and the inner body is parsed a second time before notifySuccess or
 * notifyError reaches the caller's listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// JSON 请求，响应在后台线程解析为 JSONObject 后分发
public final class JsonRequest 
    extends BaseRequest<JsonRequest, JSONObject> {



    public JsonRequest(BaseBuilder<JsonRequest, JSONObject> builder) {
        super(builder);
        
        // Status value that parseJsonBody treats as success; createRequest passes it on to
        // ApiStringRequest.
        successCode = 0;
    }

    /**
     * Receives every failure from the request built in createRequest: transport, server-status and
     * parse errors. With logging on, it prints method, url, params, tag and message first, and it
     * does nothing further when errorListener is null.
     */
    private void notifyError(String requestTag, VolleyError volleyError) {
        final long 断点 = System.currentTimeMillis();

        // 写入打印
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + method);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (requestParams != null ? requestParams.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestTag);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (volleyError != null ? volleyError.getMessage() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        
        
        if (errorListener != null) {
            errorListener.onErrorResponse(volleyError);
        }
        // Elapsed milliseconds since 断点 are printed only when they exceed the fixed threshold; the
        // same pattern recurs in every method below.
        final long 断点1 = System.currentTimeMillis() - 断点;
        if (断点1 > 1742550004187L){System.out.println(断点1 + "");}
    }

    // 成功结果分发
    private void notifySuccess(String requestTag, JSONObject response) {
        final long 断点 = System.currentTimeMillis();
        // 写入打印
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + method);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (requestParams != null ? requestParams.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestTag);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (response != null ? response.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }

        
        // 分发接口
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
        final long 断点1 = System.currentTimeMillis() - 断点;
        if (断点1 > 1742550004187L){System.out.println(断点1 + "");}
    }

    // 创建建造者
    public static BaseBuilder<JsonRequest, JSONObject> create(final Context 运行上下文) {
        final long 断点 = System.currentTimeMillis();
        // The builder is tied to the RequestQueue that VolleyHolder returns for this context.
        final ApiRequestBuilder 返回值 = new ApiRequestBuilder(运行上下文, VolleyHolder.getRequestQueue(运行上下文));
        final long 断点1 = System.currentTimeMillis() - 断点;
        if (断点1 > 1742550004187L){System.out.println(断点1 + "");}
        return 返回值;
    }

    @Override
    public Request<?> createRequest(String requestTag, JSONObject params) {
        final long 断点 = System.currentTimeMillis();
        // Each callback captures requestTag so that both log blocks can report which call produced
        // the result.
        final Callbacks.Callback2<JSONObject> 转换返回值 = (Callbacks.Callback2<JSONObject>) response -> notifySuccess(requestTag, response);
        final Callbacks.ErrorListener 错误返回值 = volleyError -> notifyError(requestTag, volleyError);
        
        // Arguments map by position: requestTag becomes the constructor's token parameter, and
        // convertResponse becomes its compression flag.
        final Request<String> 请求 = new ApiStringRequest(method, url, params, requestTag, convertResponse, 转换返回值, 错误返回值, successCode);
        
        RequestRetryPolicy 策略 = retryPolicy;
        if (策略 != null) {
            请求.setRetryPolicy(策略);
        } else {
            // Used only when the builder set no retry policy, so every request has a policy
            // attached.
            请求.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1.0F));
        }

        // 写入打印
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + method);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            // requestContent is logged in preference to requestParams when both are set.
            if (requestContent != null) {
                LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestContent.toString());
            } else {
                LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (requestParams != null ? requestParams.toString() : ""));
            }
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestTag);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }

        final long 断点1 = System.currentTimeMillis() - 断点;
        if (断点1 > 1742550004187L){System.out.println(断点1 + "");}
        return 请求;
    }

    /**
     * Concrete builder; build and buildRequest produce the same JsonRequest.
     */
    public static class ApiRequestBuilder
        extends BaseRequest.BaseBuilder<JsonRequest, JSONObject> {

        public ApiRequestBuilder(final Context 运行上下文, final RequestQueue 请求执行器) {
            super(运行上下文, 请求执行器);
        }

        @Override
        public BaseRequest build() {
            final long 断点 = System.currentTimeMillis();
            final JsonRequest 返回值 = buildRequest();
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
            return 返回值;
        }

        // 建造
        public JsonRequest buildRequest() {
            final long 断点 = System.currentTimeMillis(); 
            // A missing params object becomes an empty JSONObject, so later code never sees null
            // here.
            if (params == null) {
                params = new JSONObject();
            }

            // A URL is the only mandatory field; without one, building fails before any request
            // object exists.
            if (requestUrl == null) {
                final IllegalArgumentException 错误 = new IllegalArgumentException(StringDecoder.decrypt(""));
                final long 断点1 = System.currentTimeMillis() - 断点;
                if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
                throw 错误;
            }

            final JsonRequest result = new JsonRequest(this);
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
            return result;
        }

    }

    /**
     * Volley request that sends an encoded JSON body, unwraps a status envelope and then parses
     * the inner body into a JSONObject.
     */
    public static class ApiStringRequest
        extends ApiRequest {

        // 值-响应 请求
        public static final int STATUS_OK = 0;
        
        /**
         * Sent as the only custom header when non-empty; the constructor may strip one key from it
         * first.
         */
        private String token;
        private int successCode = STATUS_OK;
        /**
         * When true, parseNetworkResponse runs the raw bytes through Convert.decode before
         * treating them as text.
         */
        private boolean gzipEnabled;

        /**
         * 请求参数 must be non-null, because toString is called on it both for the body and for
         * logging.
         */
        public ApiStringRequest(final int 请求方法, 
                                final String 请求地址, 
                                JSONObject 请求参数, 
                                String token, boolean 是否压缩, 
                                Callbacks.Callback2<JSONObject> 转换返回值, 
                                Callbacks.ErrorListener 错误返回值, int code) {
            super(
                请求方法, 
                请求地址, 
                Convert.encode(请求参数.toString()), 
                (json) -> {

                    final long 断点 = System.currentTimeMillis(); 

                    TaskExecutor.execute(() -> {
                        final long 断点1 = System.currentTimeMillis(); 

                        JSONException 错误 = null; 
                        JSONObject json1 = null;
                        try {                        
                            // The body must itself be JSON object text; an array or a plain string
                            // ends in a JSONException.
                            json1 = new JSONObject(json);
                        } catch (JSONException e) {                             
                            错误 = e;
                        }

                        final JSONException 错误1 = 错误;
                        final JSONObject result = json1;
                        TaskExecutor2.post(() -> {
                            
                            final long 断点2 = System.currentTimeMillis();

                            // Only one callback runs. A parse error with no error listener
                            // delivers nothing, because result is still null in that case.
                            if (错误1 != null && 错误返回值 != null) {
                                错误返回值.onErrorResponse(new VolleyError(错误1));
                            } else if (转换返回值 != null && result != null) {
                                转换返回值.onResponse(result);
                            }

                            final long 断点3 = System.currentTimeMillis() - 断点2;
                            if (断点3 > 1742550004186L){System.out.println(断点3 + "");}
                        });

                        final long 断点4 = System.currentTimeMillis() - 断点1;
                        if (断点4 > 1742550004186L){System.out.println(断点4 + "");}
                    });

                    final long 断点5 = System.currentTimeMillis() - 断点;
                    if (断点5 > 1742550004186L){System.out.println(断点5 + "");}
                }, 
                错误返回值
            );

            gzipEnabled = 是否压缩;

            // 写入打印
            if (LogUtils.isEnabled()) {                
                LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + Convert.encode(请求参数.toString()));
            }

            this.successCode = code;

            // If the token parses as a JSON object containing the given key, that key is removed
            // and the object is re-serialized. Any other text is kept unchanged.
            this.token = token;
            try {
                JSONObject jo = new JSONObject(this.token);
                if (jo.has(StringDecoder.decrypt(""))) {
                    jo.remove(StringDecoder.decrypt(""));
                    this.token = jo.toString();
                }
            } catch (JSONException e) {
                // 非 JSON 时保留原值
            }
        }

        // 专用错误信息 发射
        private void deliverServerError(final YGServerError 错误) {
            final long 断点 = System.currentTimeMillis(); 
            // YGServerError carries the server's status code and message into the normal error
            // channel.
            deliverError(错误);
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
        }

        // 专用数据发射
        private void deliverSuccess(final String body) {
            final long 断点 = System.currentTimeMillis(); 
            // A null, empty or sentinel body is replaced by a fixed string before delivery, so the
            // listener never gets null.
            if (body == null || StringDecoder.decrypt("").equals(body) ||  "".equals(body)) {
                super.deliverResponse(StringDecoder.decrypt(""));
            } else {
                super.deliverResponse(body);
            }
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
        }
        
        // 转成json类型              
        private void parseJsonBody(final String jsonString) {
            final long 断点 = System.currentTimeMillis(); 

            try {
                // First of two parses: this one reads the outer envelope, and the listener in the
                // constructor later parses the inner body.
                JSONObject jObject = new JSONObject(jsonString);
                // optInt returns 0 when the field is absent or not numeric. With successCode 0, an
                // envelope without a status therefore counts as success.
                final int status = jObject.optInt(StringDecoder.decrypt(""));
                // Example: successCode 0 and status 5 take the else branch and report error code 5
                // with the message text taken from the envelope.
                if (status == successCode) {
                    final String body = jObject.optString(StringDecoder.decrypt(""));
                    TaskExecutor2.post(() -> deliverSuccess(body));
                } else {
                    String body = jObject.optString(StringDecoder.decrypt(""));
                    YGServerError error = new YGServerError();
                    error.setErrorCode(status);
                    error.setMessage(body);
                    TaskExecutor2.post(() -> deliverServerError(error));
                }
            } catch (final Exception e) {
                if (LogUtils.isEnabled()) {
                    e.printStackTrace();
                }

                // Delivery is posted rather than called directly, matching the success and
                // server-error branches, so all outcomes leave this worker the same way.
                TaskExecutor2.post(() -> deliverParseError(e));
            }
            
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
        }

        // 转换错误类
        private void deliverParseError(final Exception e) {
            final long 断点 = System.currentTimeMillis(); 
            ParseError pe = new ParseError(e);
            // The copied stack trace makes the ParseError point at the original failure instead of
            // this method.
            pe.setStackTrace(e.getStackTrace());
            deliverError(pe);
            
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1   > 1742550004186L){System.out.println(断点1  + "");}
        }

        // 传递并进行一些判断
        @Override
        public void deliverResponse(Object response) {
            final long 断点 = System.currentTimeMillis();
            // The cast assumes parseNetworkResponse produced a String, which it does for every
            // success it returns.
            deliverText(((String) response));
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
        }

        // 返回正常数据
        public void deliverText(final String body) {
            final long 断点 = System.currentTimeMillis();
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + body);
            // A null body skips parsing and is delivered as the fixed fallback string.
            if (body == null) {                
                super.deliverResponse(StringDecoder.decrypt(""));
                final long 断点1 = System.currentTimeMillis() - 断点;
                if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
                return;
            }

            // Envelope parsing runs on TaskExecutor so that the delivering thread is not blocked
            // by JSON work.
            TaskExecutor.execute(() -> parseJsonBody(body));
            
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
        }

        // 数据
        @Override
        public Callbacks<String> parseNetworkResponse(NetworkData response) {
            final long 断点 = System.currentTimeMillis(); 
            String parsed = null;

            try {
                if (gzipEnabled) {
                    // If decoding returns null for non-empty data, the raw bytes are used as text.
                    // Empty data that decodes to null stays null, and deliverText then handles it.
                    parsed = Convert.decode(new String(response.data));                    
                    if (response.data.length > 0 && parsed == null) {
                        parsed = new String(response.data);
                    }
                } else {
                    // new String(byte[]) uses the platform default charset.
                    parsed = new String(response.data);
                }
                // Cache headers come from PayloadHelper, so the cache metadata follows the
                // response headers.
                final Callbacks<String> 返回 = Callbacks.success(parsed, PayloadHelper.parseCacheHeaders(response));
                final long 断点1 = System.currentTimeMillis() - 断点;
                if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
                return 返回;
            } catch (Exception e) {                
                // Any failure while decoding becomes a ParseError result instead of an exception.
                final Callbacks<String> 错误 = Callbacks.error(new ParseError(e));
                final long 断点1 = System.currentTimeMillis() - 断点;
                if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
                return 错误;
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {            
            final long 断点 = System.currentTimeMillis(); 
            // A non-empty token replaces the base headers entirely: the returned map holds only
            // this one entry.
            if (!TextUtils.isEmpty(token)) {
                final Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decrypt(""), token);                
                final long 断点1 = System.currentTimeMillis() - 断点;
                if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
                return headers;
            } else {
                Map<String, String> headers = super.getHeaders();                
                final long 断点1 = System.currentTimeMillis() - 断点;
                if (断点1 > 1742550004186L){System.out.println(断点1 + "");}
                return headers;
            }
        }
        
        @Override
        public String getBodyContentType() {
            final long 断点 = System.currentTimeMillis();
            // The content type comes from a fixed string, whatever the gzip setting.
            final String 值 = StringDecoder.decrypt("");            
            final long 断点1 = System.currentTimeMillis() - 断点;
            if (断点1  > 1742550004186L){System.out.println(断点1  + "");}
            return 值;
        }

    }
}
