package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.talratra.guang.convert.Convert;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Starts the builders of the app's JSON requests sent through OkHttp ({@link JsonApiRequest2}): the answer, decoded
 * when it comes encoded, is parsed as a JSON object and handed to the success listener on the main thread.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static JsonObjectRequest.Builder newRequest(Context context) {
        return new JsonObjectRequest.Builder(context, null);
    }

    /** A builder whose URL is {@code baseUrl} followed by the path given to url(). */
    public static JsonObjectRequest.Builder newRequest(String baseUrl) {
        return new JsonObjectRequest.Builder(Utils.getApp(), baseUrl);
    }

    public static JsonObjectRequest.Builder create(Context context) {
        return newRequest(context);
    }

    public static JsonObjectRequest.Builder builder(Context context) {
        return newRequest(context);
    }

    public static JsonObjectRequest.Builder createFor(Context context) {
        return newRequest(context);
    }

    /** A JSON request whose answer is a JSON object. */
    public static class JsonObjectRequest extends JsonApiRequest2<JSONObject> {

        public JsonObjectRequest(Builder builder) {
            super(builder);
        }

        @Override
        public void parseResponse(@NonNull ResponseBody response, JSONObject json,
                                  RequestCallbacks.Callback2<JSONObject> successListener,
                                  RequestCallbacks.ErrorListener errorListener) throws Throwable {
            JSONObject answer = new JSONObject(Convert.decode(response.string()));
            TaskExecutor2.post(() -> {
                if (successListener != null) successListener.onResponse(answer);
            });
        }

        public static class Builder extends JsonApiRequest2.Builder<JSONObject, Builder> {

            private final String baseUrl;

            public Builder(Context context, String baseUrl) {
                super(context, null);
                this.baseUrl = baseUrl;
            }

            @Override
            public BaseRequest.BaseBuilder<JsonApiRequest2<JSONObject>, JSONObject> setUrl(String url) {
                String full = baseUrl == null || url == null || url.startsWith("http") ? url : baseUrl + url;
                data = full;
                return super.setUrl(full);
            }

            @Override
            public BaseRequest build() {
                validate();
                return new JsonObjectRequest(this);
            }
        }
    }
}
