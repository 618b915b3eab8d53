package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request whose body is a prepared text (the encoded JSON of the parameters) and whose answer is read by
 * {@link #parseNetworkResponse(NetworkData)} and handed as text to the listener.
 */
public abstract class ApiRequest<T> extends Request<T> {

    /** Hears the answer as text. */
    public interface TextListener extends Response.Listener<String> {
    }

    private final String body;
    private final TextListener listener;

    public ApiRequest(int method, String url, String body, TextListener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    /** Reads the server's raw answer. */
    public abstract Callbacks<T> parseNetworkResponse(NetworkData response);

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parseNetworkResponse(new NetworkData(response)).toResponse();
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response == null ? null : response.toString());
        }
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}
