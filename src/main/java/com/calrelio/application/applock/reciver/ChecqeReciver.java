/*
 * On every broadcast it receives, whatever the action, it checks through ServiceStarter whether
 * the lock service is running and starts it if not. It then schedules the restarter whether or not
 * a start was needed. Each starter it obtains gets the application context just before it is used.
 */
package com.calrelio.application.applock.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lock.restart.ServiceStarter;

import com.calrelio.application.applock.MyApplication;
import com.calrelio.application.applock.lockServic;

public class ChecqeReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ServiceStarter checkStarter = ServiceStarter.getInstance();
        checkStarter.context = MyApplication.appContext;
        if (!checkStarter.isServiceRunning(lockServic.class)) {
            ServiceStarter startStarter = ServiceStarter.getInstance();
            startStarter.context = MyApplication.appContext;
            startStarter.startLockService(lockServic.class);
        }

        ServiceStarter scheduleStarter = ServiceStarter.getInstance();
        scheduleStarter.context = MyApplication.appContext;
        scheduleStarter.scheduleRestarter();
    }
}
