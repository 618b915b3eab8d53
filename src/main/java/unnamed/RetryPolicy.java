package unnamed;

/** Volley's DefaultRetryPolicy (timeout ms, retries, backoff) under the name its callers use. */
public class RetryPolicy extends com.android.volley.DefaultRetryPolicy {
    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
