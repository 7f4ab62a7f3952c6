/*
 * Covers first-run setup: a four-digit PIN typed twice on SetPinActivity, then the security answer
 * on Security_Activity. Security_Activity asks for the overlay and usage-access permissions before
 * saving anything. prefs, type and next are shared with the other tests here. prefs opens the
 * default preferences, and type taps digit buttons and drains the main looper. next reports the
 * next started screen by class name, or by its action for an intent with no component. AsyncTasks
 * run inline in every test, so work a PIN screen starts is finished inside type.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.Activity.Security_Activity;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * The array is indexed by digit value, so DIGITS[7] is the id of the button for 7.
     */
    static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Taps the digits on a PIN pad, then lets the screen's clearing task finish. */
    static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns '7' into 7. Any character other than a digit would index outside
            // DIGITS.
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
        // Drains posted work after the last tap, so the outcome of a complete PIN is visible when
        // type returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. An implicit intent, such as a settings action, is
        // reported by its action, and any other intent by its target class name.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void firstRunSetsPinAndAnswerThenOpensMain() {
        // Overlays are allowed first, so Security_Activity goes on to save rather than sending the
        // user to the overlay setting.
        ShadowSettings.setCanDrawOverlays(true);
        SetPinActivity setPin = Robolectric.setupActivity(SetPinActivity.class);
        type(setPin, "1234");
        // The second entry confirms the first. A match stores the PIN and moves on to the security
        // screen.
        type(setPin, "1234");
        assertEquals("1234", prefs().getString("pin", ""));
        Intent toSecurity = shadowOf(setPin).getNextStartedActivity();
        assertEquals(Security_Activity.class.getName(), toSecurity.getComponent().getClassName());

        // Built from the intent SetPinActivity sent, so the screen gets whatever extras that
        // intent carries.
        Security_Activity security = Robolectric.buildActivity(Security_Activity.class, toSecurity).setup().get();
        ((EditText) security.findViewById(R.id.editText2)).setText("blue");
        security.findViewById(R.id.button1).performClick();
        // Saving and leaving happen after a delay, so the looper is advanced by one second before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("blue", prefs().getString("Q", ""));
        // "first time" turning false marks the setup as done.
        assertFalse(prefs().getBoolean("first time", true));
        assertEquals(MainActivity.class.getName(), next(security));
        assertTrue(security.isFinishing());
    }

    @Test
    public void differentSecondPinIsRefusedAndAskedAgain() {
        SetPinActivity setPin = Robolectric.setupActivity(SetPinActivity.class);
        type(setPin, "1234");
        // A mismatch shows the not-match status and asks to re-enter. The first PIN is kept, so a
        // third entry equal to it still goes through.
        type(setPin, "4321");
        assertEquals(setPin.getString(R.string.password_not_match),
                ((TextView) setPin.findViewById(R.id.statusMessage)).getText().toString());
        assertEquals(setPin.getString(R.string.re_enter_password),
                ((TextView) setPin.findViewById(R.id.titleBox)).getText().toString());
        assertNull(next(setPin));
        assertFalse(prefs().contains("pin"));
        type(setPin, "1234");
        assertEquals(Security_Activity.class.getName(), next(setPin));
    }

    @Test
    public void answerNeedsTextThenOverlayThenUsageAccess() {
        Security_Activity security = Robolectric.setupActivity(Security_Activity.class);
        EditText answer = security.findViewById(R.id.editText2);
        // An empty answer starts nothing.
        security.findViewById(R.id.button1).performClick();
        assertNull(next(security));

        answer.setText("blue");
        security.findViewById(R.id.button1).performClick();
        // With text but no overlay permission, the tap sends the user to the overlay setting.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", next(security));

        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = (AppOpsManager) security.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is set to ignored, so once overlays are allowed the next tap asks for usage
        // access instead.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), security.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        security.findViewById(R.id.button1).performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", next(security));

        // Even after the delay nothing is saved and the screen stays open: both permissions must
        // be in place before the answer is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(prefs().contains("Q"));
        assertTrue(prefs().getBoolean("first time", true));
        assertFalse(security.isFinishing());
    }
}
