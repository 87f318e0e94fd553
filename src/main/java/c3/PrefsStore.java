/*
 * Wraps one private preferences file, opened once at construction; writes go through apply, so
 * getString sees them at once while the disk write happens later.
 */
package c3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one named SharedPreferences file.
 */
public class PrefsStore {
    public final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
