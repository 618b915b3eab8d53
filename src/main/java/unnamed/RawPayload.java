package unnamed;

import com.android.volley.NetworkResponse;

/** A server's raw answer handed to {@link NetworkJsonRequest#parseNetworkResponse(RawPayload)}. */
public class RawPayload extends NetworkData {

    public RawPayload(NetworkResponse response) {
        super(response);
    }
}
