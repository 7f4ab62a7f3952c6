/*
 * Writes the "setunlock" flag to "AdvanceApplockPreferences". LockMonitorService reads the same
 * key on each tick to decide whether locking is paused.
 */
package app.lock.monitor;

import android.content.Context;
import android.content.SharedPreferences;

public class UnlockPrefs {
	public Context context;
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;

	public UnlockPrefs(Context context) {
		super();
		this.context = context;
	}


	public void setUnlocked(boolean unloc) {
		preferences = context.getSharedPreferences("AdvanceApplockPreferences",
						Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putBoolean("setunlock", unloc);
		// commit writes synchronously before returning.
		editor.commit();
	}

}
