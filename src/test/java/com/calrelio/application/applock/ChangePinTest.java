/*
 * Drives the PIN change flow end to end under Robolectric. A PIN is already stored and "first
 * time" is false, so entering a new four-digit code twice on SetPinActivity must save it. The
 * switch to ChangePasswordDoneActivity must come only after a delay, and tapping the done screen's
 * tick must then lead to MainActivity.
 */
package com.calrelio.application.applock;

import static com.calrelio.application.applock.SetupTest.next;
import static com.calrelio.application.applock.SetupTest.prefs;
import static com.calrelio.application.applock.SetupTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChangePinTest {

    @Test
    public void newPinLeadsToDoneThenMain() {
        // AsyncTask work runs inline on the calling thread, so any background save has finished
        // before the stored PIN is read back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs().edit().putBoolean("first time", false).putString("pin", "1111").commit();
        SetPinActivity setPin = Robolectric.setupActivity(SetPinActivity.class);
        type(setPin, "2580");
        type(setPin, "2580");
        assertEquals("2580", prefs().getString("pin", ""));
        // Nothing has started yet. Together with the one-second idle below, this pins the move to
        // the done screen as posted with a delay of at most that long.
        assertNull(next(setPin));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent toDone = shadowOf(setPin).getNextStartedActivity();
        assertEquals(ChangePasswordDoneActivity.class.getName(), toDone.getComponent().getClassName());
        assertTrue(setPin.isFinishing());

        // The done screen is built from the very intent SetPinActivity sent, so it sees whatever
        // extras that screen put on it.
        ChangePasswordDoneActivity done = Robolectric.buildActivity(ChangePasswordDoneActivity.class, toDone).setup().get();
        done.findViewById(R.id.ivDone).performClick();
        assertEquals(MainActivity.class.getName(), next(done));
        assertTrue(done.isFinishing());
    }
}
