/*
 * A lazily created singleton that starts a lock service, checks whether a service class is
 * running, and schedules a one-shot restart broadcast. Each method calls ensureContext first, so
 * context must be set before any call or a RuntimeException is thrown.
 */
package app.lock.restart;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calrelio.application.applock.LockRestarterBroadcastReceiver;

public class ServiceStarter {
    public static ServiceStarter instance;
    public static ServiceStarter getInstance()
    {
        if (instance != null)
            return instance;
        instance = new ServiceStarter();
        return instance;
    }
    public final void ensureContext() {
        if (context == null)
            throw new RuntimeException("Context can not be null: Initialize context first");
    }
    public Context context;

    public void startLockService(Class<?> lockServiceClass) {
        ensureContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // From Android 8, a service started this way must call startForeground soon after, or
            // the system stops it.
            context.startForegroundService(new Intent(context, lockServiceClass));
        }
        else
        {
            context.startService(new Intent(context, lockServiceClass));
        }
    }

    public boolean isServiceRunning(Class<?> lockServiceClass)
    {
        ensureContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service
                : manager.getRunningServices(Integer.MAX_VALUE))
        {
            // Matches the class's full name against each service reported, which from Android 8
            // covers only the caller's own services.
            if (lockServiceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    public void scheduleRestarter() {
        ensureContext();
        AlarmManager alarmService=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Fires 15,000 ms from now and wakes the device. The same request code and intent reuse
        // one PendingIntent, so calling this again replaces the pending alarm.
        long currentTimemillis=System.currentTimeMillis()+15000;
        Intent intent=new Intent(context, LockRestarterBroadcastReceiver.class);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,5432,intent,0);
        alarmService.set(AlarmManager.RTC_WAKEUP,currentTimemillis,pendingIntent);
    }
}
