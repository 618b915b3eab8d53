/*
 * Builds Volley requests whose bodies and replies are protobuf messages, and routes each parsed
 * reply back to the listeners held by BaseRequest. A caller starts with newBuilder, sets a
 * response message, optional force reload and the base builder's settings, and then build() copies
 * that state into a ProtoRequest. createRequest wraps the copied state in a ProtoByteRequest whose
 * callbacks go to handleResponse or handleError; these log when LogUtils is enabled and then
 * notify successListener or errorListener. ProtoByteRequest sends the serialized body and adds an
 * auth header when a token is present. It parses reply bytes at delivery time, either directly or
 * out of a NetProtobuf.Response envelope, where a nonzero code becomes a YGServerError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pairs BaseRequest's shared settings (method, url, listeners, retry policy) with protobuf
 * messages; T is the message type handed to successListener.
 */
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {

    /**
     * Set only through the builder's setResponseMessage; it stays null if that was never called,
     * and the logging code checks for that before printing it.
     */
    private final Message responseMessage;
    private final T requestMessage;
    /**
     * Copied once from the builder and never changed afterwards.
     */
    private boolean forceReload;

    /**
     * Reads the builder's fields through its static accessors, so builder changes made after
     * build() do not reach this request; the cast to T is unchecked.
     */
    public ProtoRequest(ProtoRequestBuilder<T> builder) {
        super(builder);
        responseMessage = builder.getResponseMessage(builder);
        requestMessage = (T) builder.getRequestMessage(builder);
        forceReload = builder.isForceReload(builder);
    }

    /**
     * Creates a fresh ProtoByteRequest for each call and returns it without queueing it. The given
     * authToken is both sent as a header and passed to the callbacks, so the logs name the token
     * that was used.
     */
    @Override
    public Request<?> createRequest(final String authToken, final JSONObject requestJson) {
        long startTime = System.currentTimeMillis();
        Request<?> request = new ProtoByteRequest<>(method, url, authToken, responseMessage, requestMessage, forceReload, new Callbacks.Listener<Message>() {
            @Override
            public void onResponse(Message message) {
                handleResponse(authToken, message);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError vError) {
                handleError(authToken, vError);
            }
        });
        // A policy set on the base builder wins; otherwise each request gets its own new
        // RetryPolicy built from 10000, 1 and 1.0F.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RetryPolicy(10000, 1, 1.0F));
        }
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + method);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            // When the request was built from JSON parameters those are logged; otherwise the
            // response message is printed as JSON, or an empty string if none was set.
            if (jsonData != null) {
                LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + jsonData.toString());
            } else {
                LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (responseMessage != null ? JsonFormat.printToString(responseMessage) : ""));
            }
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + authToken);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004200L) {
            System.out.println(elapsed + "");
        }
        return request;
    }

    /**
     * Runs on the error path of the byte request, both for transport failures and for the
     * ParseError or YGServerError that parseResponse delivers. If no errorListener was set, the
     * error is only logged.
     */
    private void handleError(String authToken, VolleyError vError) {
        long startTime = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + method);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (responseMessage != null ? JsonFormat.printToString(responseMessage) : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + authToken);
            // A null error is logged as an empty message rather than dereferenced.
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (vError != null ? vError.getMessage() : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(vError);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004200L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs when the byte request delivers a parsed message. The cast to T is unchecked, so a
     * listener expecting another type fails only when it uses the value.
     */
    private void handleResponse(String authToken, Message response) {
        long startTime = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + method);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (responseMessage != null ? JsonFormat.printToString(responseMessage) : ""));
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + authToken);
            // A null response, or one whose simple class name matches either of the two decoded
            // names, gets a fixed log line instead of a JSON dump.
            if (response == null || response.getClass().getSimpleName().equals(StringDecoder.decrypt("")) || response.getClass().getSimpleName().equals(StringDecoder.decrypt(""))) {
                LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            } else {
                LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JsonFormat.printToString(response));
            }
            LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        if (successListener != null) {
            successListener.onResponse((T) response);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004200L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The only way to get a builder, since its constructor is private. It takes the request queue
     * from VolleyHolder for the given context and stores requestMessage as the request message.
     */
    public static <T1 extends Message> ProtoRequestBuilder<T1> newBuilder(Context context, T1 requestMessage) {
        long startTime = System.currentTimeMillis();
        ProtoRequestBuilder<T1> var = ProtoRequestBuilder.withRequestMessage(
                new ProtoRequestBuilder<T1>(context, VolleyHolder.getRequestQueue(context)),
                requestMessage
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004200L) {
            System.out.println(elapsed + "");
        }
        return var;
    }

    /**
     * Holds protobuf-specific state on top of BaseBuilder. Setters return this for chaining, and
     * the static accessors let ProtoRequest read private fields.
     */
    public static class ProtoRequestBuilder<T extends Message> extends BaseRequest.BaseBuilder {

        private Message responseMessage;
        private T requestMessage;
        /**
         * Stays false unless enableForceReload is called; no method clears it again.
         */
        private boolean forceReload = false;

        private ProtoRequestBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * The cast of message to T1 is unchecked, so a message of the wrong type is accepted here
         * and fails only when used as T1.
         */
        public static <T1 extends Message> ProtoRequestBuilder<T1> withRequestMessage(ProtoRequestBuilder<T1> builder, Message message) {
            long startTime = System.currentTimeMillis();
            ProtoRequestBuilder<T1> var = builder.setRequestMessage((T1) message);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return var;
        }

        public static <T1 extends Message> boolean isForceReload(ProtoRequestBuilder<T1> builder) {
            long startTime = System.currentTimeMillis();
            boolean var = builder.forceReload;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return var;
        }

        /**
         * Private, so callers set the request message only through newBuilder and
         * withRequestMessage.
         */
        private ProtoRequestBuilder<T> setRequestMessage(T requestMessage) {
            long startTime = System.currentTimeMillis();
            this.requestMessage = requestMessage;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public static <T1 extends Message> Message getRequestMessage(ProtoRequestBuilder<T1> builder) {
            long startTime = System.currentTimeMillis();
            Message var = builder.requestMessage;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return var;
        }

        public static <T1 extends Message> Message getResponseMessage(ProtoRequestBuilder<T1> builder) {
            long startTime = System.currentTimeMillis();
            Message var = builder.responseMessage;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return var;
        }

        /**
         * Accepts any Message type, independent of T. It must be called before build() to affect
         * the request, because the constructor copies the value.
         */
        public <M extends Message> ProtoRequestBuilder<T> setResponseMessage(M message) {
            long startTime = System.currentTimeMillis();
            this.responseMessage = message;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Once enabled, every request built afterwards from this builder carries the flag.
         */
        public ProtoRequestBuilder<T> enableForceReload() {
            long startTime = System.currentTimeMillis();
            this.forceReload = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Returns the same object as build(), typed as BaseRequest, so it throws the same
         * exception when no URL was set.
         */
        public BaseRequest createRequest() {
            long startTime = System.currentTimeMillis();
            ProtoRequest<T> request = build();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return request;
        }

        /**
         * Missing params default to an empty JSONObject before the URL check, so a build that
         * fails still leaves params filled in. A null requestUrl throws IllegalArgumentException
         * and no request is created.
         */
        public ProtoRequest<T> build() {
            long startTime = System.currentTimeMillis();
            if (this.params == null) {
                this.params = new JSONObject();
            }
            if (this.requestUrl == null) {
                IllegalArgumentException error = new IllegalArgumentException(StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550004199L) {
                    System.out.println(elapsed + "");
                }
                throw error;
            }
            ProtoRequest<T> var = new ProtoRequest<>(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004199L) {
                System.out.println(elapsed + "");
            }
            return var;
        }
    }

    /**
     * A Volley request whose raw result is the reply body bytes. Protobuf decoding is put off
     * until deliverResponse, so it runs on Volley's delivery thread rather than the network
     * thread.
     */
    public static class ProtoByteRequest<T extends Message> extends Request<byte[]> {

        /**
         * Same value as Volley's Request.Method.GET.
         */
        public static final int METHOD_GET = 0;
        private final String authToken;
        /**
         * Only its newBuilderForType() is used, as a template for decoding reply bytes into the
         * same message type.
         */
        private final T prototype;
        private final MessageLite requestBody;
        private final Response.Listener<T> listener;
        private final Object lock = new Object();
        /**
         * Chooses between parsing the reply bytes directly and unwrapping them from the
         * NetProtobuf.Response envelope.
         */
        private final boolean rawResponse;

        public ProtoByteRequest(
                int method,
                String url,
                String authToken,
                MessageLite requestBody,
                T prototype,
                boolean rawResponse,
                Response.Listener<T> listener,
                @Nullable Callbacks.ErrorListener errorListener
        ) {
            super(method, url, errorListener);
            this.authToken = authToken;
            this.requestBody = requestBody;
            this.listener = listener;
            this.prototype = prototype;
            this.rawResponse = rawResponse;
        }

        /**
         * Volley calls this with the bytes from parseNetworkResponse; every outcome, including a
         * decode failure, is reported through the listener or deliverError.
         */
        @Override
        public void deliverResponse(byte[] response) {
            long startTime = System.currentTimeMillis();
            parseResponse(response);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004200L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Decodes into a new message of the prototype's type. InvalidProtocolBufferException from
         * mergeFrom, and any exception from build() or the listener, propagate to parseResponse's
         * catch. With no listener the bytes are not decoded at all.
         */
        @SuppressWarnings("unchecked")
        private void parseAndDeliver(ByteString dataBytes) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            if (listener != null) {
                // The listener is read under the lock; parsing and delivery happen outside it.
                Response.Listener<T> current;
                synchronized (lock) {
                    current = listener;
                }
                current.onResponse((T) prototype.newBuilderForType().mergeFrom(dataBytes).build());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004200L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Every failure here ends as exactly one deliverError call, so the listener is not invoked
         * unless decoding succeeds.
         */
        public void parseResponse(byte[] responseData) {
            long startTime = System.currentTimeMillis();
            try {
                // A raw response is the message itself; otherwise it is wrapped in NetProtobuf.Response.
                if (rawResponse) {
                    parseAndDeliver(ByteString.copyFrom(responseData));
                } else {
                    NetProtobuf.Response response = NetProtobuf.Response.parseFrom(responseData);
                    if (LogUtils.isEnabled()) {
                        int length = response.getData().size();
                        // Integer division picks the log form: a 7999-byte payload gives 7 and is
                        // printed in full as JSON, while an 8000-byte payload gives 8 and only the
                        // size in thousands is logged.
                        if (length / 1000 <= 7) {
                            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JsonFormat.printToString(response));
                        } else {
                            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (length / 1000) + StringDecoder.decrypt(""));
                        }
                    }
                    // Code 0 is the only success value; any other code becomes a YGServerError
                    // carrying the server's code and msg, and the data field is ignored.
                    if (response.getCode() == 0) {
                        parseAndDeliver(response.getData());
                    } else {
                        YGServerError error = new YGServerError();
                        error.setErrorCode(response.getCode());
                        error.setMessage(response.getMsg());
                        deliverError(error);
                    }
                }
            } catch (Throwable e) {
                if (LogUtils.isEnabled()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004200L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * With no request body this returns null, and Volley then sends no body.
         */
        @Override
        public byte[] getBody() {
            long startTime = System.currentTimeMillis();
            if (requestBody != null) {
                byte[] var = requestBody.toByteArray();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550004200L) {
                    System.out.println(elapsed + "");
                }
                return var;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004200L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        /**
         * Adapts Volley's NetworkResponse to the NetworkData overload and converts the result back
         * into a Volley Response.
         */
        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            return parseNetworkResponse(new NetworkData(response)).toResponse();
        }

        /**
         * Returns the raw bytes unparsed, together with what PayloadHelper.extractPayload derives
         * from the response. Any exception from that helper becomes a ParseError result instead of
         * propagating.
         */
        public Callbacks<byte[]> parseNetworkResponse(NetworkData response) {
            long startTime = System.currentTimeMillis();
            try {
                return Callbacks.success(response.data, PayloadHelper.extractPayload(response));
            } catch (Exception e) {
                return Callbacks.error(new ParseError(e));
            } finally {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550004200L) {
                    System.out.println(elapsed + "");
                }
            }
        }

        /**
         * A non-empty token yields a new map holding only the auth header, so headers from
         * super.getHeaders() are not merged in. A null or empty token falls back to
         * super.getHeaders().
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(authToken)) {
                Map<String, String> authHeaders = new HashMap<>();
                authHeaders.put(StringDecoder.decrypt(""), authToken);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550004200L) {
                    System.out.println(elapsed + "");
                }
                return authHeaders;
            }
            Map<String, String> var = super.getHeaders();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004200L) {
                System.out.println(elapsed + "");
            }
            return var;
        }

        @Override
        public String getBodyContentType() {
            long startTime = System.currentTimeMillis();
            String var = StringDecoder.decrypt("");
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550004200L) {
                System.out.println(elapsed + "");
            }
            return var;
        }
    }
}
