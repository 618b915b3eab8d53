package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects JSON requests of one service and sends them together: {@link #sendJsonRequest} queues a body,
 * {@link #flush()} posts the queued bodies to the service's URL ({@link #getServiceName()}), {@link #resetStorage()}
 * drops the queue and the stored values, which a subclass reads with {@link #getString}.
 */
public abstract class BaseJsonRequestHandler {

    protected final Context context;
    private final SharedPreferences preferences;
    private final List<JSONObject> pending = new ArrayList<>();

    public BaseJsonRequestHandler(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    /** The URL the queued requests go to. */
    public abstract String getServiceName();

    public void sendJsonRequest(JSONObject jsonObject) {
        synchronized (pending) {
            pending.add(jsonObject);
        }
    }

    public void flush() {
        List<JSONObject> bodies;
        synchronized (pending) {
            bodies = new ArrayList<>(pending);
            pending.clear();
        }
        for (JSONObject body : bodies) {
            ((JsonApiRequest2) HttpClient.newRequest(context)
                    .setUrl(getServiceName())
                    .setJsonBody(body)
                    .build()).deliver();
        }
    }

    public void resetStorage() {
        synchronized (pending) {
            pending.clear();
        }
        preferences.edit().clear().apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
