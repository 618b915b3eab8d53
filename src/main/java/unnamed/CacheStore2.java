package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The named preferences file of CoreService and AdTimer: a {@link PrefsStore} that also answers a boolean with
 * no default (false), a boolean with a default, and whether a key was ever written.
 */
public class CacheStore2 extends PrefsStore {

    private final SharedPreferences prefs;

    public CacheStore2(Context context, String name) {
        super(context, name);
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }
}
