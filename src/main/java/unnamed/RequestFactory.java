package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Starts the builders of the plain GET requests the ad sources send to a bidding platform's win/loss notice URLs:
 * sent through OkHttp as {@link JsonApiRequest2} sends them; the answer's text goes to the success listener on the
 * main thread.
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static TextRequest.Builder from(Context context) {
        return new TextRequest.Builder(context);
    }

    public static TextRequest.Builder newRequest(Context context) {
        return from(context);
    }

    public static TextRequest.Builder create(Context context) {
        return from(context);
    }

    /** A request whose answer is read as text. */
    public static class TextRequest extends JsonApiRequest2<String> {

        public TextRequest(Builder builder) {
            super(builder);
        }

        @Override
        public void parseResponse(@NonNull ResponseBody response, JSONObject json,
                                  RequestCallbacks.Callback2<String> successListener,
                                  RequestCallbacks.ErrorListener errorListener) throws Throwable {
            String answer = response.string();
            TaskExecutor2.post(() -> {
                if (successListener != null) successListener.onResponse(answer);
            });
        }

        public static class Builder extends JsonApiRequest2.Builder<String, Builder> {

            public Builder(Context context) {
                super(context, null);
                method = Request.Method.GET;
            }

            @Override
            public BaseRequest.BaseBuilder<JsonApiRequest2<String>, String> setUrl(String url) {
                data = url;
                return super.setUrl(url);
            }

            @Override
            public BaseRequest build() {
                validate();
                return new TextRequest(this);
            }
        }
    }
}
