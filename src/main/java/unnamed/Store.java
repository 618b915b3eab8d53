/*
 * Keeps one JSON object as a string under a fixed key in a private preferences file, which it
 * fetches from the app context on every call. read turns anything absent or unparseable into an
 * empty object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** AnalyticsReporter's kept properties: one JSON object saved in the app's preferences. */
public class Store {

    private static final String PREFS = "analytics_store";
    private static final String KEY = "properties";

    private SharedPreferences prefs() {
        return com.blankj.utilcode.util.Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public JSONObject read() {
        String text = prefs().getString(KEY, "");
        // A missing key and the empty string that write stores for null both read back as an empty
        // object.
        if (text == null || text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void write(JSONObject data) {
        // apply commits asynchronously. A read right afterwards still sees the new value in memory
        // before it reaches disk.
        prefs().edit().putString(KEY, data == null ? "" : data.toString()).apply();
    }
}
