/*
 * Extends Volley's DefaultRetryPolicy and keeps its own copies of the initial timeout and the
 * backoff multiplier so that callers can read them back.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Timeout, retries and backoff of a request (Volley's {@link DefaultRetryPolicy}). */
public class RequestRetryPolicy extends DefaultRetryPolicy {

    /**
     * This holds the timeout as it was passed in, while DefaultRetryPolicy's current timeout grows
     * with the backoff on each retry.
     */
    private final int timeoutMillis;
    private final float backoffFactor;

    public RequestRetryPolicy(int timeoutMillis, int maxRetries, float backoffFactor) {
        super(timeoutMillis, maxRetries, backoffFactor);
        this.timeoutMillis = timeoutMillis;
        this.backoffFactor = backoffFactor;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public float getBackoffFactor() {
        return backoffFactor;
    }
}
