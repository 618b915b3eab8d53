package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Posts one statistics payload to the url it is given (DispatchTask runs it): unless the send was cancelled, it
 * builds the JSON request with the caller's listeners, cache and retry choice and timeout, hands the request back
 * through resultRef (so the caller can cancel it) and puts it in the queue.
 */
public class DeviceStatReporter {

    private final Context context;

    public DeviceStatReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reportSet(Set tags, JSONObject payload, String url, boolean shouldCache,
                          Callbacks.SuccessListener successListener, Callbacks.ErrorListener errorListener,
                          boolean shouldRetry, long timeoutMillis, AtomicBoolean cancelled, AtomicReference resultRef) {
        if (cancelled != null && cancelled.get()) {
            return;
        }
        BaseRequest request = HttpClient.newRequest(context)
                .setUrl(url)
                .setJsonBody(payload)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setShouldCache(shouldCache)
                .setRetryPolicy(new RequestRetryPolicy((int) timeoutMillis, shouldRetry ? 1 : 0, 1.0f))
                .build();
        if (resultRef != null) {
            resultRef.set(request);
        }
        request.deliver();
    }
}
