/*
 * Checks when ChangePasswordDoneActivity shows its rate prompt and what the prompt's positive
 * button does. The "rate_time" long in "ApplockPreferences" holds the last rating time. A value
 * from earlier the same day hides the prompt, while one from the day before shows it, and so does
 * no value at all. Tapping rate opens the app's store details page with ACTION_VIEW, stores the
 * current time and closes the prompt.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The rate prompt on the change-done screen. RateUsHelper is instrumented so that its clock
 * is Robolectric's, which the test sets to the first of a month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.lock.widget.RateUsHelper")
public class RateUsTest {

    /**
     * Builds a local-time epoch value in milliseconds. clear comes first so that seconds and
     * milliseconds are zero instead of carried over from the current time. Months are zero-based,
     * as the Calendar constants are.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static void lastRated(Context context, long time) {
        context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit().putLong("rate_time", time).commit();
    }

    /** Opens the change-done screen, as a changed PIN does. */
    private static Activity openDoneScreen() {
        // Forgets earlier dialogs so that prompt only ever sees one made by this screen.
        ShadowDialog.reset();
        return Robolectric.buildActivity(ChangePasswordDoneActivity.class).setup().get();
    }

    private static AlertDialog prompt() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no dialog was made and when the latest one is not showing, so a
        // dismissed prompt counts as no prompt.
        return prompt != null && prompt.isShowing() ? prompt : null;
    }

    @Test
    public void promptShowsUnlessRatedTodayAndRateOpensStore() {
        long now = at(2025, Calendar.APRIL, 1, 10);
        SystemClock.setCurrentTimeMillis(now);
        Context context = RuntimeEnvironment.getApplication();

        // Two hours before the clock, on the same day: already rated today, so no prompt appears.
        lastRated(context, at(2025, Calendar.APRIL, 1, 8));
        openDoneScreen();
        assertNull(prompt());
        lastRated(context, at(2025, Calendar.MARCH, 31, 10));     // yesterday, the last of a month
        openDoneScreen();
        assertNotNull(prompt());

        // With the preferences cleared there is no rate time at all, and the prompt still appears.
        context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        Activity done = openDoneScreen();
        AlertDialog prompt = prompt();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work from the click so the started activity and the stored time are in
        // place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
        long recorded = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).getLong("rate_time", 0);
        // The stored time is the clock at the tap: no earlier than now and less than a minute
        // after it.
        assertTrue(recorded >= now && recorded < now + 60_000);
        assertFalse(prompt.isShowing());
    }
}
