/*
 * Robolectric test of the icon-hiding feature. It turns hiding on through AppIconHideActivity's
 * switch and confirm dialog. It then checks the stored "ishide" flag, that the splash component is
 * disabled and that no launch intent is left. While the icon is hidden, both the secret-code
 * broadcast and dialling the code start MainActivity, and any other number passes through
 * unchanged. Turning hiding off reverses each of these checks, and the back button finishes the
 * screen.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.calrelio.application.applock.Activity.AppIconHideActivity;
import com.calrelio.application.applock.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Hiding the launcher icon, and opening the app by the dial code while it is hidden. */
@RunWith(RobolectricTestRunner.class)
public class AppIconHideTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Result data that the final receiver of the last ordered call broadcast saw; null means a
     * receiver cleared the number, so the call is not placed.
     */
    private String callResult;

    /**
     * Sends the secret-code broadcast to the receiver the manifest names for it (Robolectric
     * registers manifest receivers by action only, so it is addressed); returns the screen started.
     */
    private Intent secretCode() {
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://0000"));
        // Takes the first receiver that the manifest declares for this action and URI.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(code, 0).get(0);
        app.sendBroadcast(code.setClassName(app, receiver.activityInfo.name));
        // Runs queued main-thread work so the receiver has handled the broadcast and any activity
        // start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Dials the number as an ordered outgoing-call broadcast; returns the screen started. */
    private Intent call(String number) {
        // "unset" is always overwritten by the final receiver, so a null afterwards comes from a
        // receiver that cleared the result.
        callResult = "unset";
        // The initial result data is the number itself; receivers may change it, and the anonymous
        // final receiver captures what is left.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        callResult = getResultData();
                    }
                }, null, 0, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void hideUnhideAndDialCode() {
        MainScreenTest.installHome();
        // The launcher component, whose enabled state shows whether the icon is hidden.
        ComponentName splash = new ComponentName(app, app.getPackageName() + ".Activity.Splace_Activity");
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        AppIconHideActivity screen = Robolectric.buildActivity(AppIconHideActivity.class).setup().get();
        screen.hideSwitch.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's lout_rate_us button accepts hiding and closes the dialog.
        confirm.findViewById(R.id.lout_rate_us).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(app.getSharedPreferences("pref", 0).getBoolean("ishide", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(splash));
        assertNull(pm.getLaunchIntentForPackage(app.getPackageName()));

        assertEquals(MainActivity.class.getName(), secretCode().getComponent().getClassName());
        // Dialling the same 0000 code opens MainActivity in a new task.
        Intent opened = call("*#*#0000#*#*");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(callResult);                                // the call itself is not placed
        // Any other number starts nothing and keeps its result data, so that call goes ahead.
        assertNull(call("*#*#1234#*#*"));
        assertEquals("*#*#1234#*#*", callResult);

        screen.hideSwitch.performClick();
        assertFalse(app.getSharedPreferences("pref", 0).getBoolean("ishide", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(splash));
        assertNotNull(pm.getLaunchIntentForPackage(app.getPackageName()));
        // Once the icon is shown again, neither the secret code nor the dial code opens the app.
        assertNull(secretCode());
        assertNull(call("*#*#0000#*#*"));
        assertEquals("*#*#0000#*#*", callResult);

        screen.findViewById(R.id.ic_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
