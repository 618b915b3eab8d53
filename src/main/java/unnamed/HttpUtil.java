/*
 * Builds a lazily created OkHttp client with two application interceptors, and offers helpers that
 * turn failures into error callbacks. A caller attaches a TimeoutTag and a RetryConfig to a
 * Request as tags. TimeoutInterceptor, added first, reads the TimeoutTag to change the connect
 * timeout. RetryInterceptor then repeats unsuccessful calls as the RetryConfig says. getLabel maps
 * a numeric state to a text label, and the two report methods wrap a code and message, or a
 * throwable, in Volley error types before handing the listener call to TaskExecutor2.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Set by getClient; volatile, so a thread that reads a non-null value also sees the client
     * that was built before it was stored.
     */
    private static volatile OkHttpClient client;

    /**
     * Per-request connect timeout in milliseconds, read through request.tag(TimeoutTag.class), so
     * it must be attached with TimeoutTag.class as the tag key.
     */
    public static class TimeoutTag {
        /**
         * Zero or a negative value leaves the client's 20000 ms connect timeout in place.
         */
        public int timeoutMillis;

        public TimeoutTag(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * Read through request.tag(RetryConfig.class): retryCount is the number of extra sends after
     * the first failure, and backoffFactor scales the 2500 ms pause between them.
     */
    public static class RetryConfig {
        public int retryCount;
        public float backoffFactor;

        public RetryConfig(int retryCount, float backoffFactor) {
            this.retryCount = retryCount;
            this.backoffFactor = backoffFactor;
        }
    }

    public static class TimeoutInterceptor implements Interceptor {

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            final long ms = System.currentTimeMillis();
            final Request request = chain.request();
            try {
                // Only a positive timeoutMillis replaces the connect timeout, and the reassigned
                // chain carries it on to the later interceptors.
                TimeoutTag timeoutTag = request.tag(TimeoutTag.class);
                if (timeoutTag != null) {
                    final int timeout = timeoutTag.timeoutMillis;
                    if (timeout > 0) {
                        chain = chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS);
                    }
                }
                // Logs the tagged timeout and retry count, using 0 for a missing tag; any
                // throwable from reading tags or logging is swallowed so that the request still
                // goes out.
                if (LogUtils.isEnabled()) {
                    RetryConfig retryConfig = request.tag(RetryConfig.class);
                    LogUtils.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (timeoutTag != null ? timeoutTag.timeoutMillis : 0) + StringDecoder.decode("") + (retryConfig != null ? retryConfig.retryCount : 0));
                }
            } catch (Throwable e) {
                // ignore
            }
            // Proceeds on the possibly reassigned chain so that the adjusted timeout applies;
            // exceptions from the call itself are not caught here.
            Response response = chain.proceed(chain.request());
         long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms); if (bcMs >1742550004198L) {System.out.println(bcMs+"");}
      return response;
        }
    }

    /**
     * 重试拦截器
     */
    public static class RetryInterceptor implements Interceptor {

        /**
         * The actual pause is backoffFactor times this value, e.g. 1.5 gives 3750 ms and 0 gives
         * no wait.
         */
        private static final long retryDelayMillis = 2500;

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            final long ms = System.currentTimeMillis();
            Response response;
            Request request = chain.request();
            // The first send is outside the try, so an IOException here reaches the caller, while
            // a non-2xx response goes on to the retry path.
            response = chain.proceed(request);

            if (response != null && response.isSuccessful()) {
                long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
                if (bcMs > 1742550004197L) {System.out.println(bcMs + "");}
                return response;
            }

            try {
                RetryConfig retryConfig = request.tag(RetryConfig.class);
                // With retryCount 3 the request goes out up to four times: the first retry follows
                // the initial failure at once, a pause comes before the second and third retries,
                // and none comes after the last.
                if (retryConfig != null && retryConfig.retryCount > 0) {
                    for (int attempt = 1; attempt <= retryConfig.retryCount; attempt++) {
                        if (LogUtils.isEnabled()) {
                            LogUtils.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + attempt + StringDecoder.decode("") + (retryConfig.retryCount));
                        }
                        // A throwable from this send or from the sleep lands in the catch below,
                        // which ends retrying and returns the most recent failed response.
                        response = chain.proceed(request);
                        if (response.isSuccessful()) {
                            long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
                            if (bcMs > 1742550004197L) {
                                System.out.println(bcMs + "");
                            }
                            return response;
                        }
                        if (attempt < retryConfig.retryCount) {
                            TimeUnit.MILLISECONDS.sleep((long) (retryConfig.backoffFactor * retryDelayMillis)); // 固定延迟乘以一个因子
                        }
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
            long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
            if (bcMs > 1742550004197L) {
                System.out.println(bcMs + "");
            }
            // Reached with a non-successful response when no retry succeeded or no RetryConfig
            // with a positive count was tagged.
            return response;
        }
    }

    /**
     * Builds the client on a call that finds the field unset and returns the stored instance after
     * that. The 20 s connect, read and write timeouts are defaults; TimeoutTag overrides only the
     * connect timeout. Interceptors run in the order added, so TimeoutInterceptor sees each
     * request before RetryInterceptor.
     */
    public static OkHttpClient getClient() {
        final long ms = System.currentTimeMillis();
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(20000, TimeUnit.MILLISECONDS).readTimeout(20000, TimeUnit.MILLISECONDS).writeTimeout(20000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true). // 启用连接失败重试
                    addInterceptor(new TimeoutInterceptor()).
                    addInterceptor(new RetryInterceptor()).
                    build();
        }
      long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms); if (bcMs >1742550004198L) {System.out.println(bcMs+"");}
      return client;

    }

    /**
     * States 0, 7, 2, 3 and 4 each have their own label; 1, 5, 6 and every other value fall to the
     * default label.
     */
    public static String getLabel(int state) {
        final long ms = System.currentTimeMillis();
        String label;
        switch (state) {
            case 0:
                label = StringDecoder.decode("");
                break;
            case 7:
                label = StringDecoder.decode("");
                break;
            case 2:
                label = StringDecoder.decode("");
                break;
            case 3:
                label = StringDecoder.decode("");
                break;
            case 4:
                label = StringDecoder.decode("");
                break;
            default:
                label = StringDecoder.decode("");
                break;
        }
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550004198L) {
            System.out.println(bcMs + "");
        }
        return label;
    }

    /**
     * Does nothing for a null listener. Otherwise it wraps the code and message in a YGServerError
     * and calls onError from a task given to TaskExecutor2.execute, rather than calling it
     * directly.
     */
    public static void reportServerError(final HttpCallbacks.ErrorListener listener, final int code, final String message) {
        final long ms = System.currentTimeMillis();
        if (listener != null) {
            YGServerError serverError = new YGServerError();
            serverError.setErrorCode(code);
            serverError.setMessage(message);
            TaskExecutor2.execute(() -> {
               final long ms1 = System.currentTimeMillis();
               listener.onError(serverError);
                long bcMs1 = java.lang.Math.max(5L, System.currentTimeMillis() - ms1); if (bcMs1 >1742550004199L) {System.out.println(bcMs1+"");}
            });
        }
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550004199L) {
            System.out.println(bcMs + "");
        }
    }

    /**
     * Prints the stack trace when logging is on, then wraps the throwable in a Volley ParseError
     * if a listener is given; e must be non-null whenever logging is on or a listener is passed.
     */
    public static void reportException(final HttpCallbacks.ErrorListener listener, final Throwable e) {
        final long ms = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            e.printStackTrace();
        }
        if (listener != null) {
            VolleyError error = new ParseError(e);
            // Copies the cause's stack trace so that the reported error points at the original
            // failure site and not at this helper.
            error.setStackTrace(e.getStackTrace());
            TaskExecutor2.execute(() -> {
               final long ms1 = System.currentTimeMillis();
               listener.onError(error);
                long bcMs1 = java.lang.Math.max(5L, System.currentTimeMillis() - ms1); if (bcMs1 >1742550004199L) {System.out.println(bcMs1+"");}
            });
        }
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550004198L) {
            System.out.println(bcMs + "");
        }
    }}
