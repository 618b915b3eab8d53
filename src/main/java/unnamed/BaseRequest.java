/*
 * Turns a builder's settings into a request object and puts it in a Volley queue. A BaseBuilder
 * subclass collects the URL, method, JSON body, listeners, retry policy and cache flag, and its
 * build() passes the builder to the BaseRequest constructor, which copies each value into a field.
 * deliver() then asks the subclass for the concrete Volley request through createRequest, applies
 * the cache flag and any retry policy, and adds it to the queue; send() makes the same call.
 * Several fields hold the same value under different names, so a subclass can read whichever name
 * it uses.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.talratra.guang.convert.Convert;

import org.json.JSONObject;

/**
 * A request of the app's API as its builder set it up: method, URL, JSON parameters, listeners, retry policy.
 * {@link #deliver()} makes the Volley request ({@link #createRequest(String, JSONObject)}) and puts it in the queue.
 *
 * @param <R> the request class
 * @param <T> what the success listener hears
 */
public abstract class BaseRequest<R, T> {

    protected final Context context;
    protected final RequestQueue queue;
    protected final int method;
    protected final String url;
    protected final String label;
    /** the JSON parameters, under the names the request classes read them */
    protected final JSONObject params;
    protected final JSONObject requestParams;
    protected final JSONObject jsonData;
    /** a body given as it is instead of the parameters (or null) */
    protected final Object requestContent;
    protected final Object data;
    protected final Callbacks.SuccessListener<T> successListener;
    protected final Callbacks.SuccessListener<T> responseListener;
    protected final RequestCallbacks.ErrorListener errorListener;
    /** whether the answer comes encoded and must be decoded */
    protected final boolean convertResponse;
    protected int successCode;
    protected final RequestRetryPolicy retryPolicy;
    protected final boolean shouldCache;

    protected BaseRequest(BaseBuilder<R, T> builder) {
        context = builder.context;
        queue = builder.queue;
        method = builder.method;
        url = builder.requestUrl;
        // The label comes from the HTTP method, not from the URL; deliver passes it to
        // createRequest as the tag.
        label = HttpUtil.getLabel(builder.method);
        // A builder without a body gives an empty object, so params, requestParams and jsonData
        // are never null and buildBody then yields "{}"; all three fields refer to the same
        // object.
        params = builder.params != null ? builder.params : new JSONObject();
        requestParams = params;
        jsonData = params;
        requestContent = builder.data;
        data = builder.data;
        successListener = builder.successListener;
        responseListener = builder.successListener;
        // A listener that already is a RequestCallbacks.ErrorListener is kept as it is, any other
        // is wrapped by a method reference to its onError, and null stays null.
        errorListener = builder.errorListener == null ? null
                : builder.errorListener instanceof RequestCallbacks.ErrorListener
                ? (RequestCallbacks.ErrorListener) builder.errorListener
                : builder.errorListener::onError;
        convertResponse = builder.convertResponse;
        // successCode is the one field here that is not final, so it can be changed after
        // construction.
        successCode = builder.successCode;
        retryPolicy = builder.retryPolicy;
        shouldCache = builder.shouldCache;
    }

    /** The Volley request that carries this one. */
    public abstract Request<?> createRequest(String tag, JSONObject params);

    /** The JSON parameters of the body. */
    public JSONObject jsonParams() {
        return params;
    }

    /** The body: the JSON text of the parameters, encoded when asked. */
    public String buildBody(boolean encode) {
        String json = params.toString();
        // The text is built from params at each call, so it reflects the object's contents at that
        // moment.
        return encode ? Convert.encode(json) : json;
    }

    /** Sends the request: its Volley request goes into the queue. */
    public void deliver() {
        // createRequest receives the same params object that the builder was given, not a copy.
        Request<?> request = createRequest(label, params);
        // shouldCache defaults to false in the builder, and this call always runs, so Volley's
        // response cache stays off unless setShouldCache(true) was called.
        request.setShouldCache(shouldCache);
        // Without a policy, the Volley request keeps its own default retry policy.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        // deliver returns as soon as the request is queued; it neither waits for the answer nor
        // returns it.
        queue.add(request);
    }

    public void send() {
        deliver();
    }

    /**
     * Builds a request; each setter hands back the builder.
     */
    public abstract static class BaseBuilder<R, T> {

        protected final Context context;
        protected final RequestQueue queue;
        protected String requestUrl;
        protected JSONObject params;
        protected JSONObject jsonParams;
        protected Object data;
        /**
         * POST unless setMethod or method changes it.
         */
        protected int method = Request.Method.POST;
        protected Callbacks.SuccessListener<T> successListener;
        protected Callbacks.ErrorListener errorListener;
        protected RequestRetryPolicy retryPolicy;
        protected boolean shouldCache;
        protected boolean convertResponse;
        protected int successCode;

        public BaseBuilder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        /**
         * The subclass constructs its concrete request from this builder; BaseJsonRequestHandler
         * casts the result to JsonApiRequest2.
         */
        public abstract BaseRequest build();

        public BaseBuilder<R, T> setUrl(String url) {
            this.requestUrl = url;
            return this;
        }

        public BaseBuilder<R, T> url(String url) {
            return setUrl(url);
        }

        /**
         * Both fields get the same object, but the request constructor reads only params; the
         * object is not copied, so changes made to it before deliver still show in the sent body.
         */
        public BaseBuilder<R, T> setJsonBody(JSONObject json) {
            this.params = json;
            this.jsonParams = json;
            return this;
        }

        /**
         * jsonBody, body, setBody and withBody only forward to setJsonBody, and the short names
         * below forward to their set methods in the same way.
         */
        public BaseBuilder<R, T> jsonBody(JSONObject json) {
            return setJsonBody(json);
        }

        public BaseBuilder<R, T> body(JSONObject json) {
            return setJsonBody(json);
        }

        public BaseBuilder<R, T> setBody(JSONObject json) {
            return setJsonBody(json);
        }

        public BaseBuilder<R, T> withBody(JSONObject json) {
            return setJsonBody(json);
        }

        public BaseBuilder<R, T> setSuccessListener(Callbacks.SuccessListener<T> listener) {
            this.successListener = listener;
            return this;
        }

        public BaseBuilder<R, T> successListener(Callbacks.SuccessListener<T> listener) {
            return setSuccessListener(listener);
        }

        public BaseBuilder<R, T> setCallback(Callbacks.SuccessListener<T> listener) {
            return setSuccessListener(listener);
        }

        public BaseBuilder<R, T> callback(Callbacks.SuccessListener<T> listener) {
            return setSuccessListener(listener);
        }

        public BaseBuilder<R, T> onSuccess(Callbacks.SuccessListener<T> listener) {
            return setSuccessListener(listener);
        }

        /**
         * This listener type is turned into a RequestCallbacks.ErrorListener by the request
         * constructor.
         */
        public BaseBuilder<R, T> setErrorListener(Callbacks.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public BaseBuilder<R, T> errorListener(Callbacks.ErrorListener listener) {
            return setErrorListener(listener);
        }

        public BaseBuilder<R, T> onError(Callbacks.ErrorListener listener) {
            return setErrorListener(listener);
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> method(int method) {
            return setMethod(method);
        }

        public BaseBuilder<R, T> setRetryPolicy(RequestRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public BaseBuilder<R, T> retryPolicy(RequestRetryPolicy retryPolicy) {
            return setRetryPolicy(retryPolicy);
        }

        /** retries after a failure, at the default timeout */
        public BaseBuilder<R, T> retryCount(int retries) {
            // For example, retryCount(3) builds RequestRetryPolicy(10000, 3, 1.0f); only the count
            // varies, and the other two arguments are fixed.
            return setRetryPolicy(new RequestRetryPolicy(10000, retries, 1.0f));
        }

        public BaseBuilder<R, T> setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }
    }
}
