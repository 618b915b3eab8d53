package unnamed;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/** The cache entry of a raw answer, read from its headers (Volley's {@link HttpHeaderParser}). */
public final class PayloadHelper {

    private PayloadHelper() {
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    public static Cache.Entry getCacheEntry(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    public static Cache.Entry extractPayload(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
