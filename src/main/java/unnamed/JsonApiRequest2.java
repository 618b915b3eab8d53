/*
 * Sends a JSON request through the shared OkHttp client rather than a Volley queue, with its
 * options set on a fluent builder. deliver runs execute, which turns the request's JSON into a
 * body, adds headers, passes timeout and retry settings as request tags, and enqueues the call.
 * The body is sent as is, or encoded by Convert and optionally compressed. buildListeners wraps
 * the request's success and error listeners so that an outcome first logs timing, method, URL,
 * payload and result when LogUtils is enabled, then goes on to them. The builder's flags and
 * listener are read once in the constructor, and validate rejects a builder without data.
 */
package unnamed;

import static unnamed.StringDecoder.decrypt;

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
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.RequestCallbacks.Callback2;
import unnamed.RequestCallbacks.ErrorListener;

/**
 * 通过 OkHttp 发送的 JSON 请求封装。
 */
public class JsonApiRequest2<T> extends BaseRequest<JsonApiRequest2<T>, T> {

    private final boolean rawJson;
    private final boolean asciiOnlyHeaders;
    private final boolean jsonBody;
    private final boolean gzipBody;
    private final Callback2<T> listener;

    /**
     * Copies the builder's flags and listener into final fields, so later calls on the builder do
     * not change a request that already exists.
     */
    public JsonApiRequest2(Builder<T, ?> builder) {
        super(builder);
        rawJson = Builder.getUseGzip(builder);
        asciiOnlyHeaders = Builder.getRawJsonFlag(builder);
        jsonBody = Builder.getJsonBodyFlag(builder);
        gzipBody = Builder.getAsciiOnlyFlag(builder);
        listener = Builder.getListenerBuilder(builder);
    }

    /**
     * Reached through the success wrapper made in buildListeners. start is the elapsedRealtime
     * value captured there, so the logged figure is the time from building the wrappers to this
     * callback. The request's successListener, if set, then receives t, which may be null.
     */
    private void deliverResponse(long start, String label, String json, T t) {
        long startTime = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(decrypt(""), decrypt(""));
            LogUtils.logVerbose(decrypt(""), decrypt("") + (SystemClock.elapsedRealtime() - start));
            LogUtils.logVerbose(decrypt(""), decrypt("") + method + decrypt("") + label);
            LogUtils.logVerbose(decrypt(""), decrypt("") + url);
            LogUtils.logVerbose(decrypt(""), decrypt("") + (jsonData != null ? jsonData.toString() : ""));
            LogUtils.logVerbose(decrypt(""), decrypt("") + json);
            LogUtils.logVerbose(decrypt(""), decrypt("") + (t != null ? t.toString() : ""));
            LogUtils.logVerbose(decrypt(""), decrypt(""));
        }
        if (successListener != null) {
            successListener.onSuccess(t);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004197L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Error counterpart of deliverResponse: logs the same fields plus the error message (empty
     * when e is null), then forwards e to the request's errorListener, if one is set.
     */
    private void deliverError(long start, String label, String json, VolleyError e) {
        long startTime = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(decrypt(""), decrypt(""));
            LogUtils.logVerbose(decrypt(""), decrypt("") + (SystemClock.elapsedRealtime() - start));
            LogUtils.logVerbose(decrypt(""), decrypt("") + method + decrypt("") + label);
            LogUtils.logVerbose(decrypt(""), decrypt("") + url);
            LogUtils.logVerbose(decrypt(""), decrypt("") + (jsonData != null ? jsonData.toString() : ""));
            LogUtils.logVerbose(decrypt(""), decrypt("") + json);
            LogUtils.logVerbose(decrypt(""), decrypt("") + (e != null ? e.getMessage() : ""));
            LogUtils.logVerbose(decrypt(""), decrypt(""));
        }
        if (errorListener != null) {
            errorListener.onError(e);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004197L) {
            System.out.println(costTime + "");
        }
    }

    /** Gets error listener. */
    public static ErrorListener getErrorListener(JsonApiRequest2 instance) {
        long startTime = System.currentTimeMillis();
        ErrorListener result = instance.errorListener;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004197L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    @Override
    public Request<?> createRequest(String url, JSONObject jsonParams) {
        long startTime = System.currentTimeMillis();
        // Builds a Volley NetworkJsonRequest from this request's method and url field, with
        // jsonParams() as the body, no success listener and the raw errorListener; the url and
        // jsonParams arguments are not read.
        NetworkJsonRequest request = new NetworkJsonRequest(method, this.url, jsonParams(), null, errorListener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004196L) {
            System.out.println(costTime + "");
        }
        return request;
    }

    @Override
    public void deliver() {
        long startTime = System.currentTimeMillis();
        //Looper已初始化，一般为主线程
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.runOnMainThread(this::execute);
        } else {
            execute();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004196L) {
            System.out.println(costTime + "");
        }
    }

    public void parseResponse(@NonNull ResponseBody response, JSONObject json, Callback2<T> successListener, ErrorListener errorListener) throws Throwable {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004196L) {
            System.out.println(costTime + "");
        }
    }

    public Pair<Callback2<T>, ErrorListener> buildListeners(String json, String label) {
        long startTime = System.currentTimeMillis();
        // One start time is taken here and shared by both wrappers, so whichever fires measures
        // from the same moment: wrappers built at 5000 ms and a callback at 5320 ms log 320.
        final long start = SystemClock.elapsedRealtime();
        Callback2<T> successListener = t -> deliverResponse(start, label, json, t);
        ErrorListener errorListener = e -> deliverError(start, label, json, e);
        if (LogUtils.isEnabled()) {
            LogUtils.logVerbose(decrypt(""), decrypt(""));
            LogUtils.logVerbose(decrypt(""), decrypt(""));
            LogUtils.logVerbose(decrypt(""), decrypt("") + method + decrypt("") + label);
            LogUtils.logVerbose(decrypt(""), decrypt("") + url);
            // The request log prefers data and falls back to jsonData, or an empty string when
            // both are null.
            if (data != null) {
                LogUtils.logVerbose(decrypt(""), decrypt("") + data.toString());
            } else {
                LogUtils.logVerbose(decrypt(""), decrypt("") + (jsonData != null ? jsonData.toString() : ""));
            }
            LogUtils.logVerbose(decrypt(""), decrypt("") + json);
            LogUtils.logVerbose(decrypt(""), decrypt(""));
        }
        Pair<Callback2<T>, ErrorListener> pair = new Pair<>(successListener, errorListener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004196L) {
            System.out.println(costTime + "");
        }
        return pair;
    }

    /**
     * 执行实际网络请求。
     *
     * <p>构造 OkHttp Call 后在 {@link okhttp3.Callback} 中处理响应。</p>
     *
     */
    @WorkerThread
    public void execute() {
        long startTime = System.currentTimeMillis();
        // Any throwable while building or enqueuing the call, for example OkHttp rejecting the
        // method name, lands in the outer catch, where errorListener means the field because the
        // wrapped local is out of scope, so deliverError's logging does not run for these errors.
        try {
            // The built body string is used twice: it is logged by the wrappers and, unless
            // asciiOnlyHeaders is set, it is also sent as a header value.
            String json = buildBody(false);
            // label is the method name that OkHttp sends, and the wrappers log it.
            final String label = HttpUtil.getLabel(method);

            Pair<Callback2<T>, ErrorListener> listeners = buildListeners(json, label);
            final Callback2<T> successListener = listeners.first;
            final ErrorListener errorListener = listeners.second;

            // With jsonBody the stored jsonData object is sent, otherwise jsonParams() is; this
            // local shadows the field and is the value later handed to parseResponse.
            JSONObject jsonData = jsonBody ? this.jsonData : jsonParams();

            // 构建 OkHttp Request.Builder
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);

            // 构建 RequestBody
            if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
                // Only POST, PUT and PATCH get a body. OkHttp's method() rejects a null body for
                // these and rejects any body for GET or HEAD, so every other method is given null.
                MediaType mediaType = MediaType.parse(decrypt(""));
                if (jsonBody) {
                    // The jsonBody path sends the plain toString of the object and does not read
                    // rawJson or gzipBody.
                    builder.method(label, RequestBody.create(mediaType, jsonData.toString()));
                } else {
                    // Unless rawJson is set, the JSON text is passed through Convert.encode before
                    // it is sent.
                    String jsonStr = rawJson ? jsonData.toString() : Convert.encode(jsonData.toString());
                    if (gzipBody) {
                        // 压缩请求体
                        byte[] compressed = CacheDirs.compress(jsonStr.getBytes(StandardCharsets.UTF_8));
                        // The encoded or raw string is turned into UTF-8 bytes, compressed by
                        // CacheDirs.compress, and sent with the same media type as the
                        // uncompressed case.
                        builder.method(label, RequestBody.create(mediaType, compressed));
                    } else {
                        builder.method(label, RequestBody.create(mediaType, jsonStr));
                    }
                }
            } else {
                builder.method(label, null);
            }

            Headers.Builder headers = new Headers.Builder().add(decrypt(""), decrypt("")).add(decrypt(""), decrypt(""));
            if (!asciiOnlyHeaders) {
                // addUnsafeNonAscii is used because Headers.Builder.add throws on non-ASCII
                // characters in a value, which a JSON string may contain.
                headers.addUnsafeNonAscii(decrypt(""), json);
            }
            if (gzipBody) {
                // The extra header is added only together with the compressed body, so both change
                // at the same time.
                headers.add(decrypt(""), decrypt(""));
            }

            // 超时配置
            if (retryPolicy != null) {
                // 超时 tag
                if (retryPolicy.getTimeoutMillis() > 0) {
                    // A timeout of zero or less adds no timeout tag.
                    builder.tag(HttpUtil.TimeoutTag.class, new HttpUtil.TimeoutTag(retryPolicy.getTimeoutMillis()));
                }
                // 将重试配置通过 tag 传递
                Integer attempts = 1;
                try {
                    // The attempt count is read by reflection from a field of the retry policy. If
                    // the lookup throws, the default of 1 stays and a retry tag with one attempt
                    // is still added. A null value or a count of 0 or less adds no retry tag.
                    attempts = (Integer) ReflectUtils.reflect(retryPolicy).field(decrypt("")).get();
                } catch (Throwable ignored) {
                    // 反射失败时沿用默认值 1
                }
                if (attempts != null && attempts > 0) {
                    builder.tag(HttpUtil.RetryConfig.class, new HttpUtil.RetryConfig(attempts, retryPolicy.getBackoffFactor()));
                }
            }

            // Sets every collected header on the request at once; it must come after the optional
            // headers are added, since later additions to the Headers.Builder would not be seen.
            builder.headers(headers.build());

            // enqueue returns at once; the callback below runs later on an OkHttp dispatcher
            // thread, not on the thread that called execute.
            Call call = HttpUtil.getClient().newCall(builder.build());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long qwe = System.currentTimeMillis();
                    // Network failures go to the logging wrapper, so they pass through
                    // deliverError before the request's errorListener.
                    HttpUtil.reportException(errorListener, e);
                    long costTime = System.currentTimeMillis() - qwe;
                    if (costTime > 1742550004195L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long qwe = System.currentTimeMillis();
                    // A missing body is reported as a server error with code -1, and the method
                    // returns early so parseResponse, whose body parameter is @NonNull, never sees
                    // null.
                    if (response.body() == null) {
                        HttpUtil.reportServerError(errorListener, -1, decrypt(""));
                        long costTime = System.currentTimeMillis() - qwe;
                        if (costTime > 1742550004195L) {
                            System.out.println(costTime + "");
                        }
                        return;
                    }

                    try {
                        // 解析
                        parseResponse(response.body(), jsonData, successListener, errorListener);
                    } catch (Throwable e) {
                        // Any throwable from parsing is reported through the raw errorListener
                        // field, not the wrapper, so it is not logged by deliverError.
                        HttpUtil.reportException(getErrorListener(JsonApiRequest2.this), e);
                    }
                    long costTime = System.currentTimeMillis() - qwe;
                    if (costTime > 1742550004195L) {
                        System.out.println(costTime + "");
                    }
                }
            });
        } catch (Throwable t) {
            HttpUtil.reportException(errorListener, t);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550004196L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Self-typed so each fluent setter returns the concrete subclass builder. All flags start
     * false and the listener starts null.
     */
    public static abstract class Builder<T, InstBuilder extends Builder<T, InstBuilder>>
            extends BaseBuilder<JsonApiRequest2<T>, T> {
        private boolean useGzip = false;
        private boolean rawJsonFlag = false;
        private boolean asciiOnlyFlag = false;
        private boolean jsonBodyFlag = false;
        private Callback2<T> listenerBuilder;

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Static accessors like this one let the request constructor read the builder's private
         * state.
         */
        public static boolean getRawJsonFlag(Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean result = builder.rawJsonFlag;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return result;
        }

        public static boolean getUseGzip(Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean result = builder.useGzip;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return result;
        }

        public static Callback2 getListenerBuilder(Builder builder) {
            long startTime = System.currentTimeMillis();
            Callback2 result = builder.listenerBuilder;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return result;
        }

        public static boolean getAsciiOnlyFlag(Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean result = builder.asciiOnlyFlag;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return result;
        }

        public static boolean getJsonBodyFlag(Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean result = builder.jsonBodyFlag;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return result;
        }

        //=========================  ↓↓↓↓↓   子类构建可用的参数放在这   ↓↓↓↓↓  =========================

        /** 请求成功后的回调。 */
        @SuppressWarnings("unchecked")
        public InstBuilder listener(Callback2<T> listener) {
            long startTime = System.currentTimeMillis();
            // Stores the callback that the constructor copies into the request's listener field.
            this.listenerBuilder = listener;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return (InstBuilder) this;
        }

        public void validate() {
            long startTime = System.currentTimeMillis();
            // A missing jsonParams is replaced with an empty object before the data check, so it
            // is filled in even when that check then throws.
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }
            if (data == null) {
                // A null data is rejected with IllegalArgumentException, ending validation.
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(decrypt(""));
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1742550004196L) {
                    System.out.println(costTime + "");
                }
                throw illegalArgumentException;
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
        }

        @SuppressWarnings("unchecked")
        public InstBuilder rawJson() {
            long startTime = System.currentTimeMillis();
            // Each flag setter only turns its flag on; the builder has no way to turn one off
            // again.
            rawJsonFlag = true;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return (InstBuilder) this;
        }

        @SuppressWarnings("unchecked")
        public InstBuilder asciiOnly() {
            long startTime = System.currentTimeMillis();
            asciiOnlyFlag = true;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return (InstBuilder) this;
        }

        /** 使用JSONObject传递参数 */
        @SuppressWarnings("unchecked")
        public InstBuilder jsonBody() {
            long startTime = System.currentTimeMillis();
            // Makes execute send the stored jsonData object as the body instead of jsonParams().
            jsonBodyFlag = true;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return (InstBuilder) this;
        }

        @SuppressWarnings("unchecked")
        public InstBuilder gzip() {
            long startTime = System.currentTimeMillis();
            // Sets useGzip, which the constructor reads through getUseGzip.
            useGzip = true;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550004196L) {
                System.out.println(costTime + "");
            }
            return (InstBuilder) this;
        }
    }
}
