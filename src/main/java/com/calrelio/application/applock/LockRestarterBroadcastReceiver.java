/*
 * On any broadcast it receives, points the shared ServiceStarter singleton at the application
 * context, starts lockServic if it is not already running, and then asks the starter to schedule
 * its restarter.
 */
package com.calrelio.application.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lock.restart.ServiceStarter;

public class LockRestarterBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceStarter starter = ServiceStarter.getInstance();
        starter.context = MyApplication.appContext;
        if (!starter.isServiceRunning(lockServic.class)) {
            ServiceStarter serviceStarter = ServiceStarter.getInstance();
            serviceStarter.context = MyApplication.appContext;
            serviceStarter.startLockService(lockServic.class);
        }
        // This runs whether or not the service had to be started, so every broadcast schedules the
        // restarter again.
        ServiceStarter restarter = ServiceStarter.getInstance();
        restarter.context = MyApplication.appContext;
        restarter.scheduleRestarter();
    }
}
