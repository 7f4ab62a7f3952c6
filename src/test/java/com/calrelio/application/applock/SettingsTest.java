/*
 * A single test walks MainActivity's settings in order, so each step starts from the state the
 * previous step left. Choosing pattern without a stored "pass" opens InsertPatternActivity and
 * falls back to PIN on return. With a "pass" stored, choosing pattern sets "p" only after a
 * one-second delay and relabels the set button, and choosing PIN clears "p". Each switch is then
 * flipped twice to check its preference key and default.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrelio.application.applock.Activity.AppIconHideActivity;
import com.calrelio.application.applock.Activity.Lock.InsertPatternActivity;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;
import com.calrelio.application.applock.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The Setting tab's lock type, switches and links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void waitASecond() {
        // Runs main-looper work due within the next second, long enough for the tab's delayed
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static String nextScreen(MainActivity main) {
        // Pops the oldest activity started by main. It throws if nothing was started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void lockTypeSwitchesAndLinks() {
        MainScreenTest.installHome();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.setting_lock).performClick();
        waitASecond();
        // Drops the activities started while the tab opened, so that nextScreen sees only what the
        // clicks below start.
        shadowOf(main).clearNextStartedActivities();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        TextView label = main.findViewById(R.id.button1);
        assertEquals(main.getString(R.string.set_pin_password), label.getText().toString());

        main.findViewById(R.id.pattern).performClick();      // no pattern stored: draw one first
        waitASecond();
        assertEquals(InsertPatternActivity.class.getName(), nextScreen(main));
        assertFalse(prefs.getBoolean("p", false));
        // Pausing and resuming, as coming back from the drawing screen does, puts PIN back when no
        // pattern was stored.
        screen.pause().resume();                              // back without a pattern: PIN again
        assertTrue(((RadioButton) main.findViewById(R.id.pinActivity)).isChecked());

        // Any non-empty "pass" is enough here, because its content is never checked against a
        // drawing.
        prefs.edit().putString("pass", "hash").commit();
        // Starts from PIN so that the pattern click below changes the selection.
        main.findViewById(R.id.pinActivity).performClick();
        main.findViewById(R.id.pattern).performClick();
        assertFalse(prefs.getBoolean("p", false));           // not before the delay
        waitASecond();
        assertTrue(prefs.getBoolean("p", false));
        assertEquals(main.getString(R.string.set_pattern), label.getText().toString());
        label.performClick();
        assertEquals(InsertPatternActivity.class.getName(), nextScreen(main));

        main.findViewById(R.id.pinActivity).performClick();
        waitASecond();
        assertFalse(prefs.getBoolean("p", true));
        label.performClick();
        assertEquals(SetPinActivity.class.getName(), nextScreen(main));

        // The three arrays are parallel: a switch id, its preference key and the value expected
        // when the key is absent.
        int[] switches = {R.id.checkBox1, R.id.fp, R.id.autolock, R.id.unistall, R.id.ld, R.id.rt};
        String[] keys = {"vib", "fp", "autolock", "unistall", "screenlock", "rt"};
        boolean[] defaults = {true, true, true, true, false, false};
        for (int i = 0; i < keys.length; i++) {
            main.findViewById(switches[i]).performClick();
            // Each click flips the stored value, first away from the default and then back to it.
            // The opposite fallback in the second read fails if the key was never written.
            assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
            main.findViewById(switches[i]).performClick();
            assertEquals(keys[i], defaults[i], prefs.getBoolean(keys[i], !defaults[i]));
        }

        main.findViewById(R.id.hind).performClick();
        // The hide link opens AppIconHideActivity.
        assertEquals(AppIconHideActivity.class.getName(), nextScreen(main));
    }
}
