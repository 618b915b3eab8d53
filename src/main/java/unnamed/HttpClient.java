package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/** Starts the builders of the app's JSON requests sent through OkHttp ({@link JsonRequest2}). */
public final class HttpClient {

    private HttpClient() {
    }

    public static JsonRequest2.Builder newRequest(Context context) {
        return new JsonRequest2.Builder(context, null);
    }

    /** A builder whose URL is {@code baseUrl} followed by the path given to url(). */
    public static JsonRequest2.Builder newRequest(String baseUrl) {
        return new JsonRequest2.Builder(Utils.getApp(), baseUrl);
    }

    public static JsonRequest2.Builder create(Context context) {
        return newRequest(context);
    }

    public static JsonRequest2.Builder builder(Context context) {
        return newRequest(context);
    }

    public static JsonRequest2.Builder createFor(Context context) {
        return newRequest(context);
    }
}
