/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener calls. WatcherReceiver reads the
 * broadcast's "reason" extra and calls onHomePressed for "homekey" or onRecentAppsPressed for
 * "recentapps". The filter built in the constructor matches that one action.
 */
package app.lock.screen.pin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home and recent-apps keys through ACTION_CLOSE_SYSTEM_DIALOGS and its "reason" extra,
 * and tells the listener.
 */
public class ReceiverWatcher {

    public Context context;
    public IntentFilter filter;
    public Listener listener;
    public WatcherReceiver receiver;

    /**
     * Both methods default to no-ops, so a listener overrides only the key it cares about.
     */
    public interface Listener {
        default void onHomePressed() {
        }

        default void onRecentAppsPressed() {
        }
    }

    public ReceiverWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public class WatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no listener set, the broadcast is dropped before the extra is read.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || listener == null)
                return;
            String reason = intent.getStringExtra("reason");
            // A missing or different reason matches neither branch and is ignored.
            if ("homekey".equals(reason)) {
                listener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                listener.onRecentAppsPressed();
            }
        }
    }
}
