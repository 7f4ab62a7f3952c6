package app.lock.restart;

import android.content.Context;

/**
 * Holds a shared instance and context. Nothing shown here assigns either field.
 */
public class ContextHolder {
    public static ContextHolder instance;
    public Context context;
}
