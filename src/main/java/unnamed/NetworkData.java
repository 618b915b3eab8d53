package unnamed;

import com.android.volley.NetworkResponse;

/**
 * A server's raw answer as this request layer reads it: Volley's {@link NetworkResponse}, its body also under
 * the name {@code bytes}.
 */
public class NetworkData extends NetworkResponse {

    public final byte[] bytes;

    public NetworkData(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        this.bytes = response.data;
    }
}
