/*
 * Sends an optional JSON body as UTF-8 and reads the reply as a JSON object. Volley calls the
 * NetworkResponse override, which wraps the response in a RawPayload and runs the public parse
 * method. Its Callbacks result becomes a Volley Response, whose value deliverResponse passes to
 * the success listener.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request that sends a JSON object as its body and reads a JSON object back
 * ({@link #parseNetworkResponse(RawPayload)}), handed to the success listener.
 */
public class NetworkJsonRequest<T> extends Request<T> {

    private final JSONObject jsonRequest;
    private final Callbacks.SuccessListener<T> listener;

    public NetworkJsonRequest(int method, String url, JSONObject jsonRequest,
                              Callbacks.SuccessListener<T> listener, Callbacks.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.jsonRequest = jsonRequest;
        this.listener = listener;
    }

    /** Reads the server's raw answer: a JSON object. */
    @SuppressWarnings("unchecked")
    public Callbacks<T> parseNetworkResponse(RawPayload response) {
        try {
            // Uses the charset named in the response headers, and utf-8 when none is named.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The parsed JSONObject is handed on as T without a check. Text that is not a JSON
            // object throws and comes back as a ParseError.
            return Callbacks.success((T) new JSONObject(text), PayloadHelper.extractPayload(response));
        } catch (Exception e) {
            return Callbacks.error(new ParseError(e));
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parseNetworkResponse(new RawPayload(response)).toResponse();
    }

    @Override
    public void deliverResponse(T response) {
        // With no listener the parsed result is dropped.
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public byte[] getBody() {
        // Without a request object the request carries no body.
        return jsonRequest == null ? null : jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
