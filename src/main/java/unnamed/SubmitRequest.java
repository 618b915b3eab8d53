package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON POST of the rewards module (RewardTaskManager) through the app's Volley queue: {@link #postJson} sends an
 * empty body, {@link #postJsonPair} one value under its (hidden) key; the answer or the failure goes to the listeners.
 */
public class SubmitRequest {

    private final Context context;

    public SubmitRequest(Context context) {
        this.context = context;
    }

    public void postJson(String url, Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        send(url, new JSONObject(), listener, errorListener);
    }

    public void postJsonPair(String url, String value, Callbacks.SuccessListener<JSONObject> listener,
                             Callbacks.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decrypt(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(url, body, listener, errorListener);
    }

    private void send(String url, JSONObject body, Callbacks.SuccessListener<JSONObject> listener,
                      Callbacks.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener);
        VolleyHolder.getRequestQueue(context).add(request);
    }
}
