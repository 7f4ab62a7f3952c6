/*
 * Checks the two PIN lock screens, Pin and Pin2, against a stored PIN of "1234" and the security
 * answer "blue". It also supplies lockScreen and answerForgot to PatternUnlockTest. Each screen is
 * opened with a "pkgname" extra naming this app. A right PIN goes to MainActivity and clears the
 * OWN + "pattern" flag, while a wrong one empties the four dots and keeps the flag. The forgot
 * dialog leads to SetPinActivity only after the right answer.
 */
package com.calrelio.application.applock;

import static com.calrelio.application.applock.SetupTest.next;
import static com.calrelio.application.applock.SetupTest.prefs;
import static com.calrelio.application.applock.SetupTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.Activity.Lock.Pin;
import com.calrelio.application.applock.Activity.Lock.Pin2;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PinUnlockTest {
    /**
     * The package name of the generated R class. It serves as this app's package, both in the
     * "pkgname" extra and as the prefix of the per-app flag key.
     */
    static final String OWN = R.class.getPackage().getName();

    /** Opens a lock screen for this app as the splash does. */
    static <T extends Activity> T lockScreen(Class<T> screen) {
        Context context = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, so the screen is fully shown before any tap.
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("pkgname", OWN)).setup().get();
    }

    /** Opens "forgot", gives each answer in turn and taps the dialog's button. */
    static void answerForgot(Activity screen, String... answers) {
        screen.findViewById(R.id.more).performClick();
        // The dialog is fetched once, so every answer in the loop is typed into the same dialog
        // instance and its button1 is tapped after each.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (String answer : answers) {
            ((EditText) dialog.findViewById(R.id.editText2)).setText(answer);
            dialog.findViewById(R.id.button1).performClick();
        }
    }

    @Before
    public void setUp() {
        // Replaces the AsyncTask executor with one that runs each task on the calling thread, so
        // work a screen starts after a full PIN is finished when type returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs().edit().putString("pin", "1234").putString("Q", "blue").putBoolean(OWN + "pattern", true).commit();
    }

    @Test
    public void rightPinOpensMainAndUnlocksThisApp() {
        // Both screens go through identical steps. The flag is set again on each pass because a
        // success clears it.
        for (Class<? extends Activity> screenClass : new Class[] {Pin.class, Pin2.class}) {
            prefs().edit().putBoolean(OWN + "pattern", true).commit();
            Activity screen = lockScreen(screenClass);
            type(screen, "1234");
            assertEquals(MainActivity.class.getName(), next(screen));
            assertFalse(prefs().getBoolean(OWN + "pattern", true));
            assertTrue(screen.isFinishing());
            // unlocking this app itself does not leave a locked app open for the 5.1 service
            assertFalse(screen.getSharedPreferences("AdvanceApplockPreferences", 0).getBoolean("setunlock", false));
        }
    }

    @Test
    public void wrongPinClearsTheDotsAndStaysLocked() {
        for (Class<? extends Activity> screenClass : new Class[] {Pin.class, Pin2.class}) {
            prefs().edit().putBoolean(OWN + "pattern", true).commit();
            Activity screen = lockScreen(screenClass);
            // The last two digits are swapped: the length is right but the value is wrong.
            type(screen, "1243");
            for (int box : new int[] {R.id.pinBox0, R.id.pinBox1, R.id.pinBox2, R.id.pinBox3}) {
                ImageView dot = screen.findViewById(box);
                // Every dot must show empty_dot again, checked through the resource id Robolectric
                // records for the drawable.
                assertEquals(R.drawable.empty_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
            }
            assertNull(next(screen));
            assertFalse(screen.isFinishing());
            assertTrue(prefs().getBoolean(OWN + "pattern", false));
            // The same screen still accepts the right PIN after a miss, so a wrong entry does not
            // lock the screen out.
            type(screen, "1234");
            assertEquals(MainActivity.class.getName(), next(screen));
        }
    }

    @Test
    public void forgotPinNeedsTheSecurityAnswer() {
        for (Class<? extends Activity> screenClass : new Class[] {Pin.class, Pin2.class}) {
            Activity screen = lockScreen(screenClass);
            // A wrong answer and an empty answer are both refused: no screen starts and the lock
            // screen stays open.
            answerForgot(screen, "red", "");
            assertNull(next(screen));
            assertFalse(screen.isFinishing());
            answerForgot(screen, "blue");
            // Only the right answer leads to setting a new PIN, and it also finishes the lock
            // screen and dismisses the dialog.
            assertEquals(SetPinActivity.class.getName(), next(screen));
            assertTrue(screen.isFinishing());
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }
}
