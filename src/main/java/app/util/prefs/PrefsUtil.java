/*
 * Static one-line reads and writes on the default SharedPreferences. Each write uses commit(),
 * which is synchronous, so the value is stored when the call returns.
 */
package app.util.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's preference helper, on the default SharedPreferences (where SetPinActivity stores "pin").
 * Ints default to 0, Strings to "".
 */
public class PrefsUtil {

    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * Same as getInt, under a second name.
     */
    public static int getIntValue(Context context, String key) {
        return getInt(context, key);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "", so callers cannot tell an empty stored value from no value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
