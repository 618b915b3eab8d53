/*
 * Wraps a JSON request sent through Volley. A Builder puts the method, URL, body, retry settings
 * and error listener into an ApiRequestBuilder helper, and keeps two success listeners itself;
 * build() hands all of these to the constructor. The constructor passes the helper to ApiRequester
 * and installs a responseListener that sends each result first to the extra listener and then to
 * the main listener. buildParams stores the parameters it returns in response, and that stored
 * object, not the server reply, is what the extra listener later receives. buildRequest creates a
 * ServerJsonRequest whose success and error callbacks run through onRequestSuccess and
 * onRequestError, which log the request and then forward to the inherited listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

// Each method measures its own run time and prints it once it passes a fixed threshold.
public final class JsonApiRequest extends ApiRequester {

    /**
     * Receives the server's JSONObject on success. It may stay null, in which case the response
     * listener skips it.
     */
    private final Callbacks.Callback2<JSONObject> mainListener;
    /**
     * Receives the object saved in response by buildParams, not the server reply. It is called
     * before mainListener and skipped when null.
     */
    private final Callbacks.Callback2<JSONObject> extraListener;
    /**
     * Set only by buildParams. It stays null until that method runs, so a success handled before
     * then passes null to the extra listener.
     */
    private JSONObject response;

    /**
     * Copies the listener references out of the builder once, so setting a listener on the Builder
     * after build() does not reach this instance.
     */
    public JsonApiRequest(Builder builder) {
        super(Builder.getRequestHelper(builder));
        mainListener = Builder.getMainListener(builder);
        extraListener = Builder.getExtraListener(builder);
        // Replaces the inherited responseListener, so onRequestSuccess, which calls
        // responseListener, reaches both listeners of this class.
        responseListener = new Callbacks.Callback2<JSONObject>() {
            // Order matters here. The extra listener sees the stored parameters first, then the
            // main listener sees the reply. Nothing catches exceptions, so if the extra listener
            // throws, the main listener is not called.
            private void handleResponse(JSONObject response) {
                long currentTimeMillis = System.currentTimeMillis();
                if (getExtraListener(JsonApiRequest.this) != null) {
                    getExtraListener(JsonApiRequest.this).onSuccess(getResponse(JsonApiRequest.this));
                }
                if (getMainListener(JsonApiRequest.this) != null) {
                    getMainListener(JsonApiRequest.this).onSuccess(response);
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550011119L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(JSONObject param) {
                // Times the whole hand-off separately from handleResponse, so one listener run is
                // measured at both levels.
                long currentTimeMillis = System.currentTimeMillis();
                handleResponse(param);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1742550011119L) {
                    System.out.println(elapsed + "");
                }
            }
        };
    }

    /**
     * Volley error path. When logging is on, it logs the request type, URL, JSON body, tag and
     * error message, then passes the error on to the inherited errorListener.
     */
    private void onRequestError(String tag, VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestType);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + baseUrl);
            // A null body adds an empty suffix instead of throwing, and the same guard protects
            // the error message below.
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (requestBody != null ? requestBody.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + tag);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (error != null ? error.getMessage() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        // If no error listener was set, the failure is only logged and goes nowhere else.
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550011120L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Follows the same steps as onRequestError: it logs the same request details plus the reply
     * text, then forwards the reply to responseListener, which the constructor set to the
     * two-listener hand-off.
     */
    private void onRequestSuccess(String tag, JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestType);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + baseUrl);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (requestBody != null ? requestBody.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + tag);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (response != null ? response.toString() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        // The reply is forwarded unchanged, even if null, because only the logging guards against
        // null.
        if (responseListener != null) {
            responseListener.onSuccess(response);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550011120L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The response parameter is the JSON payload given to ServerJsonRequest, not a reply. The tag
     * is captured by both callbacks so it appears in their log output.
     */
    @Override
    public Request<?> buildRequest(String tag, JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        // The lambdas tie this Volley request back to this instance, so success and failure always
        // run through the logging methods above before any listener.
        Request<JSONObject> request = new ServerJsonRequest(
                requestType,
                baseUrl,
                response,
                tag,
                jsonObject -> onRequestSuccess(tag, jsonObject),
                error -> onRequestError(tag, error),
                requestTimeout
        );

        // A policy set through the Builder takes precedence. Otherwise a DefaultRetryPolicy with
        // arguments 30000, 0 and 1f is applied, so every built request carries a policy.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        }

        // Unlike the two callbacks, this logging is not gated by LogUtils.isEnabled, so it runs
        // each time a request is built.
        LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestType);
        LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + baseUrl);
        // When an array body was set it is logged instead of the object body. A request with
        // neither logs an empty suffix.
        if (requestArray != null) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestArray.toString());
        } else {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (requestBody != null ? requestBody.toString() : ""));
        }
        LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + tag);
        LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550011120L) {
            System.out.println(elapsed + "");
        }
        return request;
    }

    /**
     * Takes the parameters from the superclass and keeps the same reference in response, so later
     * changes to that object show up in what the extra listener receives.
     */
    @Override
    public JSONObject buildParams() {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject params = response = super.buildParams();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550011120L) {
            System.out.println(elapsed + "");
        }
        return params;
    }

    /**
     * Fluent builder in which every setter returns this. Only the two success listeners are held
     * here; every other setting goes straight into the helper obtained from
     * createBuilder(context).
     */
    public static class Builder {
        private final ApiRequestBuilder requestHelper;
        private Callbacks.Callback2<JSONObject> mainListener;
        private Callbacks.Callback2<JSONObject> extraListener;

        public Builder(Context context) {
            requestHelper = createBuilder(context);
        }

        /**
         * The error listener is stored on the helper, from where the request later reads
         * errorListener in onRequestError.
         */
        public Builder setErrorListener(Callbacks.ErrorListener errorListener) {
            long currentTimeMillis = System.currentTimeMillis();
            requestHelper.setErrorListener(errorListener);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder setMethod(int method) {
            long currentTimeMillis = System.currentTimeMillis();
            requestHelper.setMethod(method);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * The count is stored on the helper. buildRequest itself reads only retryPolicy and
         * requestTimeout, so the count's effect depends on code outside this class.
         */
        public Builder setMaxRetries(int maxRetries) {
            long currentTimeMillis = System.currentTimeMillis();
            requestHelper.setMaxRetries(maxRetries);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Stored on the Builder, not the helper, and copied into the request by the constructor.
         */
        public Builder setExtraListener(Callbacks.Callback2<JSONObject> extraListener) {
            long currentTimeMillis = System.currentTimeMillis();
            this.extraListener = extraListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * A policy set here replaces the default that buildRequest would otherwise apply.
         */
        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            long currentTimeMillis = System.currentTimeMillis();
            requestHelper.setRetryPolicy(retryPolicy);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * When an array body is set, buildRequest logs it in place of the object body.
         */
        public Builder setJsonArrayBody(JSONArray jsonArray) {
            long currentTimeMillis = System.currentTimeMillis();
            requestHelper.setArray(jsonArray);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder setUrl(String url) {
            long currentTimeMillis = System.currentTimeMillis();
            requestHelper.setUrl(url);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Stored on the helper as the object body, which the request logs as requestBody.
         */
        public Builder setJsonBody(JSONObject jsonBody) {
            long currentTimeMillis = System.currentTimeMillis();
            requestHelper.setBody(jsonBody);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Stored on the Builder. Setting it again before build() replaces the earlier listener.
         */
        public Builder setMainListener(Callbacks.Callback2<JSONObject> mainListener) {
            long currentTimeMillis = System.currentTimeMillis();
            this.mainListener = mainListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Each call constructs a new JsonApiRequest from the Builder's current state.
         */
        public JsonApiRequest build() {
            long currentTimeMillis = System.currentTimeMillis();
            JsonApiRequest request = new JsonApiRequest(this);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return request;
        }

        /**
         * These static accessors let the JsonApiRequest constructor read the Builder's private
         * fields. They return the stored reference, or null for a listener that was never set.
         */
        public static ApiRequestBuilder getRequestHelper(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            ApiRequestBuilder helper = builder.requestHelper;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return helper;
        }

        public static Callbacks.Callback2<JSONObject> getMainListener(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Callbacks.Callback2<JSONObject> listener = builder.mainListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return listener;
        }

        public static Callbacks.Callback2<JSONObject> getExtraListener(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Callbacks.Callback2<JSONObject> listener = builder.extraListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1742550011119L) {
                System.out.println(elapsed + "");
            }
            return listener;
        }
    }

    /**
     * Returns the parameters saved by buildParams, or null before it runs. The response listener
     * uses this as the extra listener's argument.
     */
    public static JSONObject getResponse(JsonApiRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = request.response;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550011120L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    /**
     * Read by the response listener on each success, and the listener is called only if this
     * returns non-null.
     */
    public static Callbacks.Callback2<JSONObject> getMainListener(JsonApiRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        Callbacks.Callback2<JSONObject> listener = request.mainListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550011120L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Read by the response listener before getMainListener, which is why the extra listener runs
     * first.
     */
    public static Callbacks.Callback2<JSONObject> getExtraListener(JsonApiRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        Callbacks.Callback2<JSONObject> listener = request.extraListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550011120L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }
}
