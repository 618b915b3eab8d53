package unnamed;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/** Volley's HttpHeaderParser under the names the request layer uses: the cache entry of an answer. */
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
