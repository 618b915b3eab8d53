/*
 * Volley calls parseNetworkResponse on its network thread; it wraps the raw response as
 * NetworkData, turns it into text through decodeValue, and converts the Callbacks result into a
 * Response. deliverResponse then passes the string to the success listener. Subclasses change how
 * bytes become text by overriding decodeValue.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request whose answer is text: {@link #decodeValue(NetworkData)} reads it (in the charset of the answer's
 * headers unless a subclass decodes otherwise) and the success listener hears it.
 */
public class AbstractStringRequest extends Request<String> {

    private final Callbacks.SuccessListener<String> listener;

    public AbstractStringRequest(int method, String url, Callbacks.SuccessListener<String> listener,
                                 Callbacks.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * A shortcut for a GET request.
     */
    public AbstractStringRequest(String url, Callbacks.SuccessListener<String> listener, Callbacks.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    public Callbacks<String> decodeValue(NetworkData value) {
        String parsed;
        try {
            // The charset comes from the Content-Type header; Volley's parseCharset falls back to
            // ISO-8859-1 when the header names none.
            parsed = new String(value.bytes, HttpHeaderParser.parseCharset(value.headers));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name makes the String constructor throw, and the bytes are then
            // read in the platform's default charset.
            parsed = new String(value.bytes);
        }
        // Pairs the text with the cache entry that PayloadHelper builds from the same response.
        return Callbacks.success(parsed, PayloadHelper.getCacheEntry(value));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return decodeValue(new NetworkData(response)).toResponse();
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener is allowed; the text is then dropped.
        if (listener != null) {
            listener.onSuccess(response);
        }
    }
}
