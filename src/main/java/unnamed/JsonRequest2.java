package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talratra.guang.convert.Convert;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * The JSON request of {@link HttpClient}: sent through OkHttp as {@link JsonApiRequest2} sends it; the answer,
 * decoded when it comes encoded, is parsed as a JSON object and handed to the success listener on the main thread.
 */
public class JsonRequest2 extends JsonApiRequest2<JSONObject> {

    public JsonRequest2(Builder builder) {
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

        /** {@code baseUrl}, when given, goes before a relative URL. */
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
            return new JsonRequest2(this);
        }
    }
}
