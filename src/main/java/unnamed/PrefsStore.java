/*
 * Wraps one private SharedPreferences file opened in the constructor. Each getter reads with a
 * fixed or given default, and each setter commits its own edit with apply. putValue chooses how to
 * store a value by its runtime type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/** A named SharedPreferences file with the typed getters and setters the app calls. */
public class PrefsStore {

    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Same read as getBoolean.
     */
    public boolean hasFlag(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * An absent key reads as 0, here and in getInt, so it cannot be told apart from a stored 0;
     * getString gives null instead.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes in the background: a read right after sees the new value in memory, but the
        // file may not be written yet.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Keeps a value of any type: primitives as themselves, other objects as JSON text. */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key instead of storing null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as fastjson text. For example, a Double
            // 1.5 becomes the string "1.5", so it must be read back with getString.
            editor.putString(key, JSON.toJSONString(value));
        }
        editor.apply();
    }
}
