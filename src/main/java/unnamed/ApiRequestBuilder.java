/*
 * Builds GET string requests on a Volley queue and hands each outcome to the listeners held by the
 * request. create returns a Builder bound to the queue that VolleyHolder gives for the context.
 * build goes through buildApiRequest, which checks the context before wrapping the builder in an
 * ApiRequestBuilder. createRequest makes an AbstractStringRequest whose lambdas capture the tag
 * and call handleSuccess or handleError. Those log label, url, params and tag when logging is
 * enabled, then call the listener if one is set. The label, url, params and listener fields belong
 * to BaseRequest.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ApiRequestBuilder extends BaseRequest<ApiRequestBuilder, String> {

    public ApiRequestBuilder(BaseBuilder<ApiRequestBuilder, String> builder) {
        super(builder);
    }

    private void handleError(String tag, VolleyError error) {
        long __st = System.currentTimeMillis();
        // The log lines are built only when logging is on; null params or a null error are logged
        // as empty text instead of throwing.
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + label);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (params != null ? params.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + tag);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (error != null ? error.getMessage() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        // With no error listener set, the failure is logged at most and then dropped.
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1742550004177L) { System.out.println(__et + ""); }
    }

    private void handleSuccess(String tag, String response) {
        long __st = System.currentTimeMillis();
        // Mirrors handleError: a null response is logged as empty text, and the raw response is
        // passed on unchanged.
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + label);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (params != null ? params.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + tag);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (response != null ? response : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        // With no success listener set, the response is not delivered anywhere.
        if (successListener != null) {
            successListener.onSuccess(response);
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1742550004177L) { System.out.println(__et + ""); }
    }

    public static BaseBuilder<ApiRequestBuilder, String> create(Context context) {
        long __st = System.currentTimeMillis();
        // Each call makes a new Builder, but the queue comes from VolleyHolder for this context.
        BaseBuilder<ApiRequestBuilder, String> b = new Builder(context, VolleyHolder.getRequestQueue(context));
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1742550004177L) { System.out.println(__et + ""); }
        return b;
    }

    @Override
    public Request<?> createRequest(final String tag, JSONObject jsonRequest) {
        long __st = System.currentTimeMillis();
        // Both lambdas capture the tag, so the logs for a response or failure can be matched to
        // the request that caused it.
        Callbacks.SuccessListener<String> successListener = response -> handleSuccess(tag, response);

        Callbacks.ErrorListener errorListener = error -> handleError(tag, error);

        // The request is always a GET to this.url; what gets sent is decided here, not by the
        // caller.
        AbstractStringRequest abstractStringRequest = new AbstractStringRequest(
                Request.Method.GET,
                this.url,
                successListener,
                errorListener
        );
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1742550004177L) { System.out.println(__et + ""); }
        return abstractStringRequest;
    }

    /**
     * Holds the context and queue in BaseBuilder; build gives callers that only know the base type
     * an ApiRequestBuilder.
     */
    public static class Builder extends BaseRequest.BaseBuilder {

    public Builder(Context context, RequestQueue queue) {
        super(context, queue);
    }

    @Override
    public BaseRequest build() {
        long __st = System.currentTimeMillis();
        BaseRequest r = buildApiRequest();
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1742550004177L) { System.out.println(__et + ""); }
        return r;
    }

    public ApiRequestBuilder buildApiRequest() {
        long __st = System.currentTimeMillis();
        // A null context fails at build time with IllegalArgumentException, not when the builder
        // is created.
        if (context == null) {
            IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decrypt(""));
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1742550004177L) { System.out.println(__et + ""); }
            throw e;
        }
        // Hands this builder to the constructor, which passes it to BaseRequest.
        ApiRequestBuilder r = new ApiRequestBuilder(this);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1742550004177L) { System.out.println(__et + ""); }
        return r;
    }
    }
}
