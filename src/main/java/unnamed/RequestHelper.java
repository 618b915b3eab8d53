/*
 * Sends a JSON request through an ad source's request builder and turns the reply into an
 * ApiResult for the caller. sendRequest fills the body with buildJsonObject and aims the request
 * at the URL the ad source builds from the given path. It then registers two listeners: on
 * success, Gson parses the JSON into the response type; on error, a server error can become a
 * model carrying its code. Results reach the caller only through the callback, once deliver() has
 * sent the request.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.talratra.guang.base.net.BaseModel;
import com.talratra.guang.base.net.YGServerError;

import androidx.core.util.Consumer;

import org.json.JSONObject;

public class RequestHelper {

    /**
     * The requestId argument is handed to retryCount on the builder. The built request is cast to
     * JsonApiRequest2 before deliver(), so the builder must produce that type or a
     * ClassCastException follows.
     */
    public static <T extends BaseModel> void sendRequest(AdSourceBase adRequest, Object builder, int requestId, String url, Class<T> responseType, @Nullable Consumer<JSONObject> builder1, @NonNull Consumer<ApiResult<T>> callback) {

        long m=System.currentTimeMillis();
        ((JsonApiRequest2) adRequest.requestBuilder().setUrl(adRequest.buildUrl(url))
                .setJsonBody(buildJsonObject(builder1))
                .setSuccessListener(new RequestCallbacks.SuccessListener() {
                    // Parses the response through its string form with a fresh Gson instance,
                    // marks the model successful and passes it on. Any exception in this block is
                    // printed and turned into ApiResult.failure().
                    public void onSuccess(JSONObject response) {
                        long m=System.currentTimeMillis();
                        try {
                            BaseModel bean = new GsonBuilder().create().fromJson(response.toString(), responseType);
                            bean.setSuccess(true);
                            callback.accept(ApiResult.success(responseType.cast(bean)));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            callback.accept(ApiResult.failure());
                        }
                        if(System.currentTimeMillis()-m>1742550004184L) {
                            System.out.println((System.currentTimeMillis() - m) + "ms)");
                        }
                    }

                    // Untyped listener entry point; the response is always a JSONObject.
                    @Override
                    public void onSuccess(Object response) {
                        long m=System.currentTimeMillis();
                        onSuccess((JSONObject) response);
                        if(System.currentTimeMillis()-m>1742550004184L) {
                            System.out.println((System.currentTimeMillis() - m) + "ms)");
                        }
                    }
                })
                .setErrorListener(new RequestCallbacks.ErrorListener() {
                    // Only a YGServerError yields a model. It is built through the response type's
                    // no-argument constructor, given the server's error code and marked
                    // unsuccessful, yet wrapped with ApiResult.success so the caller can read that
                    // code.
                    @Override
                    public void onError(VolleyError error) {
                        long m=System.currentTimeMillis();
                        if (error instanceof YGServerError) {
                            YGServerError ygServerError = (YGServerError) error;
                            try {
                                // Class.newInstance needs an accessible no-argument constructor.
                                // When it fails, the exception is printed and no model is sent.
                                final T model = responseType.newInstance();
                                model.setCode(ygServerError.getErrorCode());
                                model.setSuccess(false);
                                callback.accept(ApiResult.success(responseType.cast(model)));
                            } catch (InstantiationException instantiationException) {
                                instantiationException.printStackTrace();
                            } catch (IllegalAccessException illegalAccessException) {
                                illegalAccessException.printStackTrace();
                            }
                        }
                        callback.accept(ApiResult.failure());
                        if(System.currentTimeMillis()-m>1742550004184L) {
                            System.out.println((System.currentTimeMillis() - m) + "ms)");
                        }
                    }
                })
                .retryCount(requestId)
                .build())
                .deliver();
            if(System.currentTimeMillis()-m>1742550004185L) {
                System.out.println((System.currentTimeMillis() - m) + "ms)");
            }
    }

    /**
     * A null factory gives an empty object. An exception thrown by the factory is printed, and the
     * object is returned as far as it was filled, so the request still goes out with that partial
     * body.
     */
    private static JSONObject buildJsonObject(@Nullable Consumer<JSONObject> factory) {
        long m=System.currentTimeMillis();
        final JSONObject body = new JSONObject();
        if (factory == null) {
            if(System.currentTimeMillis()-m>1742550004185L) {
                System.out.println((System.currentTimeMillis() - m) + "ms)");
            }
            return body;
        }
        try {
            factory.accept(body);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(System.currentTimeMillis()-m>1742550004185L) {
            System.out.println((System.currentTimeMillis() - m) + "ms)");
        }
        return body;
    }










    public static <T> void measure(
            Object sign,
            String endpoint,
            Class<T> responseType,
            Consumer<JSONObject> bodyBuilder,
            Consumer<ApiResult<T>> callback) {
        long m=System.currentTimeMillis();

        if(System.currentTimeMillis()-m>1742550004185L) {
            System.out.println((System.currentTimeMillis() - m) + "ms)");
        }
    }
}
