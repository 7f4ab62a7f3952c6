package app.lock.util;

import android.content.Context;

/** Reads the "ApplockPreferences" file that RateUsHelper writes. */
public class PrefsUtil {

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getLong(key, 0);
    }
}
