package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * A class the host app names to provide services to the SDK (see ConfigService.getProviderClass): it hears the
 * SDK's events. The SDK reports an event with {@link #report}; the provider handles it in {@link #onEvent}.
 */
public interface ServiceProvider {

    void onEvent(Context context, String eventId, JSONObject eventData);

    default void report(Context context, String eventId, JSONObject eventData) {
        onEvent(context, eventId, eventData);
    }
}
