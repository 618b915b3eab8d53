package unnamed;

/** Volley's DefaultRetryPolicy (timeout ms, retries, backoff) under the name its callers use. */
public class RequestRetryPolicy extends com.android.volley.DefaultRetryPolicy {
    public RequestRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
