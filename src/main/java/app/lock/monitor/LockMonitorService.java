/*
 * Every 500 ms, checks which app is in the foreground and opens a lock screen when that app is in
 * the locked set, which is read from the "getapppackage" table in onCreate. A "setunlock" flag in
 * shared preferences, written through UnlockPrefs, pauses locking. While that flag is set, each
 * tick clears it once the foreground moves from the last locked package to any app other than this
 * one. The locked set is read only at creation, so rows added later take effect only when the
 * service is created again.
 */
package app.lock.monitor;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import app.pin.LockActivity;
import app.lock.widget.PackageDatabase;

import com.calrelio.application.applock.Activity.Lock.Pin;

import app.util.prefs.PrefsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class LockMonitorService extends Service {

	public Timer timer;
	/**
	 * Only the keys are used; every value is true.
	 */
	public HashMap<String, Boolean> lockedPackages;
	public UnlockPrefs unlockPrefs;
	/**
	 * The package that most recently triggered a lock. It is static, so its value carries over
	 * between ticks and service instances in the same process.
	 */
	public static String lockedPackage;


	@Override
	public void onCreate() {
		super.onCreate();
		unlockPrefs = new UnlockPrefs(this.getApplicationContext());

		lockedPackages = new HashMap<String, Boolean>();

		// The map is filled separately and then assigned whole. If reading stops early, the rows
		// read so far are still used.
		HashMap<String,Boolean> tmpLockedPackages = new HashMap<String,Boolean>();
		PackageDatabase packageDatabase = new PackageDatabase(this.getApplicationContext());
		packageDatabase.open();

		try {
			Cursor cursor = packageDatabase.query("getapppackage");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					String packagename = cursor.getString(cursor
							.getColumnIndex("packagename"));
					tmpLockedPackages.put(packagename, true);
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
		}
		packageDatabase.dbHelper.close();

		lockedPackages = tmpLockedPackages;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing intent, as happens on a sticky restart, throws here and is ignored. A missing
		// extra is treated the same way, as START.
		String action=null;
		try{
	 action = intent.getStringExtra("action");
		}catch (Exception e){

		}
			if(action==null){
				action="START";
			}

		if (action.equalsIgnoreCase("START")) {
			System.out.println("=======Timertask==" + timer);
			if (timer == null) {
				timer = new Timer();
				// The first check runs after 500 ms, then every 500 ms. At a fixed rate, delayed
				// ticks are run to catch up.
				timer.scheduleAtFixedRate(new ForegroundCheckTask(), 500, 500);
			}
		} else {
			// Any action other than START cancels the timer and sets it to null, so a later START
			// creates a new one.
			try {
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
					this.stopService(new Intent(getApplicationContext(),LockMonitorService.class));
				}
			} catch (Exception e) {
			}
		}
		Log.e("==>", "START_STICKY");
		// START_STICKY has the system recreate the service with a null intent, which the code
		// above turns into START.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The timer is started again by the next START after the service is created anew.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	public class ForegroundCheckTask extends TimerTask {


		@Override
		public void run() {
			try {
				LockMonitorService lockMonitorService = LockMonitorService.this;
				// The preferences are fetched again on every tick. "setunlock" false means no
				// unlock is in effect.
				lockMonitorService.unlockPrefs.preferences = lockMonitorService.unlockPrefs.context
						.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
				boolean chk = lockMonitorService.unlockPrefs.preferences.getBoolean("setunlock", false);
				if (chk == false) {

					String foregroundPackage = lockMonitorService.getForegroundPackage();
					System.out.println("======>>>><<<<<====" + foregroundPackage);
					if(foregroundPackage!=null) {
						if (lockMonitorService.lockedPackages.size() > 0) {
							// Example: the locked set is {"com.example.mail"} and mail is in
							// front. The lock screen opens with pkgname "com.example.mail" on
							// every tick until "setunlock" becomes true.
							boolean con = lockMonitorService.lockedPackages.containsKey(foregroundPackage);
							if (con) {
								// The intent is null when login_type is neither 0 nor 1. In that
								// case no screen opens, but lockedPackage is still recorded.
								final Intent lockIntent = LockMonitorService.this.buildLockIntent();
								if (lockIntent != null) {
									lockIntent.putExtra("pkgname", foregroundPackage);
									lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									LockMonitorService.this.startActivity(lockIntent);

								}
								lockedPackage = foregroundPackage;
							}
						}
					}

				} else {

					String foregroundPackage = lockMonitorService.getForegroundPackage();
					System.out.println("=====Unlockk**************=========" + lockedPackage + "====" + foregroundPackage);


					// Example: lockedPackage is "com.example.mail" and the foreground changes to a
					// launcher, so the flag is cleared and mail locks again next time. If this
					// app's own lock screen is in front, the flag is kept.
					if (lockedPackage == null) {
						lockMonitorService.unlockPrefs.setUnlocked(false);
					} else if (!lockedPackage.equalsIgnoreCase(foregroundPackage)) {
						if (!foregroundPackage.equalsIgnoreCase(LockMonitorService.this.getPackageName())) {
							lockMonitorService.unlockPrefs.setUnlocked(false);
							System.out.println("=====Unlockk=========");
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public Intent buildLockIntent() {
		// login_type 0 opens Pin with the extra num "4", and 1 opens LockActivity.
		int locktype = PrefsUtil.getInt(getApplicationContext(), "login_type");
		if (locktype == 0) {
			Intent intent = new Intent(this.getApplicationContext(), Pin.class);
			Bundle extra = new Bundle();
			extra.putString("num", "4");
			intent.putExtras(extra);
			return intent;
		} else if (locktype == 1) {
			Intent intent = new Intent(this.getApplicationContext(), LockActivity.class);
			return intent;
		} else {
			return null;
		}
	}

	/**
	 * Before Lollipop, this uses the top activity of the newest running task. After that, it uses
	 * the usage stats entry with the latest last-used time, or the string "NULL" when there are no
	 * entries, which matches no locked package.
	 */
	public final String getForegroundPackage() {
		String foregroundPackage = null;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			foregroundPackage = ((ActivityManager) this.getApplicationContext()
							.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(
									1).get(0).topActivity.getPackageName();
		} else {

			long ts = System.currentTimeMillis();
			UsageStatsManager usm = (UsageStatsManager) this.getApplicationContext().getSystemService(
							Context.USAGE_STATS_SERVICE);
			// The window is the last 1,000 × 1,000 = 1,000,000 ms, about 16.7 minutes.
			List<UsageStats> usageStats = usm.queryUsageStats(
							UsageStatsManager.INTERVAL_DAILY, ts - 1000 * 1000, ts);

			if ((usageStats != null) && (usageStats.size() > 0)) {

				// Most recently used package is the one in the foreground
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
				// Keyed by last-used time, so the last key is the most recent. If two entries
				// share a time, the later one in the list replaces the earlier.
				for (UsageStats usageStas : usageStats) {
					mySortedMap.put(usageStas.getLastTimeUsed(), usageStas);
				}
				if ((mySortedMap != null) && (!mySortedMap.isEmpty())) {
					foregroundPackage = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
				} else {
					foregroundPackage = "NULL";
				}
			} else {
				foregroundPackage = "NULL";
			}

		}
		return foregroundPackage;
	}
}
