package app.lock.restart;

import android.content.Context;

/**
 * Holds a shared instance and context. MainActivity sets both.
 */
public class ContextHolder {
    public static ContextHolder instance;
    public Context context;
}
