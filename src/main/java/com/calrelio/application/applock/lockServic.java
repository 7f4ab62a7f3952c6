/*
 * Runs as a long-lived foreground service that watches which app is in front and covers it with a
 * full-screen lock overlay. onCreate posts the shared notification, starts a Timer running
 * LockCheckTask every 200 ms (500 ms before Lollipop), and registers receivers for screen on/off,
 * boot and package events, installs, and a ReceiverWatcher. showLockScreen attaches one of two
 * lock views as a window overlay, waits until a home app is in front, then removes it. It reads
 * the top app through getForegroundPackage. onDestroy cancels the timer and unregisters the
 * receivers, and onTaskRemoved sets alarms to start the service again.
 */
package com.calrelio.application.applock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;

import app.lock.screen.pin.ReceiverWatcher;
import app.lock.screen.pin.LockCheckTask;
import app.pin.LockScreenHost;
import app.pin.PinView;

import com.calrelio.application.applock.Activity.Splace_Activity;
import com.calrelio.application.applock.reciver.ReBootReciver;
import app.lock.monitor.ScreenStateReceiver;
import com.calrelio.application.applock.reciver.YourReceiver;

import java.util.List;
import java.util.Timer;

public class lockServic extends Service {

    public BroadcastReceiver rebootReceiver;
    public BroadcastReceiver screenOnReceiver,packageReceiver;
    public ReceiverWatcher.WatcherReceiver watcherReceiver;
    public WindowManager.LayoutParams overlayParams;
    public WindowManager windowManager;
    public RelativeLayout overlayLayout;
    public  String lockedPackage = "";
    /**
     * Period of the check timer in milliseconds. onCreate replaces this initial 500 with 200 on
     * Lollipop and later.
     */
    public int checkIntervalMs = 500;
    /**
     * Created with the instance. onDestroy cancels it and sets it to null.
     */
    public Timer checkTimer = new Timer();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Blocks the calling thread until the default home app (any home app when none is the default)
     * is in the foreground, then removes the overlay. On the main thread the loop would hold up the
     * posted addView until it ended.
     */
    public void showLockScreen(final String packageName) {
        // Views must be created and attached on the UI thread, so this part is posted to the main
        // looper. The post returns at once, and the wait below runs on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                overlayParams = new WindowManager.LayoutParams();
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


                // From Android O, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY;
                // TYPE_PHONE is only used below that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    overlayParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,

                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            |WindowManager.LayoutParams.FLAG_FULLSCREEN
                                                                                 |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                            PixelFormat.TRANSLUCENT
                    );
                } else {
                    overlayParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            |WindowManager.LayoutParams.FLAG_FULLSCREEN
                                                                                 |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                            PixelFormat.TRANSLUCENT
                    );
                }

                overlayParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                // In portrait on a 1080x2280 display with a 126 px navigation bar and a 63 px
                // status bar, height becomes 2280+126+63 = 2469 and width 1080. In landscape the
                // two display metrics swap roles.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    overlayParams.width = Resources.getSystem().getDisplayMetrics().heightPixels + getNavigationBarHeight() + getStatusBarHeight();
                    overlayParams.height = Resources.getSystem().getDisplayMetrics().widthPixels;
                } else {
                    overlayParams.height = Resources.getSystem().getDisplayMetrics().heightPixels + getNavigationBarHeight() + getStatusBarHeight();
                    overlayParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;

                }
                overlayParams.gravity = Gravity.CENTER;
                overlayLayout = new RelativeLayout(lockServic.this, null);
                overlayLayout.setFitsSystemWindows(false);

                // Preference p chooses the view. True builds a LockScreenHost, and false or unset
                // builds a PinView. Each receives the empty layout and the window manager.
                if (prefs.getBoolean("p", false)) {
                    new LockScreenHost(overlayLayout, packageName, lockServic.this, windowManager);
                } else {
                    new PinView(overlayLayout, packageName, lockServic.this, windowManager);
                }
                // Below Android 6 the overlay permission comes with install. From 6 on, the view
                // is added only if canDrawOverlays is true, and the wait below runs either way.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Settings.canDrawOverlays(lockServic.this))
                    windowManager.addView(overlayLayout, overlayParams);
            }
        });
        // wait until the home screen is in the foreground again
        String launcherName, foregroundPackage;
        // Re-resolves the home app on each pass, so a launcher change during the wait is picked
        // up. With no default home app the system chooser answers, so any home app counts. The
        // loop spins with no pause.
        do {
            foregroundPackage = getForegroundPackage();
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final ResolveInfo res = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // resolveActivity gives the default home app, or the system chooser when no default is
            // set.
            launcherName = res.activityInfo.packageName;
            // Any installed home app that is currently in front is accepted as the launcher, even
            // when a different default exists, so switching to a second home app also ends the
            // wait.
            for (ResolveInfo home : getPackageManager().queryIntentActivities(intent, 0))
                if (home.activityInfo.packageName.equals(foregroundPackage)) launcherName = foregroundPackage;
        } while (!foregroundPackage.equals(launcherName));


        // Posted after the loop, so the removal queues behind the earlier addView on the same main
        // looper. removeView throws if the view was never added, for example without overlay
        // permission, and that exception is swallowed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (windowManager != null)
                        windowManager.removeView(overlayLayout);
                    else
                        windowManager = null;
                } catch (Exception e) {
                }
            }
        });


    }


    /**
     * Reads the platform dimension status_bar_height through this service's resources and returns
     * 0 when the id is not found, so the overlay just loses that margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup for navigation_bar_height, but through the application context's resources. It
     * also returns 0 when the id is missing.
     */
    public int getNavigationBarHeight() {
        Resources resources = MyApplication.appContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // Sets the timer period: 200 ms from Lollipop on, 500 ms before it.
        checkIntervalMs = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? 200 : 500;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            NotificationManager notificationManager =
                    (NotificationManager) MyApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("CHANNEL_131", getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNEL_131");
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentText((getString(R.string.ppfg)));
            notificationBuilder.setContentTitle((getString(R.string.app_name)));
            notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), Splace_Activity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            notificationBuilder.setSmallIcon(R.mipmap.logo);
            notificationBuilder.setColor(getResources().getColor(R.color.bluedark));
            notificationManager.notify(12, notificationBuilder.build());
            // Reuses notification id 12, so this replaces the notification MyApplication posted
            // rather than adding another.
            startForeground(12, notificationBuilder.build());
        }
        // Timer.schedule with a period is fixed-delay: the first run is after 1 ms, and a slow run
        // pushes later runs back instead of bunching them. All runs share the Timer's single
        // background thread.
        checkTimer.schedule(new LockCheckTask(this), 1, checkIntervalMs);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Priority only affects ordered broadcasts.
        filter.setPriority(998);
        screenOnReceiver = new ScreenStateReceiver();
        registerReceiver(screenOnReceiver, filter);

        // These actions arrive only while this service is alive and registered, because this
        // receiver is registered at runtime.
        final IntentFilter rebootFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
        rebootFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        rebootFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        rebootFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        rebootFilter.addAction("android.intent.action.QUICKBOOT_POWERON");
        rebootFilter.addAction("android.intent.action.PACKAGE_RESTARTED");
        rebootReceiver = new ReBootReciver();
        rebootFilter.setPriority(997);
        registerReceiver(rebootReceiver, rebootFilter);
        // Package broadcasts carry a "package:" URI and match only a filter with that scheme.
        final IntentFilter rebootPackageFilter = new IntentFilter(rebootFilter);
        rebootPackageFilter.addDataScheme("package");
        // The same receiver object is registered under two filters. The single unregisterReceiver
        // call in onDestroy removes both.
        registerReceiver(rebootReceiver, rebootPackageFilter);


        final IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        packageReceiver = new YourReceiver();
        registerReceiver(packageReceiver, installFilter);
        installFilter.setPriority(997);


        // The watcher is wired by hand. It gets an empty Listener and an inner WatcherReceiver
        // built from this watcher, which is then registered with the watcher's own context and
        // filter.
        ReceiverWatcher homeWatcher = new ReceiverWatcher(this);
        homeWatcher.listener = new ReceiverWatcher.Listener() {};
        watcherReceiver = homeWatcher.new WatcherReceiver();
        homeWatcher.receiver = watcherReceiver;
        if (watcherReceiver != null) {
            homeWatcher.context.registerReceiver(watcherReceiver, homeWatcher.filter);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * From API 21, scans usage events from 30 s in the past to 10 s ahead and keeps the package of
     * the last MOVE_TO_FOREGROUND event, so the newest one wins. Without usage access no events
     * come back and the result is the empty string. Before 21 it reads the top activity of the
     * most recent running task.
     */
    public String getForegroundPackage(){
        String currentApp = "";
        if (Build.VERSION.SDK_INT >= 21) {
            long time = System.currentTimeMillis();
            UsageEvents.Event event = new UsageEvents.Event();
            UsageStatsManager usm = (UsageStatsManager)getSystemService("usagestats");
            // With time = 100000 the window is 70000 to 110000 ms, which covers events up to the
            // current moment.
            UsageEvents usageEvents = usm.queryEvents(time - 1000 * 30, System.currentTimeMillis() + 1000 * 10);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    currentApp = event.getPackageName();
                }
            }
            if (!TextUtils.isEmpty(currentApp))
                return currentApp;
        } else {
            ActivityManager am = (ActivityManager) getSystemService("activity");
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            currentApp = taskInfo.get(0).topActivity.getPackageName();
        }

        return currentApp;
    }


    @Override
    public void onDestroy() {
        // Cancel stops future runs and purge drops the cancelled task from the queue. Setting the
        // field to null keeps it from being cancelled twice.
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
        }
        // Unregisters the four receivers registered in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(screenOnReceiver);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(rebootReceiver);
        unregisterReceiver(watcherReceiver);
        super.onDestroy();
        Log.e("Check", "Service Destroy");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("Task", "Remove");
        super.onTaskRemoved(rootIntent);
        // Two one-shot alarms start the service again after its task is swiped away. One fires at
        // 15 s without waking the device, the other at 10 s with wakeup. They use request codes
        // 5432 and 124, so neither PendingIntent replaces the other.
        Intent restartServiceIntent = new Intent(getApplicationContext(), lockServic.class);
        restartServiceIntent.setPackage(getPackageName());
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+15000, PendingIntent.getService(getApplicationContext(), 5432, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT));
        AlarmManager alarmService1 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService1.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10000,PendingIntent.getService(this, 124, new Intent(getApplicationContext(), lockServic.class), PendingIntent.FLAG_ONE_SHOT));
    }

}
