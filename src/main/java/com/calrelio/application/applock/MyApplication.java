/*
 * Keeps the application context in a static field that classes without a context of their own can
 * read. From Lollipop on, it also posts an ongoing, low-importance notification with id 12 that
 * opens Splace_Activity when tapped.
 */
package com.calrelio.application.applock;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.calrelio.application.applock.Activity.Splace_Activity;

public class MyApplication extends Application {

    /**
     * Set in onCreate and null until then; the services and the broadcast receiver read it instead
     * of their own context.
     */
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            NotificationManager notificationManager =
                    (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The channel id CHANNEL_131 is also used by ScreenOnService and lockServic, and
                // creating a channel that already exists has no effect, so it does not matter
                // which of them runs first.
                NotificationChannel channel = new NotificationChannel("CHANNEL_131", getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNEL_131");
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentText((getString(R.string.ppfg)));
            notificationBuilder.setContentTitle((getString(R.string.app_name)));
            // Request code 0 with FLAG_UPDATE_CURRENT makes each later call reuse and refresh the
            // same PendingIntent.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(),0,new Intent(getApplicationContext(), Splace_Activity.class),PendingIntent.FLAG_UPDATE_CURRENT ));
            notificationBuilder.setSmallIcon(R.mipmap.logo);
            notificationBuilder.setColor(getResources().getColor(R.color.bluedark));
            // Id 12 is also the id the services pass to startForeground, so their notification
            // replaces this one instead of adding a second.
            notificationManager.notify(12, notificationBuilder.build());

        }

    }
}
