/*
 * Keeps key/value entries as strings in a concurrent map, turning booleans and ints into text with
 * String.valueOf. Each put stores the value, writes a debug log line, and then calls logChange,
 * which may log warnings depending on RemoteConfigLoader and AdConfigManager2 state. writeTo nests
 * all entries as one JSON object under a single key of a caller-supplied root, but only when at
 * least one entry exists.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {
    /**
     * ConcurrentHashMap rejects nulls, so a null key or null string value throws
     * NullPointerException.
     */
    private final Map<String, String> entries = new ConcurrentHashMap<>();

    /**
     * Both checks run independently, so zero, one or two warnings are logged.
     */
    private void logChange(String key, Object oldValue) {
        if (RemoteConfigLoader.isRequestPending()) {
            Logger.logWarnProbe(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        if (AdConfigManager2.getSharedInstance().isEnabled()) {
            Logger.logWarnProbe(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
    }

    public void putString(String key, String oldValue) {
        entries.put(key, oldValue);
        Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + oldValue);
        logChange(key, oldValue);
    }

    public void putBoolean(String key, boolean oldValue) {
        // A value of true is stored as "true", and 42 becomes "42".
        entries.put(key, String.valueOf(oldValue));
        Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + oldValue);
        logChange(key, oldValue);
    }

    public void putInt(String key, int oldValue) {
        entries.put(key, String.valueOf(oldValue));
        Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + oldValue);
        logChange(key, oldValue);
    }

    public Map<String, String> getEntries() {
        // The live map itself is returned, so changes made through it alter the store.
        return entries;
    }

    public void removeKey(String key) {
        entries.remove(key);
    }

    public void writeTo(JSONObject root) {
        // An empty store leaves root untouched, with no key added.
        if (entries.size() > 0) {
            try {
                JSONObject values = new JSONObject(entries);
                // A JSONException here is swallowed, so root stays as it was.
                root.put(StringDecoder.decrypt(""), values);
            } catch (JSONException ignored) {
            }
        }
    }

    public boolean hasEntries() {
        return entries.size() > 0;
    }

}
