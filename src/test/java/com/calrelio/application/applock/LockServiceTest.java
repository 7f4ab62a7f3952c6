package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.calrelio.application.applock.utills.LockPatternView;

import app.lock.screen.pin.LockCheckTask;
import app.lock.widget.PatternUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** lockServic covers a ticked app with the PIN or pattern overlay until the home screen is back. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    static final String APP = "com.example.chat", HOME = "com.example.home";
    Application context;
    SharedPreferences prefs;
    long now;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("pin", "1234").putString(APP, "Lock").commit();
        shadowOf(context.getPackageManager()).setApplicationIcon(APP, new ColorDrawable());
        MainScreenTest.installHome();
        ShadowSettings.setCanDrawOverlays(true);
        now = System.currentTimeMillis();
    }

    /** A usage event {@code ms} after the test's start (the service reads real time, 30 s back). */
    UsageEvents.Event event(String pkg, long ms, int type) {
        UsageEvents.Event event = new UsageEvents.Event(type, now + ms);
        event.mPackage = pkg;
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(event);
        return event;
    }

    /**
     * The home screen's return to the front. Robolectric's event list may not be added to while the check
     * thread reads it, so the event is put in beforehand as a move to the back and turned later by goHome.
     */
    UsageEvents.Event homeLater(long ms) {
        return event(HOME, ms, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    /** The user goes home; the check pass that waited for it ends. */
    static void goHome(UsageEvents.Event home, Thread check) throws InterruptedException {
        home.mEventType = UsageEvents.Event.MOVE_TO_FOREGROUND;
        check.join(10000);
        assertFalse(check.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates lockServic and hands back the check task its onCreate schedules, for the test to run. */
    static TimerTask create(ServiceController<lockServic> controller) {
        TimerTask[] scheduled = new TimerTask[1];
        controller.get().checkTimer.cancel();
        controller.get().checkTimer = new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                scheduled[0] = task;
            }
        };
        controller.create();
        assertTrue(scheduled[0] instanceof LockCheckTask);
        return scheduled[0];
    }

    /** One pass of the check task on a thread of its own, as the timer runs it. */
    static Thread check(TimerTask task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Two home apps and neither chosen as the default: the system's chooser answers for HOME. */
    static void noDefaultHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.removeResolveInfosForIntent(intent, HOME);
        for (String pkg : new String[] {"android", HOME, "com.example.home2"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Home";
            pm.addResolveInfoForIntent(intent, ri);
        }
    }

    static List<View> overlays() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** Runs the main looper until the check thread's overlay is up. */
    static View awaitOverlay() {
        long end = System.nanoTime() + 10_000_000_000L;
        while (overlays().isEmpty() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    static void type(View overlay, int... buttons) {
        for (int id : buttons) overlay.findViewById(id).performClick();
    }

    @Test
    public void tickedAppIsCoveredUntilThePinAndLockedAgainAfterHome() throws Exception {
        ServiceController<lockServic> controller = Robolectric.buildService(lockServic.class);
        TimerTask task = create(controller);

        event(APP, 0, UsageEvents.Event.MOVE_TO_FOREGROUND);
        UsageEvents.Event home = homeLater(1);
        Thread thread = check(task);
        View overlay = awaitOverlay();
        assertNotNull(overlay.findViewById(R.id.pinBox0));     // PinView's pin_activity
        type(overlay, R.id.button1, R.id.button2, R.id.button3, R.id.button4);
        assertTrue(overlays().isEmpty());
        assertFalse(prefs.getBoolean(APP + "pattern", true));
        goHome(home, thread);
        assertTrue(prefs.getBoolean(APP + "pattern", false));

        // opened again after the home screen: covered again, and a wrong PIN leaves the overlay
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { });
        event(APP, 2, UsageEvents.Event.MOVE_TO_FOREGROUND);
        home = homeLater(3);
        thread = check(task);
        overlay = awaitOverlay();
        type(overlay, R.id.button1, R.id.button1, R.id.button1, R.id.button1);
        assertEquals(1, overlays().size());
        goHome(home, thread);
        assertTrue(overlays().isEmpty());                         // the service took it down

        // an app that is not ticked is not covered
        event("com.example.notes", 4, UsageEvents.Event.MOVE_TO_FOREGROUND);
        thread = check(task);
        thread.join(10000);
        assertFalse(thread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlays().isEmpty());
        controller.destroy();
    }

    @Test
    public void withNoDefaultHomeAppAnyHomeAppInFrontTakesTheOverlayDown() throws Exception {
        noDefaultHome();
        ServiceController<lockServic> controller = Robolectric.buildService(lockServic.class);
        TimerTask task = create(controller);
        event(APP, 0, UsageEvents.Event.MOVE_TO_FOREGROUND);
        UsageEvents.Event home = homeLater(1);
        Thread thread = check(task);
        awaitOverlay();
        goHome(home, thread);
        assertTrue(overlays().isEmpty());
        controller.destroy();
    }

    @Test
    public void patternModeCoversWithThePatternViewAndTheStoredPatternRemovesIt() throws Exception {
        List<LockPatternView.Cell> stored = Arrays.asList(new LockPatternView.Cell(0, 0),
                new LockPatternView.Cell(0, 1), new LockPatternView.Cell(0, 2), new LockPatternView.Cell(1, 2));
        prefs.edit().putBoolean("p", true).putString("pass", PatternUtil.hashPattern(stored)).commit();
        ServiceController<lockServic> controller = Robolectric.buildService(lockServic.class);
        TimerTask task = create(controller);

        event(APP, 0, UsageEvents.Event.MOVE_TO_FOREGROUND);
        UsageEvents.Event home = homeLater(1);
        Thread thread = check(task);
        LockPatternView patternView = awaitOverlay().findViewById(R.id.lock_pattern_view2);
        patternView.layout(0, 0, 300, 300);                      // cell centres at 50, 150, 250
        long t = SystemClock.uptimeMillis();
        float[][] path = {{50, 50}, {150, 50}, {250, 50}, {250, 150}};
        for (int i = 0; i <= path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] at = path[Math.min(i, path.length - 1)];
            patternView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
        }
        assertTrue(overlays().isEmpty());
        assertFalse(prefs.getBoolean(APP + "pattern", true));
        goHome(home, thread);
        controller.destroy();
    }
}
