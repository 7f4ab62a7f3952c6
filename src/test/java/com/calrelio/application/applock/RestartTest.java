/*
 * Follows which services each trigger starts, using Robolectric's shadow alarm, package and
 * activity managers. addApp registers resolvable apps, and startedServices drains the queue of
 * started service intents. alarmFor finds a scheduled alarm by its target class, and fire runs one
 * alarm and reports what it started. restartArmed asserts that the LockRestarterBroadcastReceiver
 * alarm sits about 15 s ahead, and disarm cancels it, so each step can show that the next trigger
 * arms the alarm afresh.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.reciver.ChecqeReciver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What starts lockServic and keeps it alive, and ScreenOnService's first-run arming. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
    /**
     * Both fields are set again before every test by setUp.
     */
    Application context;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Makes pkg resolve as the default activity for ACTION_MAIN with the given category, such as a
     * home screen or a launcher entry.
     */
    void addApp(String category, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.isDefault = true;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(category), info);
    }

    List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Pops started-service intents until none are left, so each call returns only the services
        // started since the previous call.
        for (Intent i; (i = shadowOf(context).getNextStartedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> target) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches the class of the component the alarm's PendingIntent would start. If no
            // alarm matches, an AssertionError is thrown.
            ComponentName component = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (component.getClassName().equals(target.getName())) return alarm;
        }
        throw new AssertionError("no alarm for " + target);
    }

    /** Fires the alarm and tells which services it started. */
    List<String> fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        // Idles the main looper so that receivers and services triggered by the alarm have run
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return startedServices();
    }

    /** The next restart is armed, 15 s ahead. */
    ShadowAlarmManager.ScheduledAlarm restartArmed() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(LockRestarterBroadcastReceiver.class);
        // Compared with wall-clock time, with a 3000 ms tolerance, so a trigger anywhere from 12 s
        // to 18 s ahead passes.
        assertEquals(System.currentTimeMillis() + 15000, alarm.triggerAtTime, 3000);
        return alarm;
    }

    /** Takes the restart alarm off, to see the next receiver arm it again. */
    void disarm() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(restartArmed().operation);
    }

    @Test
    public void mainActivityStartsTheServiceAndTheRestartReceiversKeepItRunning() {
        addApp(Intent.CATEGORY_HOME, "com.example.home");
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> started = startedServices();
        assertTrue(started.contains(lockServic.class.getName()));
        assertTrue(started.contains(ScreenOnService.class.getName()));      // first run only
        // A second start launches only lockServic, which shows ScreenOnService is started on the
        // first run alone.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Collections.singletonList(lockServic.class.getName()), startedServices());

        // a minute later ChecqeReciver starts it, then each LockRestarterBroadcastReceiver alarm, and
        // the boot broadcast (ReBootReciver); each arms the next restart
        List<String> service = Collections.singletonList(lockServic.class.getName());
        ShadowAlarmManager.ScheduledAlarm check = alarmFor(ChecqeReciver.class);
        // The check alarm is due about a minute ahead, within the same 3000 ms tolerance.
        assertEquals(System.currentTimeMillis() + 60000, check.triggerAtTime, 3000);
        // Cancels the restart alarm already armed by MainActivity's start, so any restart alarm
        // found after the next firing must be new.
        disarm();
        assertEquals(service, fire(check));
        // Fires the newly armed restart. The disarm that follows asserts that this firing armed
        // yet another one.
        assertEquals(service, fire(restartArmed()));
        disarm();
        // With no restart armed, the boot broadcast must both start the service and arm the
        // restart that restartArmed finds further down.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service, startedServices());

        // while it runs, they only arm the next restart
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, lockServic.class);
        // Reports lockServic as running to the activity manager, so the restart receiver sees the
        // service alive.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Firing now starts nothing but still arms another restart, which the bare restartArmed
        // call below confirms.
        assertTrue(fire(restartArmed()).isEmpty());
        restartArmed();

        // swiped away from the recent apps, the service sets its own restart alarms (10 s and 15 s)
        lockServic swiped = Robolectric.buildService(lockServic.class).get();
        // checkTimer is cancelled at once so it does not run alongside the rest of the test.
        swiped.checkTimer.cancel();
        swiped.onTaskRemoved(null);
        ShadowAlarmManager.ScheduledAlarm own = alarmFor(lockServic.class);
        // This alarm is measured on the elapsed-realtime clock, unlike the restart alarm, so it is
        // compared with SystemClock.elapsedRealtime().
        assertEquals(SystemClock.elapsedRealtime() + 10000, own.triggerAtTime, 3000);
        assertEquals(service, fire(own));
    }

    @Test
    public void anUpdatedAppMakesTheRunningServiceArmTheNextRestart() {
        // The service is taken through onCreate so that it is running when the package-replaced
        // broadcast arrives.
        lockServic service = Robolectric.buildService(lockServic.class).create().get();
        service.checkTimer.cancel();
        // The replacement of an unrelated package is enough to make the running service arm the
        // restart.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", "com.example.chat", null)));
        shadowOf(Looper.getMainLooper()).idle();
        restartArmed();
    }

    @Test
    public void screenOnServiceArmsTheTickedLaunchableAppsAndStopsItself() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // chat is ticked as "Lock" with its flag off, while notes is installed and has no entry at
        // all.
        prefs.edit().putString("com.example.chat", "Lock").putBoolean("com.example.chatpattern", false).commit();
        addApp(Intent.CATEGORY_LAUNCHER, "com.example.chat");
        addApp(Intent.CATEGORY_LAUNCHER, "com.example.notes");

        ScreenOnService service = Robolectric.buildService(ScreenOnService.class).create().get();
        // The ticked launchable app gets its flag turned on and the unticked one gets no key. Two
        // packages never installed here are flagged as well.
        assertTrue(prefs.getBoolean("com.example.chatpattern", false));
        assertFalse(prefs.contains("com.example.notespattern"));
        assertTrue(prefs.getBoolean("com.letv.android.letvsafepattern", false));
        assertTrue(prefs.getBoolean("com.miui.securitycenterpattern", false));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
