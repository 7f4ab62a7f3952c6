/*
 * A sticky background service whose monitor thread polls the foreground app about once a second.
 * Each pass finds the foreground package and sets a "Lock" flag in the "pref" file to "False"
 * whenever a home screen is on top. If the foreground package is listed in the package database
 * while the flag is "False", the pass sets it to "True" and opens the lock screen chosen by
 * "login_type". The flag works as a latch, so a listed app raises the lock screen once, and here
 * it is reset only by visiting home. The thread ends when onDestroy sets destroyed or when the
 * foreground package comes back null.
 */
package com.calrelio.application.applock.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.util.prefs.PrefsUtil;
import app.pin.LockActivity;
import app.lock.widget.PackageDatabase;

import com.calrelio.application.applock.Activity.Lock.Pin;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppService1 extends Service {

    /**
     * Both contexts are set to the service itself in onCreate, before the monitor thread starts,
     * and the thread reads them on every pass.
     */
    public Context baseContext ;
    public Context appContext;
    /** Set by onDestroy; the monitor thread of this instance then ends. */
    public volatile boolean destroyed;

    public AppService1() {
        new Handler();
    }

    /**
     * Reads from the private "pref" file and returns "0" for an absent key. Callers compare
     * against "True" and "False" case-insensitively, so "0" matches neither.
     */
    public String getPrefValue(String key){
        SharedPreferences prefs = appContext.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
// START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
// again and starts a fresh monitor thread.
return START_STICKY;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = this;
        appContext = this;
        // The monitor runs off the main thread because it loops, sleeps and does database and
        // package-manager work.
        new Thread(new ForegroundMonitor()).start();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }


    public class ForegroundMonitor implements Runnable {

        @Override
        public void run() {

            while (!destroyed) {



                final Intent intent;
               // login_type 0 selects Pin and 1 selects LockActivity. Any other value leaves
               // intent null, so the pass still updates the flag but shows no lock screen.
               if (PrefsUtil.getInt(appContext, "login_type") == 0) {
                    intent = new Intent(AppService1.this, Pin.class);
                } else if (PrefsUtil.getInt(appContext, "login_type") == 1) {
                    intent = new Intent(appContext, LockActivity.class);
                } else {
                    intent = null;
                }


                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                if (intent != null) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityManager manager = (ActivityManager) baseContext.getSystemService(ACTIVITY_SERVICE);
                ActivityManager am = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
                String foregroundTaskPackageName = "NULL";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        UsageStatsManager usm = (UsageStatsManager) getSystemService("usagestats");
                        long time = System.currentTimeMillis();
                        // The query window is the last 1,000,000 ms, about 16.7 minutes, ending
                        // now.
                        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
                        if (appList != null && appList.size() > 0) {
                            // Keying by last-used time sorts the entries, so lastKey yields the
                            // most recently used package. For example, A at time 100 and B at time
                            // 250 yield B. Entries with equal times overwrite each other, and the
                            // later one in the list wins.
                            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                            for (UsageStats usageStats : appList) {
                                mySortedMap.put(usageStats.getLastTimeUsed(),
                                        usageStats);
                            }
                            if (!mySortedMap.isEmpty()) {
                                foregroundTaskPackageName = mySortedMap.get(
                                        mySortedMap.lastKey()).getPackageName();
                            }
                        }
                    } else {
                        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                        foregroundTaskPackageName = processes.get(0).processName;
                    }
                    Log.e("adapter", "Current App in foreground is: " + foregroundTaskPackageName);

                } else {
                    // Before Lollipop, the top activity of the first running task gives the
                    // foreground package.
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                    foregroundTaskPackageName = tasks.get(0).topActivity.getPackageName();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Returning ends run itself, so monitoring stops until the service is created
                    // again.
                    if (foregroundTaskPackageName == null) {
                        return;
                    }
                }

                final Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);

//And finally look for the default launcher package:
                final ResolveInfo resolveInfo =
                        appContext.getPackageManager()
                                .resolveActivity(startMain, PackageManager.MATCH_DEFAULT_ONLY);
                String homePackageName = resolveInfo.activityInfo.packageName;
                // With no default home app the system chooser answers, so any home app counts.
                for (ResolveInfo home : appContext.getPackageManager().queryIntentActivities(startMain, 0))
                    if (home.activityInfo.packageName.equals(foregroundTaskPackageName)) homePackageName = foregroundTaskPackageName;

                if (homePackageName.equals(foregroundTaskPackageName)) {

                        // With no flag stored yet, getPrefValue returns "0", so this still writes
                        // "False"; the first visit home arms locking.
                        if (!getPrefValue("Lock").equalsIgnoreCase("False")) {

                            SharedPreferences settings = appContext.getSharedPreferences("pref",MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("Lock", "False");
                            editor.commit();
                        }

                    Log.e("current home page set", "true");
                    // The current top activity is the home screen...
                }

                final PackageDatabase packageDatabase;
                if(getPrefValue("Lock").equalsIgnoreCase("True"))
                {


                    packageDatabase = new PackageDatabase(baseContext);

                }
                else
                {
                    packageDatabase = new PackageDatabase(baseContext);
                }

                // The database is opened afresh on every pass, and each branch below closes both
                // the cursor and the helper before the sleep.
                packageDatabase.open();
                Cursor packageNameCursor = packageDatabase.query("getapppackage");
                packageNameCursor.moveToFirst();
                if (packageNameCursor.getCount() > 0) {



                    if (packageNameCursor.moveToFirst()) {

                        do {

                            // Package names are matched case-insensitively against the
                            // "packagename" column. Once a match flips the flag to "True", later
                            // rows in the same pass cannot open a second lock screen.
                            if (foregroundTaskPackageName.equalsIgnoreCase(packageNameCursor.getString(packageNameCursor.getColumnIndex("packagename")))) {

                                // Checking for "False" makes the lock latch. Example: the user
                                // opens a listed app, so the flag goes from "False" to "True" and
                                // the lock screen opens. A second later the same app is still in
                                // front, but the flag reads "True", so nothing happens. Going home
                                // resets it to "False".
                                if (getPrefValue("Lock").equalsIgnoreCase("False")) {
                                    SharedPreferences settings = appContext.getSharedPreferences("pref",MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("Lock", "True");
                                    editor.commit();

                                    // When intent is null or valid_edapplock is not 0, the flag
                                    // still becomes "True" but no screen opens.
                                    if (intent != null && PrefsUtil.getIntValue(AppService1.this, "valid_edapplock") == 0) {
                                        // The foreground package is passed to the lock screen
                                        // under "pkgname".
                                        intent.putExtra("pkgname", foregroundTaskPackageName);
                                        appContext.startActivity(intent);
                                    }

                                }

                            }

                        } while (packageNameCursor.moveToNext());

                        packageNameCursor.close();
                        packageDatabase.dbHelper.close();




                    } else {


                        packageNameCursor.close();
                        packageDatabase.dbHelper.close();


                    }
                } else {
                    packageNameCursor.close();
                    packageDatabase.dbHelper.close();

                }
                try {
                    // An interrupt during the one-second pause is only printed, and the loop
                    // carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
