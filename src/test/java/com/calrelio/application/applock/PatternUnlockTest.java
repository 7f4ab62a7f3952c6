/*
 * Runs the same three checks on both pattern lock screens, each opened through
 * PinUnlockTest.lockScreen as if this app itself were being locked. setUp stores the hash of dots
 * 0, 4, 8, 5 as "pass", turns "p" on and sets "blue" as the security answer. Every drawing and
 * answer is judged against those values. The OWN + "pattern" flag is set before a screen opens and
 * read back afterwards, to see whether a right pattern cleared it.
 */
package com.calrelio.application.applock;

import static com.calrelio.application.applock.PatternSetTest.draw;
import static com.calrelio.application.applock.PatternSetTest.hash;
import static com.calrelio.application.applock.PinUnlockTest.OWN;
import static com.calrelio.application.applock.PinUnlockTest.answerForgot;
import static com.calrelio.application.applock.PinUnlockTest.lockScreen;
import static com.calrelio.application.applock.SetupTest.next;
import static com.calrelio.application.applock.SetupTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.Activity.Lock.InsertPatternActivity;
import com.calrelio.application.applock.Activity.Lock.PattenActivity;
import com.calrelio.application.applock.Activity.Lock.PattenActivity2;
import com.calrelio.application.applock.utills.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PatternUnlockTest {
    /**
     * Both screens are looked up through the same view ids, lock_pattern_view2 and more, so each
     * loop can treat them alike.
     */
    static final Class<?>[] SCREENS = {PattenActivity.class, PattenActivity2.class};

    @Before
    public void setUp() {
        prefs().edit().putString("pass", hash(0, 4, 8, 5)).putBoolean("p", true).putString("Q", "blue").commit();
    }

    @Test
    public void rightPatternOpensMainAndUnlocksThisApp() {
        for (Class<?> screenClass : SCREENS) {
            // The flag is set again on every pass, because a success on the first screen clears it
            // and the second screen's check depends on it.
            prefs().edit().putBoolean(OWN + "pattern", true).commit();
            Activity screen = lockScreen(screenClass.asSubclass(Activity.class));
            draw(screen.findViewById(R.id.lock_pattern_view2), 0, 4, 8, 5);
            assertEquals(MainActivity.class.getName(), next(screen));
            assertFalse(prefs().getBoolean(OWN + "pattern", true));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void wrongPatternIsMarkedAndClearedAndStaysLocked() {
        for (Class<?> screenClass : SCREENS) {
            prefs().edit().putBoolean(OWN + "pattern", true).commit();
            Activity screen = lockScreen(screenClass.asSubclass(Activity.class));
            LockPatternView view = screen.findViewById(R.id.lock_pattern_view2);
            // Only the last dot differs, 7 instead of 5, so the drawing has the right length and
            // start but a different hash.
            draw(view, 0, 4, 8, 7);
            assertEquals(LockPatternView.DisplayMode.Wrong, view.displayMode);
            // After a wrong drawing the view's pattern is emptied, nothing starts, and the flag
            // stays set.
            assertTrue(view.pattern.isEmpty());
            assertNull(next(screen));
            assertFalse(screen.isFinishing());
            assertTrue(prefs().getBoolean(OWN + "pattern", false));
        }
    }

    @Test
    public void forgotPatternNeedsTheSecurityAnswer() {
        for (Class<?> screenClass : SCREENS) {
            Activity screen = lockScreen(screenClass.asSubclass(Activity.class));
            // A wrong answer and then an empty one both leave the screen in place with no activity
            // started.
            answerForgot(screen, "red", "");
            assertNull(next(screen));
            answerForgot(screen, "blue");
            // The right answer sends the user to draw a new pattern, finishes the lock screen and
            // closes the dialog.
            assertEquals(InsertPatternActivity.class.getName(), next(screen));
            assertTrue(screen.isFinishing());
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }
}
