/*
 * Wraps one private SharedPreferences file, "ad_store", behind a static instance that init sets.
 * The getters return the stored value or a default, and the setters write with apply.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in SharedPreferences. init must run first (App.onCreate).
 */
public final class AdStore {

    private static AdStore instance;
    private final SharedPreferences prefs;

    private AdStore(Context context) {
        prefs = context.getSharedPreferences("ad_store", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance, and getInstance returns null until the first call.
        instance = new AdStore(context);
    }

    public static AdStore getInstance() {
        return instance;
    }

    /**
     * Null when the key was never stored.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and disk in the background, so a getString that follows in
        // the same process already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
