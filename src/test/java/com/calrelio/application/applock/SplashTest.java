/*
 * Robolectric tests that start the app's launcher activity the way a home screen would and check
 * where it hands off. Each test goes through launch(), which builds the activity named by the
 * package's launch intent and then advances the main looper 3.5 seconds so that delayed work
 * posted during start-up gets to run. The outcome depends on the default SharedPreferences, where
 * "first time" and "p" choose between PIN setup, PIN lock and pattern lock, and on the shadowed
 * network state, which brings up the offline dialogs. Dialog clicks are followed by idling the
 * main looper so their handlers run before the assertions.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrelio.application.applock.Activity.Lock.PattenActivity;
import com.calrelio.application.applock.Activity.Lock.Pin;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Starts the manifest's launcher activity as the launcher does and lets the splash time pass. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, and its class name is loaded
        // by reflection, so these tests follow whichever activity the manifest marks as the
        // launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs every main-looper task due within 3.5 seconds, so a delayed handoff that falls
        // inside that window has already started its next activity when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return splash;
    }

    @Test
    public void firstRunLeadsToPinSetup() throws Exception {
        Activity splash = launch();
        // Notification id 12 must already be posted. The bit test passes only if it was built as
        // ongoing, meaning the user cannot swipe it away.
        Notification ongoing = shadowOf((NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once per started activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SetPinActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunsLockThisAppWithPinOrPattern() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before launch() reads the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first time", false).commit();
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(Pin.class.getName(), next.getComponent().getClassName());
        assertEquals(context.getPackageName(), next.getStringExtra("pkgname"));

        // "first time" is still false from the run above, so only "p" changes, and it alone
        // switches the lock screen from PIN to pattern.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("p", true).commit();
        next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(PattenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(context.getPackageName(), next.getStringExtra("pkgname"));
    }

    @Test
    public void offlineOffersWifiSettingsOrExit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected, so the app finds no usable connection and
        // shows the offline dialog instead of moving on.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Activity splash = launch();
        AlertDialog connect = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(connect).contains("Would you connect to internet"));
        // While offline, no next screen is started even after the 3.5 second idle.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        connect.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the click and any work it posts finish, so the exit dialog is showing before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are sure you want to exit?", message(exit));
        // Declining to connect only asks for confirmation; the activity stays open until exit is
        // confirmed.
        assertFalse(splash.isFinishing());

        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());

        // The network shadow is unchanged, so a fresh launch shows a new offline dialog, and
        // getLatestDialog now returns that dialog.
        Activity again = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(again).getNextStartedActivity().getAction());
    }

    /**
     * Reads the standard message TextView of a shown AlertDialog, which holds the text passed to
     * setMessage.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
