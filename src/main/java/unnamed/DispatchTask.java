/*
 * Wraps one delivery call as a Runnable so it can be handed to an executor: the constructor
 * captures every argument and run() passes them unchanged to DeviceStatReporter.reportSet. The
 * cancelled flag and resultRef are the caller's own objects, so the caller and reportSet share
 * their state while the task waits or runs.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    public final DeviceStatReporter deliverer;
    public final boolean shouldCache;
    public final AtomicBoolean cancelled;
    public final Set tags;
    public final boolean shouldRetry;
    public final Callbacks.SuccessListener pool;
    public final String url;
    public final JSONObject payload;
    public final AtomicReference resultRef;
    public final long timeoutMillis;
    public final Callbacks.ErrorListener errorListener;

    public DispatchTask(DeviceStatReporter deliverer, Set tags, JSONObject payload, String url, boolean shouldCache, Callbacks.SuccessListener successListener, Callbacks.ErrorListener errorListener, boolean shouldRetry, long timeoutMillis, AtomicBoolean cancelled, AtomicReference resultRef) {
        this.deliverer = deliverer;
        this.tags = tags;
        this.payload = payload;
        this.url = url;
        this.shouldCache = shouldCache;
        // The success listener is kept in the field named pool and passed to reportSet in the
        // listener position.
        this.pool = successListener;
        this.errorListener = errorListener;
        this.shouldRetry = shouldRetry;
        this.timeoutMillis = timeoutMillis;
        this.cancelled = cancelled;
        this.resultRef = resultRef;
    }

    @Override
    public final void run() {
        this.deliverer.reportSet(this.tags, this.payload, this.url, this.shouldCache, this.pool, this.errorListener, this.shouldRetry, this.timeoutMillis, this.cancelled, this.resultRef);
    }
}
