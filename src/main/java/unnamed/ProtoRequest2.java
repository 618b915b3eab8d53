/*
 * Builds a protobuf-bodied HTTP request, sends it through OkHttp and turns the reply into a typed
 * protobuf message for the caller's listeners. The nested Builder collects the request message, a
 * response prototype and the raw and noHeaders flags, and buildProto copies them into the
 * request's final fields. deliver keeps doRequest off the main looper. doRequest gets a token from
 * buildBody, wraps the listeners in logging callbacks from createCallbacks, adds timeout and retry
 * tags from the retry policy, and enqueues the call. Raw replies are parsed directly into the
 * prototype's type, while other replies are first read as a NetProtobuf.Response envelope whose
 * code decides between success and a server error.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * T is the expected response message type, and the success listener receives values cast to it.
 */
public class ProtoRequest2<T extends Message> extends BaseRequest<ProtoRequest2<T>, T> {
    /**
     * Serialized with toByteArray as the HTTP body in doRequest, so a request built without one
     * fails there and is reported through the outer catch.
     */
    private final Message requestMessage;
    /**
     * Only the type of this message matters: newBuilderForType on it yields the builder that
     * parses reply bytes.
     */
    private final T responsePrototype;
    /**
     * When true, the whole HTTP body is the response message and no NetProtobuf.Response envelope
     * is expected.
     */
    private final boolean raw;
    /**
     * When true, doRequest sends no token header.
     */
    private final boolean noHeaders;

    /**
     * The cast to T is unchecked and relies on newBuilder having stored a T as the prototype.
     */
    public ProtoRequest2(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.getRequestMessage(builder);
        responsePrototype = (T) Builder.getResponsePrototype(builder);
        raw = Builder.isRaw(builder);
        noHeaders = Builder.isNoHeaders(builder);
    }

    /**
     * The builder is created with a null RequestQueue, and msg only fixes the response type; the
     * caller still has to supply the request message and URL before buildProto.
     */
    public static <T extends Message> Builder<T> newBuilder(Context context, T msg) {
        long startTime = System.currentTimeMillis();
        Builder<T> result = Builder.withResponsePrototype(new Builder<>(context, null), msg);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004190L) System.out.println(executionTime + "");
        return result;
    }

    /**
     * Static access to the raw flag, called from the anonymous OkHttp callback in doRequest.
     */
    public static boolean isRawResponse(ProtoRequest2 request) {
        long startTime = System.currentTimeMillis();
        boolean result = request.raw;
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004191L) System.out.println(executionTime + "");
        return result;
    }

    /**
     * Static entry point to deliverMessage, called from the anonymous OkHttp callback; it
     * propagates parse failures to the caller.
     */
    public static void deliverBytes(ProtoRequest2 request, Callbacks.SuccessListener successListener, ByteString responseBytes) throws InvalidProtocolBufferException {
        long startTime = System.currentTimeMillis();
        request.deliverMessage(successListener, responseBytes);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004191L) System.out.println(executionTime + "");
    }

    /**
     * Runs as the success callback made by createCallbacks, so fullAPI is the token and startTs is
     * the moment the callbacks were created. When logging is on, it logs the elapsed time, method,
     * URL, request and token. The response body is logged as JSON unless it is null or its simple
     * class name matches one of two names. It then forwards to the success listener field.
     */
    private void handleSuccess(long startTs, String fullAPI, Message response) {
        long startTime = System.currentTimeMillis();
        if (NetLog.isEnabled()) {
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + (SystemClock.elapsedRealtime() - startTs));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + method);
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + fullAPI);
            if (response == null || response.getClass().getSimpleName().equals(StringCipher.decrypt("")) || response.getClass().getSimpleName().equals(StringCipher.decrypt(""))) {
                NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
            } else {
                NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + JsonFormat.printToString(response));
            }
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        // The field is read once into a local so that the null check and the call use the same
        // reference.
        Callbacks.SuccessListener<T> successListener = this.successListener;
        if (successListener != null) successListener.onSuccess((T) response);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004191L) System.out.println(executionTime + "");
    }

    /**
     * Counterpart of handleSuccess for failures: it logs the same request details plus the error
     * message (empty text for a null error) and then hands the error, possibly null, to the error
     * listener field.
     */
    private void handleError(long startTs, String fullAPI, VolleyError error) {
        long startTime = System.currentTimeMillis();
        if (NetLog.isEnabled()) {
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + (SystemClock.elapsedRealtime() - startTs));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + method);
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + fullAPI);
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + (error != null ? error.getMessage() : ""));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        Callbacks.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) errorListener.onError(error);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004191L) System.out.println(executionTime + "");
    }

    /**
     * Parsing happens on the calling thread, an OkHttp thread when reached from onResponse, so a
     * malformed body throws here and is caught and reported there. Only the listener call is
     * posted through MainThreadExecutor. With a null listener the bytes are not parsed at all.
     */
    private void deliverMessage(Callbacks.SuccessListener<T> successListener, ByteString responseBytes) throws InvalidProtocolBufferException {
        long startTime = System.currentTimeMillis();
        if (successListener != null) {
            final Message message = responsePrototype.newBuilderForType().mergeFrom(responseBytes).build();
            MainThreadExecutor.post(() -> {
                long runStartTime = System.currentTimeMillis();
                successListener.onSuccess((T) message);
                long runExecutionTime = System.currentTimeMillis() - runStartTime;
                if (runExecutionTime > 1742550004191L) System.out.println(runExecutionTime + "");
            });
        }
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004190L) System.out.println(executionTime + "");
    }

    /**
     * Alternative path that builds a ProtoByteRequest from the same fields. It passes the raw flag
     * and the bare listeners, so none of the logging wrappers from createCallbacks apply, and
     * jsonObject is ignored.
     */
    @Override
    public Request<?> createRequest(String token, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        ProtoRequest.ProtoByteRequest request = new ProtoRequest.ProtoByteRequest<>(method, url, token, requestMessage, responsePrototype, raw, successListener, errorListener);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004190L) System.out.println(executionTime + "");
        return request;
    }

    @Override
    public void deliver() {
        // Looper.myLooper() is null on threads without a looper; such threads fail the check and
        // run doRequest inline, as any non-main looper thread does.
        long startTime = System.currentTimeMillis();
        // The request is sent off the main thread.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            BackgroundExecutor.execute(this::doRequest);
        } else {
            doRequest();
        }
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004190L) System.out.println(executionTime + "");
    }

    /**
     * startTs is taken once from SystemClock.elapsedRealtime, a monotonic clock, so both callbacks
     * measure the time since this call and are unaffected by changes to the wall clock. The token
     * is passed as the fullAPI label to both handlers. The request log shows jsonData when it is
     * set, and the protobuf request only otherwise.
     */
    public Pair<Callbacks.SuccessListener<T>, Callbacks.ErrorListener> createCallbacks(String token, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        long startTs = SystemClock.elapsedRealtime();
        Callbacks.SuccessListener<T> successCallback = response -> handleSuccess(startTs, token, response);
        Callbacks.ErrorListener errorCallback = error -> handleError(startTs, token, error);

        if (NetLog.isEnabled()) {
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + method);
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
            if (jsonData != null) {
                NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + jsonData.toString());
            } else {
                NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            }
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt("") + token);
            NetLog.logVerbose(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        Pair<Callbacks.SuccessListener<T>, Callbacks.ErrorListener> result = new Pair<>(successCallback, errorCallback);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004190L) System.out.println(executionTime + "");
        return result;
    }

    /**
     * Must run off the main thread, since deliver routes here. Setup errors are reported
     * synchronously from the outer catch, while network and response outcomes arrive later on
     * OkHttp's callback threads.
     */
    @WorkerThread
    public void doRequest() {
        long startTime = System.currentTimeMillis();
        try {
            // The returned string becomes the token header value and the label that both callbacks
            // log.
            String token = buildBody(false);
            Pair<Callbacks.SuccessListener<T>, Callbacks.ErrorListener> callbacks = createCallbacks(token, null);
            Callbacks.SuccessListener<T> successCallback = callbacks.first;
            // Adapts the logging error callback to the HttpCallbacks listener type, so failures
            // reported through HttpUtil reach handleError.
            HttpCallbacks.ErrorListener errorListener = callbacks.second::onError;

            RequestBody body = RequestBody.create(MediaType.parse(StringCipher.decrypt("")), requestMessage.toByteArray());
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(url)
                    .method(HttpUtil.getLabel(method), body);
            if (!noHeaders) {
                // addUnsafeNonAscii accepts non-ASCII characters in the token that
                // Headers.Builder.add would reject. builder.headers replaces any headers already
                // set on the request builder.
                Headers.Builder headerBuilder = new Headers.Builder().addUnsafeNonAscii(StringCipher.decrypt(""), token);
                builder.headers(headerBuilder.build());
            }
            if (retryPolicy != null) {
                // A timeout tag is added only for a positive value; zero or a negative value
                // leaves the request untagged.
                if (retryPolicy.getTimeoutMillis() > 0) {
                    builder.tag(HttpUtil.TimeoutTag.class, new HttpUtil.TimeoutTag(retryPolicy.getTimeoutMillis()));
                }
                Integer maxRetries;
                try {
                    // The retry count is read by reflection from a field of the retry policy. Any
                    // failure, such as a missing field or a wrong type, falls back to 1. For
                    // example, a field value of 3 tags RetryConfig(3, backoff factor); a value of
                    // 0 or null adds no tag, while a reflection failure becomes 1 and does add
                    // one.
                    maxRetries = ReflectUtils.reflect(retryPolicy).field(StringCipher.decrypt("")).get();
                } catch (Throwable e) {
                    maxRetries = 1;
                }
                if (maxRetries != null && maxRetries > 0) {
                    builder.tag(HttpUtil.RetryConfig.class, new HttpUtil.RetryConfig(maxRetries, retryPolicy.getBackoffFactor()));
                }
            }
            // enqueue returns at once, and OkHttp invokes exactly one of onFailure or onResponse
            // on its own threads.
            HttpUtil.getClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long callbackStartTime = System.currentTimeMillis();
                    // Transport-level failures, such as connection or timeout errors, end here
                    // without any HTTP response.
                    HttpUtil.reportException(errorListener, e);
                    long callbackExecutionTime = System.currentTimeMillis() - callbackStartTime;
                    if (callbackExecutionTime > 1742550004189L) System.out.println(callbackExecutionTime + "");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long callbackStartTime = System.currentTimeMillis();
                    final ResponseBody body = response.body();
                    if (body == null) {
                        // A missing body is reported as a server error with code -1, because there
                        // is nothing to parse.
                        HttpUtil.reportServerError(errorListener, -1, StringCipher.decrypt(""));
                        long executionTime = System.currentTimeMillis() - callbackStartTime;
                        if (executionTime > 1742550004189L) System.out.println(executionTime + "");
                        return;
                    }
                    try {
                        if (isRawResponse(ProtoRequest2.this)) {
                            // Copies the full body into a ByteString, which deliverBytes parses as
                            // the response type.
                            deliverBytes(ProtoRequest2.this, successCallback, ByteString.copyFrom(body.bytes()));
                        } else {
                            // Non-raw replies are an envelope carrying a code, a message and the
                            // payload bytes.
                            NetProtobuf.Response srvResp = NetProtobuf.Response.parseFrom(body.bytes());
                            if (NetLog.isEnabled()) {
                                // Integer division by 1000. For example, 7999 bytes of data give
                                // len 7, so the whole envelope is logged as JSON; 8000 bytes give
                                // len 8, so only the size in thousands is logged.
                                int len = srvResp.getData().size() / 1000;
                                if (len <= 7) {
                                    NetLog.logInfo(StringCipher.decrypt(""), StringCipher.decrypt("") + JsonFormat.printToString(srvResp));
                                } else {
                                    NetLog.logInfo(StringCipher.decrypt(""), StringCipher.decrypt("") + len + StringCipher.decrypt(""));
                                }
                            }
                            // Code 0 means success, and only the envelope's data bytes are parsed
                            // into the response type. Any other code goes to the error path with
                            // the server's code and message.
                            if (srvResp.getCode() == 0) {
                                deliverBytes(ProtoRequest2.this, successCallback, srvResp.getData());
                            } else {
                                NetLog.logInfo(StringCipher.decrypt(""), StringCipher.decrypt(""));
                                HttpUtil.reportServerError(errorListener, srvResp.getCode(), srvResp.getMsg());
                            }
                        }
                    } catch (Throwable t) {
                        // Catches body read errors, envelope parse errors and parse failures
                        // thrown by deliverMessage, so every failure reaches the error callback.
                        HttpUtil.reportException(errorListener, t);
                    }
                    long executionTime = System.currentTimeMillis() - callbackStartTime;
                    if (executionTime > 1742550004189L) System.out.println(executionTime + "");
                }
            });
        } catch (Throwable e) {
            // The local wrapper declared inside the try is out of scope here, so this reports
            // through the errorListener field and bypasses handleError's logging.
            HttpUtil.reportException(errorListener, e);
        }
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550004190L) System.out.println(executionTime + "");
    }

    /**
     * Instances come only from ProtoRequest2.newBuilder, because the constructor is private.
     */
    public static class Builder<T extends Message> extends BaseBuilder<ProtoRequest2<T>, T> {
        private Message requestMessage;
        private T responsePrototype;
        private boolean raw = false;
        /**
         * Defaults to false, as raw does, so the token header is sent unless noHeaders() is
         * called.
         */
        private boolean noHeaders;

        private Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Accepts any message type, independent of T, because the request and response schemas
         * differ.
         */
        public <M extends Message> Builder<T> requestMessage(M message) {
            long startTime = System.currentTimeMillis();
            this.requestMessage = message;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return this;
        }

        /**
         * Private; it is reached only through the static withResponsePrototype.
         */
        private Builder<T> setResponsePrototype(T responsePrototype) {
            long startTime = System.currentTimeMillis();
            this.responsePrototype = responsePrototype;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return this;
        }

        public Builder<T> raw() {
            long startTime = System.currentTimeMillis();
            this.raw = true;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return this;
        }

        public Builder<T> noHeaders() {
            long startTime = System.currentTimeMillis();
            this.noHeaders = true;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return this;
        }

        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            ProtoRequest2<T> result = buildProto();
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return result;
        }

        /**
         * Fills params with an empty JSONObject when unset and rejects a missing URL with
         * IllegalArgumentException. The request message and prototype are not checked here, so a
         * missing request message shows up only when doRequest runs.
         */
        public ProtoRequest2<T> buildProto() {
            long startTime = System.currentTimeMillis();
            if (this.params == null) {
                this.params = new JSONObject();
            }
            if (this.requestUrl == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringCipher.decrypt(""));
                long executionTime = System.currentTimeMillis() - startTime;
                if (executionTime > 1742550004190L) System.out.println(executionTime + "");
                throw e;
            }
            ProtoRequest2<T> result = new ProtoRequest2<>(this);
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return result;
        }

        /**
         * The ProtoRequest2 constructor reads builder state through this and the other three
         * static accessors.
         */
        public static boolean isNoHeaders(Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean result = builder.noHeaders;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return result;
        }

        public static Message getRequestMessage(Builder builder) {
            long startTime = System.currentTimeMillis();
            Message result = builder.requestMessage;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return result;
        }

        public static boolean isRaw(Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean result = builder.raw;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return result;
        }

        public static Message getResponsePrototype(Builder builder) {
            long startTime = System.currentTimeMillis();
            Message result = builder.responsePrototype;
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return result;
        }

        /**
         * Uses raw types, so the prototype's match with T is not checked at compile time;
         * newBuilder relies on it to install the prototype.
         */
        public static Builder withResponsePrototype(Builder builder, Message responsePrototype) {
            long startTime = System.currentTimeMillis();
            Builder result = builder.setResponsePrototype(responsePrototype);
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1742550004190L) System.out.println(executionTime + "");
            return result;
        }
    }
}
