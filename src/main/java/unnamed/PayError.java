package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/** A failed payment or pay request: a code (-1 local failure, HTTP status, or the channel's code) and a message. */
public class PayError extends Exception {

    private final int code;

    public PayError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** from a failed request: its HTTP status, or -1 when there was no answer */
    public static PayError from(VolleyError error) {
        NetworkResponse response = error == null ? null : error.networkResponse;
        int code = response != null ? response.statusCode : -1;
        String message = error == null ? "" : String.valueOf(error.getMessage());
        return new PayError(code, message);
    }
}
