/*
 * Builds and queues Volley JSON requests whose body is a device-information object stamped with
 * the current time, extended with an encoded copy of itself and passed to RequestSigner. A caller
 * gets an ApiRequestBuilder from createBuilder, sets the URL, body or array, method and listeners,
 * and calls build. sendSigned or sendUnsigned then builds the body, wraps the params, creates a
 * ServerJsonRequest through buildRequest and adds it to the queue. Responses and errors come back
 * through onRequestSuccess and onRequestError, which log the exchange and forward it to the
 * optional listeners.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequester {

    /**
     * Tag shared by every verbose log line in this class.
     */
    public static final String LOG_TAG = StringDecoder.decrypt("");

    public JSONObject requestBody;
    /**
     * Sent as params only when non-null and non-empty; otherwise requestBody is wrapped instead,
     * see buildParams.
     */
    public JSONArray requestArray;

    @NonNull
    public String baseUrl;
    public Callbacks.Callback2<JSONObject> responseListener;
    public Callbacks.ErrorListener errorListener;
    public Context context;
    public RetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    public int requestType;
    public int requestTimeout;

    /**
     * Copies every builder setting into public fields, which the send, build and callback methods
     * read later; since the fields are public, they can still be changed after construction.
     */
    public ApiRequester(ApiRequestBuilder builder) {
        this.requestBody = ApiRequestBuilder.getBody(builder);
        this.requestArray = ApiRequestBuilder.getArray(builder);
        this.baseUrl = ApiRequestBuilder.getUrl(builder);
        this.responseListener = ApiRequestBuilder.getResponseListener(builder);
        this.errorListener = ApiRequestBuilder.getErrorListener(builder);
        this.context = ApiRequestBuilder.getContext(builder);
        this.retryPolicy = ApiRequestBuilder.getRetryPolicy(builder);
        this.requestQueue = ApiRequestBuilder.getRequestQueue(builder);
        this.requestType = ApiRequestBuilder.getMaxRetries(builder);
        this.requestTimeout = ApiRequestBuilder.getMethod(builder);
    }


    /**
     * Creates the request but does not enqueue it. base64url carries the signed body string from
     * buildSignedBody, and input_params carries the wrapped params from buildParams. Both
     * callbacks close over base64url so each logging handler can print it.
     */
    public Request<?> buildRequest(String base64url, JSONObject input_params) {

        Request<JSONObject> req = new ServerJsonRequest(
                this.requestType,
                this.baseUrl,
                input_params,
                base64url,
                response -> onRequestSuccess(base64url, response),
                error -> onRequestError(base64url, error),
                this.requestTimeout
        );

        // Apply the configured retry policy, or a default one
        if (this.retryPolicy != null) {
            req.setRetryPolicy(this.retryPolicy);
        } else {
            // Without a configured policy, a new one is built for each request, so no policy
            // object is shared between requests.
            req.setRetryPolicy(new RetryPolicy(10 * 1000, 1, 1f));
        }

        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + this.requestType);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + this.baseUrl);
        // Only null is checked here, so an empty array is logged even though buildParams then
        // sends the wrapped body.
        if (requestArray != null) {
            LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + requestArray.toString());
        } else {
            LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + (requestBody != null ? requestBody.toString() : ""));
        }
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + base64url);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));

        return req;
    }


    /**
     * Logs the failed exchange and hands the error to errorListener; with no listener set, the
     * failure is only logged. The body line always shows requestBody, even when the array was the
     * one sent.
     */
    private void onRequestError(String base64url, VolleyError error) {

        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + this.requestType);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + this.baseUrl);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + (requestBody != null ? requestBody.toString() : ""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + base64url);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + (error != null ? error.getMessage() : ""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));

        if (this.errorListener != null)
            this.errorListener.onError(error);

    }


    /**
     * Success counterpart of onRequestError: logs the same request fields plus the response, then
     * calls responseListener if one is set.
     */
    private void onRequestSuccess(String base64url, JSONObject response) {

        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + this.requestType);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + this.baseUrl);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + (requestBody != null ? requestBody.toString() : ""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + base64url);
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt("") + (response != null ? response.toString() : ""));
        LogUtils.logVerbose(LOG_TAG, StringDecoder.decrypt(""));

        if (this.responseListener != null)
            this.responseListener.onSuccess(response);

    }


    /**
     * Build signed Body
     **/
    public String buildSignedBody(boolean isSafe) throws JSONException {
        // The device object is built fresh on each call, so every request carries its own
        // timestamp.
        JSONObject deviceInfoJson = DeviceInfoHelper2.buildDeviceJson(this.context);

        // Add the time of the request
        deviceInfoJson.put(StringDecoder.decrypt(""), System.currentTimeMillis());
        // Encode the object
        String base64 = isSafe ? Convert.encodeSafe(deviceInfoJson.toString()) : Convert.encode(deviceInfoJson.toString());

        // Add the encoded form to the object
        deviceInfoJson.put(StringDecoder.decrypt(""), base64);
        // The timestamp is put in before encoding, so the encoded copy includes it. The encoded
        // copy is computed before being added, so it never contains itself. The finished object,
        // holding both the plain fields and the encoded copy, is given to RequestSigner before
        // being serialized.
        RequestSigner.signRequest(deviceInfoJson);
        // Final string to send to the server
        return deviceInfoJson.toString();
    }


    /**
     * Despite its name, this also goes through buildSignedBody and RequestSigner; it differs from
     * sendSigned only in using Convert.encode instead of Convert.encodeSafe. On a JSONException
     * the trace is printed and nothing is queued.
     */
    public final void sendUnsigned() {
        try {
            Request<?> requests = buildRequest(buildSignedBody(false), buildParams());
            this.requestQueue.add(requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as sendUnsigned with the encodeSafe variant. requestQueue must be non-null, which
     * holds when the builder came from createBuilder, or from newBuilder given a queue.
     */
    public final void sendSigned() {
        try {
            Request<?> requests = buildRequest(buildSignedBody(true), buildParams());
            this.requestQueue.add(requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an array of two items is wrapped with wrapArrayParam. A null or empty array falls
     * back to wrapInRoot on requestBody, which build sets to an empty object if no body was given.
     */
    public JSONObject buildParams() {
        return this.requestArray != null && this.requestArray.length() > 0 ? DeviceInfoHelper2.wrapArrayParam(requestArray) : DeviceInfoHelper2.wrapInRoot(requestBody);
    }

    /**
     * Every builder made here shares the queue that VolleyHolder returns for this context.
     */
    public static ApiRequestBuilder createBuilder(Context context) {
        return ApiRequestBuilder.newBuilder(context, VolleyHolder.getRequestQueue(context));
    }

    /**
     * Collects settings through chained setters, each overwriting the previous value and returning
     * the same builder; the static getters expose those settings to the ApiRequester constructor.
     */
    public static class ApiRequestBuilder {

        private JSONObject body;
        private Callbacks.Callback2<JSONObject> responseListener;
        private RequestQueue requestQueue;
        private String url;
        private RetryPolicy retryPolicy;
        private JSONArray array;
        private Callbacks.ErrorListener errorListener;
        /**
         * Defaults of maxRetries 1 and method GET apply when the matching setter is never called.
         */
        private int maxRetries = 1;
        private int method = Request.Method.GET;
        private Context context;

        /**
         * Private, so instances come only from newBuilder, which is also the only place
         * requestQueue is set.
         */
        private ApiRequestBuilder(Context context) {
            this.context = context;
        }

        public static ApiRequestBuilder newBuilder(Context context, RequestQueue requestQueue) {
            ApiRequestBuilder temporal = new ApiRequestBuilder(context);
            temporal.requestQueue = requestQueue;
            return temporal;
        }

        public ApiRequestBuilder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public ApiRequestBuilder setErrorListener(Callbacks.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public ApiRequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public ApiRequestBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public ApiRequestBuilder setArray(JSONArray array) {
            this.array = array;
            return this;
        }

        /**
         * Validates and fills defaults before constructing: a missing body becomes an empty
         * JSONObject, and a missing URL throws IllegalArgumentException, so the requester's
         * baseUrl is never null after build.
         */
        public ApiRequester build() {
            if (body == null) {
                body = new JSONObject();
            }
            if (url == null) throw new IllegalArgumentException(StringDecoder.decrypt(""));
            return new ApiRequester(this);
        }

        public ApiRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ApiRequestBuilder setBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public ApiRequestBuilder setResponseListener(Callbacks.Callback2<JSONObject> responseListener) {
            this.responseListener = responseListener;
            return this;
        }


        // Getters
        public static JSONObject getBody(ApiRequestBuilder builder) {
            return builder.body;
        }

        public static JSONArray getArray(ApiRequestBuilder builder) {
            return builder.array;
        }

        public static RetryPolicy getRetryPolicy(ApiRequestBuilder builder) {
            return builder.retryPolicy;
        }

        public static RequestQueue getRequestQueue(ApiRequestBuilder builder) {
            return builder.requestQueue;
        }

        public static int getMaxRetries(ApiRequestBuilder builder) {
            return builder.maxRetries;
        }

        public static String getUrl(ApiRequestBuilder builder) {
            return builder.url;
        }

        public static int getMethod(ApiRequestBuilder builder) {
            return builder.method;
        }

        /**
         * Returns the raw Callback2 type; the constructor assigns it to a Callback2<JSONObject>
         * field through an unchecked conversion.
         */
        public static Callbacks.Callback2 getResponseListener(ApiRequestBuilder builder) {
            return builder.responseListener;
        }

        public static Callbacks.ErrorListener getErrorListener(ApiRequestBuilder builder) {
            return builder.errorListener;
        }

        public static Context getContext(ApiRequestBuilder builder) {
            return builder.context;
        }
    }
}
