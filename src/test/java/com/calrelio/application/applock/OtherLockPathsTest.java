/*
 * Checks the lock paths outside lockServic's overlay: LockMonitorService's ForegroundCheckTask,
 * AppService1's ForegroundMonitor loop thread, and lockServic's screen on and off receiver. setUp
 * writes APP into the getapppackage table with flag "1" and installs a default home app, and
 * used() feeds the daily usage stats that both services read to tell which app is in front. Each
 * path is expected to start Pin for APP in a new task. The thread-based tests poll for up to 10 s,
 * and the lifecycle tests check that destroying a service ends its timer or loop.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calrelio.application.applock.Activity.Lock.Pin;
import com.calrelio.application.applock.service.AppService1;

import app.lock.monitor.LockMonitorService;
import app.lock.widget.PackageDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** The other lock paths, which open the Pin screen for the apps in the install-prompt list. */
@RunWith(RobolectricTestRunner.class)
public class OtherLockPathsTest {
    static final String APP = "com.example.chat";
    Application context;
    long now;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        now = System.currentTimeMillis();
        // The row is inserted directly through the opened database, and dbHelper is closed once it
        // is written.
        PackageDatabase db = new PackageDatabase(context).open();
        ContentValues row = new ContentValues();
        row.put("packagename", APP);
        row.put("flag", "1");
        db.database.insert("getapppackage", null, row);
        db.dbHelper.close();
        MainScreenTest.installHome();
    }

    /** The app was last used at now + ms (the daily usage stats both services read). */
    void used(String pkg, long ms) {
        // The first, last and last-used times are all set to now + ms, so a negative ms dates the
        // use in the past; the newest package counts as in front, so APP at -1000 wins over notes
        // at -2000.
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(pkg).setFirstTimeStamp(now + ms).setLastTimeStamp(now + ms)
                        .setLastTimeUsed(now + ms).build());
    }

    static void assertPinFor(Intent intent) {
        assertEquals(Pin.class.getName(), intent.getComponent().getClassName());
        assertEquals(APP, intent.getStringExtra("pkgname"));
        // Masking with FLAG_ACTIVITY_NEW_TASK lets other flags be set as well; a start from a
        // service context needs a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** AppService1's loop thread, once it runs. */
    static Thread monitorLoop() {
        // The loop thread is found by scanning every live thread's stack for a ForegroundMonitor
        // frame, retrying for up to 10 s (10_000_000_000 ns) because the service starts it
        // asynchronously; the test later joins the returned thread to show the loop ended.
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
                for (StackTraceElement frame : thread.getValue())
                    if (frame.getClassName().equals(AppService1.ForegroundMonitor.class.getName())) return thread.getKey();
            Thread.yield();
        }
        throw new AssertionError("no AppService1 loop");
    }

    @Test
    public void lockMonitorCheckOpensPinForAListedAppInFront() {
        // Android 5.1 only starts this service; its check reads the same usage stats on 35.
        used("com.example.notes", -2000);
        LockMonitorService service = Robolectric.buildService(LockMonitorService.class).create().get();
        // ForegroundCheckTask is an inner class, so it is created on the service instance and run
        // directly on the test thread rather than through the timer.
        service.new ForegroundCheckTask().run();
        // The newest app, notes, is not in the list, so nothing is started.
        assertNull(shadowOf(context).getNextStartedActivity());
        used(APP, -1000);
        service.new ForegroundCheckTask().run();
        assertPinFor(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void lockMonitorLeavesAnAppAloneAfterTheRightPinUntilAnotherAppWasInFront() {
        SetupTest.prefs().edit().putString("pin", "1234").commit();
        used(APP, -1000);
        LockMonitorService service = Robolectric.buildService(LockMonitorService.class).create().get();
        service.new ForegroundCheckTask().run();
        Intent lock = shadowOf(context).getNextStartedActivity();
        // The correct PIN typed into the Pin screen the check opened is what makes the next check
        // start nothing while APP is still newest.
        SetupTest.type(Robolectric.buildActivity(Pin.class, lock).setup().get(), "1234");
        service.new ForegroundCheckTask().run();                      // the app is still in front
        assertNull(shadowOf(context).getNextStartedActivity());
        used("com.example.notes", -800);
        service.new ForegroundCheckTask().run();                      // leaving the app ends the unlock
        used(APP, -600);
        service.new ForegroundCheckTask().run();
        // APP is newest again after notes, so the Pin screen is opened once more.
        assertPinFor(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void appService1LoopOpensPinOnceForAListedAppInFront() throws Exception {
        // "Lock" is "False" once the loop has seen the home screen; the app then comes to the front
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Lock", "False").commit();
        used(APP, -1000);
        // peekNextStartedActivity does not consume the recorded start, so the test can wait for it
        // and then take it with getNextStartedActivity.
        Robolectric.buildService(AppService1.class).create();            // starts the loop's thread
        long end = System.nanoTime() + 10_000_000_000L;
        while (shadowOf(context).peekNextStartedActivity() == null && System.nanoTime() < end) Thread.yield();
        assertPinFor(shadowOf(context).getNextStartedActivity());
        Thread loop = monitorLoop();
        // After starting Pin the loop sets "Lock" to "True", which keeps it from opening the
        // screen again for the same visit.
        assertEquals("True", context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Lock", ""));

        // a foreground app without a name ends the loop after its 1 s pause
        used(null, 0);
        loop.join(10000);
        assertFalse(loop.isAlive());
        // The loop has ended, so no second Pin start was recorded.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void appService1LoopRearmsOnAnyHomeAppWithNoDefaultAndEndsWhenTheServiceIsDestroyed() throws Exception {
        // With several non-default home entries, HOME in front must still rearm the loop, turning
        // "Lock" from "True" into "False".
        LockServiceTest.noDefaultHome();
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        pref.edit().putString("Lock", "True").commit();
        used(LockServiceTest.HOME, -1000);
        ServiceController<AppService1> controller = Robolectric.buildService(AppService1.class).create();
        Thread loop = monitorLoop();
        long end = System.nanoTime() + 10_000_000_000L;
        while (!pref.getString("Lock", "").equals("False") && System.nanoTime() < end) Thread.yield();
        assertEquals("False", pref.getString("Lock", ""));
        controller.destroy();                                  // the screen went off
        // Joining with a timeout and then checking isAlive shows that destroying the service ends
        // the loop thread.
        loop.join(10000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void lockMonitorTimerEndsWhenTheServiceIsDestroyed() {
        ServiceController<LockMonitorService> controller = Robolectric.buildService(LockMonitorService.class,
                new Intent().putExtra("action", "START")).create().startCommand(0, 1);
        // The timer is captured before destroy, because scheduling on a cancelled Timer throws
        // IllegalStateException; the throw is how the test shows that onDestroy cancelled it.
        Timer timer = controller.get().timer;
        controller.destroy();                                  // the screen went off
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void screenStateReceiverOfTheLockServiceStartsAppService1OnScreenOnAndStopsItOnScreenOff() {
        ServiceController<lockServic> controller = Robolectric.buildService(lockServic.class).create();
        // The check timer is cancelled so only the broadcast receiver is exercised.
        controller.get().checkTimer.cancel();

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The receiver registered in create only handles the broadcast once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppService1.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppService1.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());

        // With "valid_edapplock" set to 1, the receiver no longer starts AppService1 on screen on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("valid_edapplock", 1).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedService());
        controller.destroy();
    }
}
