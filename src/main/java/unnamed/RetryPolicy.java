package unnamed;

/** The retry policy under the name most callers give it (timeout ms, retries, backoff). */
public class RetryPolicy extends RequestRetryPolicy {

    public RetryPolicy(int timeoutMillis, int maxRetries, float backoffFactor) {
        super(timeoutMillis, maxRetries, backoffFactor);
    }
}
