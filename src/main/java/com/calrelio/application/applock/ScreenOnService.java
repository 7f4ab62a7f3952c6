/*
 * Runs as a one-pass service that does all its work in onCreate and then stops itself. It posts
 * the shared ongoing notification and enters the foreground. It then writes default preferences:
 * it clears the lmg string and sets the packageName+"pattern" flag to true for a fixed list of
 * system UI, package installer and vendor security packages. It also sets that flag for each
 * launcher app whose stored value is the string Lock. onStartCommand only defers to the base
 * class.
 */
package com.calrelio.application.applock;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calrelio.application.applock.Activity.Splace_Activity;

import java.util.List;

public class ScreenOnService extends Service {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public NotificationManager notificationManager;
    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // A new instance always starts with this field null, so in practice the lookup runs on
            // every create.
            if (notificationManager == null) {
                notificationManager =
                        (NotificationManager) MyApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }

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
            notificationBuilder.setColor(getResources().getColor(R.color.semiblack));
            notificationManager.notify(12, notificationBuilder.build());
            // Ties the notification just posted under id 12 to this service as its foreground
            // notification.
            startForeground(12, notificationBuilder.build());
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        // Each put is followed by its own commit, so each value is written synchronously before
        // the next one. A single commit at the end would store the same final result.
        editor.putString("lmg", "");
        editor.commit();
        // Flag keys are a package name with the suffix pattern, the same key shape the launcher
        // loop below builds.
        editor.putBoolean("com.android.systemuipattern",true);
        editor.commit();
        editor.putBoolean("com.google.android.packageinstallerpattern", true);
        editor.commit();
        editor.putBoolean("com.android.packageinstallerpattern", true);
        editor.commit();
        editor.putBoolean("com.miui.securitycenterpattern", true);
        editor.commit();
        editor.putBoolean("com.coloros.safecenterpattern", true);
        editor.commit();
        editor.putBoolean("com.vivo.permissionmanagerpattern", true);
        editor.commit();
        editor.putBoolean("com.letv.android.letvsafepattern", true);
        editor.commit();
        editor.putBoolean("com.huawei.systemmanagerpattern", true);
        editor.commit();



        PackageManager pm = getApplication().getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every launcher activity. An app with several of them is visited once per activity,
        // which only repeats the same write.
        List<ResolveInfo> aList = pm.queryIntentActivities(launcherIntent, 0);

        int p = 0;
        while (aList.size() > p) {

            // launcher apps stored as "Lock" get their pattern flag set
            if (prefs.getString(aList.get(p).activityInfo.applicationInfo.packageName, aList.get(p).activityInfo.applicationInfo.packageName).equals("Lock")) {
                  String pack =   aList.get(p).activityInfo.applicationInfo.packageName;
                editor.putBoolean(pack + "pattern",true);
                editor.commit();
                Log.e("Lock",pack);
            }
            p = p + 1;
        }
        // Called at the end of onCreate, so the service ends as soon as this single pass is done.
        stopSelf();
        Log.e("Check","All");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
