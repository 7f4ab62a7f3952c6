/*
 * Checks that a recognised fingerprint on the PIN screen (Pin) or the pattern screen
 * (PattenActivity) acts exactly like entering the right code, and that it does nothing once "fp"
 * is false. setUp stores both a PIN and a pattern hash. touchSensor sets this app's OWN +
 * "pattern" flag, opens the chosen screen through PinUnlockTest.lockScreen and calls its
 * FingerprintCallback success method directly. Each test loops over both screens, so the flag is
 * written again before every opening.
 */
package com.calrelio.application.applock;

import static com.calrelio.application.applock.PatternSetTest.hash;
import static com.calrelio.application.applock.PinUnlockTest.OWN;
import static com.calrelio.application.applock.PinUnlockTest.lockScreen;
import static com.calrelio.application.applock.SetupTest.next;
import static com.calrelio.application.applock.SetupTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.Activity.Lock.PattenActivity;
import com.calrelio.application.applock.Activity.Lock.Pin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric has no AndroidKeyStore: the screens' fingerprint success callback is driven directly. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Before
    public void setUp() {
        // Both codes are stored so either screen has one to compare against; hash(0, 1, 2, 5)
        // gives the pattern in the form PatternSetTest writes it.
        prefs().edit().putString("pin", "1234").putString("pass", hash(0, 1, 2, 5)).commit();
    }

    /** Opens the PIN (pattern: false) or the pattern screen for this app and reports a recognised finger. */
    private static Activity touchSensor(boolean pattern) {
        // This is set before every opening because a successful unlock stores it as false, which
        // the first test checks after the PIN screen and before the pattern screen.
        prefs().edit().putBoolean(OWN + "pattern", true).commit();
        if (pattern) {
            PattenActivity screen = lockScreen(PattenActivity.class);
            // FingerprintCallback is an inner class, so it is created on the screen instance
            // itself. The success method is called with no authentication result object.
            screen.new FingerprintCallback(screen).onAuthenticationSucceeded(null);
            return screen;
        }
        Pin screen = lockScreen(Pin.class);
        screen.new FingerprintCallback(screen).onAuthenticationSucceeded(null);
        return screen;
    }

    @Test
    public void fingerprintUnlocksLikeTheRightCode() {
        for (boolean pattern : new boolean[] {false, true}) {
            Activity screen = touchSensor(pattern);
            assertEquals(MainActivity.class.getName(), next(screen));
            assertTrue(screen.isFinishing());
            // The default is true, so this passes only if the flag was written as false; removing
            // the key would fail it.
            assertFalse(prefs().getBoolean(OWN + "pattern", true));
        }
    }

    @Test
    public void fingerprintDoesNothingWhenTurnedOff() {
        prefs().edit().putBoolean("fp", false).commit();
        for (boolean pattern : new boolean[] {false, true}) {
            Activity screen = touchSensor(pattern);
            assertNull(next(screen));
            assertFalse(screen.isFinishing());
            // Here the default is false, so the flag must still be stored as true: a refused
            // fingerprint leaves the app needing unlock.
            assertTrue(prefs().getBoolean(OWN + "pattern", false));
        }
    }
}
