/*
 * Turns request outcomes into analytics events. Each record method fills a JSONObject and passes
 * it to dispatch, which hands it to EventReporter under the event name that dispatch decodes.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the outcome of CoreService's requests as analytics events (EventReporter): a key's fetch, the
 * configuration a sync brought (with the remote id, if any), and a status report kept back or sent.
 */
public class RequestRecorder {

    private RequestRecorder() {
    }

    public static void recordResult(String key, boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), key);
            params.put(StringDecoder.decrypt(""), success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(params);
    }

    public static void recordConfig(AdResponse config, String remoteId) {
        JSONObject params = new JSONObject();
        try {
            // With a null config, only the remote id is recorded.
            if (config != null) {
                params.put(StringDecoder.decrypt(""), config.status);
                params.put(StringDecoder.decrypt(""), config.userId);
                params.put(StringDecoder.decrypt(""), config.enabled);
                params.put(StringDecoder.decrypt(""), config.version);
            }
            // remoteId may be null, and JSONObject.put with a null value removes the key, so the
            // event then has no remote id field.
            params.put(StringDecoder.decrypt(""), remoteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(params);
    }

    public static void recordEvent(int resultCode, String status, boolean filtered, boolean sent) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), resultCode);
            params.put(StringDecoder.decrypt(""), status);
            params.put(StringDecoder.decrypt(""), filtered);
            params.put(StringDecoder.decrypt(""), sent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(params);
    }

    private static void dispatch(JSONObject params) {
        // Without an application the event is not sent and is lost.
        if (AppContext.getApplication() == null) {
            return;
        }
        EventReporter.getInstance(AppContext.getApplication()).dispatchEvent(StringDecoder.decrypt(""), params);
    }
}
