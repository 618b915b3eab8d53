package unnamed;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The request layer's callbacks: Volley's {@link Response} listeners under the names this layer uses,
 * and its success()/error() results (a parsed answer or a failure, handed to Volley as a Response).
 */
public class Callbacks<T> {

    /** Volley's listener under this layer's name. */
    public interface Listener<T> extends Response.Listener<T> {
    }

    /** A parsed answer, heard as onSuccess (or onResponse, as Volley calls it). */
    public interface Callback2<T> extends SuccessListener<T> {
    }

    /** A parsed answer, heard as onSuccess. */
    public interface SuccessListener<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    /** A failed request, heard as onError. */
    public interface ErrorListener extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }

    /** The Volley result this parse stands for. */
    private final Response<T> response;

    private Callbacks(Response<T> response) {
        this.response = response;
    }

    public Response<T> toResponse() {
        return response;
    }

    public static <T> Callbacks<T> success(T result, Cache.Entry cacheEntry) {
        return new Callbacks<>(Response.success(result, cacheEntry));
    }

    public static <T> Callbacks<T> error(VolleyError error) {
        return new Callbacks<>(Response.<T>error(error));
    }
}
