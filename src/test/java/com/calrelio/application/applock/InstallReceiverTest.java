/*
 * Checks how the app reacts to package added and removed broadcasts. With MainActivity set up, a
 * new app gets an "applock" row in BannerDatabase, and a dialog offers to lock it. Choosing lock
 * adds a row to PackageDatabase's "getapppackage" table and sets the "applock" flag to "1";
 * removing the app deletes both rows. Another test checks that notification 12 is replaced when
 * this process reports IMPORTANCE_FOREGROUND_SERVICE but not when it reports
 * IMPORTANCE_FOREGROUND. The last checks that lockServic writes "Lock" for a new package only
 * while "autolock" is on.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrelio.application.applock.Activity.MainActivity;

import app.lock.widget.BannerDatabase;
import app.lock.widget.PackageDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

/** A newly installed app, as AppInstallReceiver (registered by MainActivity) and YourReceiver (by lockServic) see it. */
@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    Application context;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        MainScreenTest.installHome();
    }

    /** The system installs (or removes) the app and tells the registered receivers. */
    void broadcast(String action, String pkg, String label) {
        // A null label skips the install, which suits removals: the package is not put back into
        // the shadow PackageManager.
        if (label != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // The package name travels as the scheme-specific part of a package: URI, the form the
        // platform uses for these broadcasts.
        context.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The flags stored for pkg in a table ("applock" or "getapppackage"), one character a row. */
    String flags(String table, String pkg) {
        // "applock" selects BannerDatabase; any other name is queried in PackageDatabase.
        SQLiteDatabase db = table.equals("applock") ? new BannerDatabase(context).open().database
                : new PackageDatabase(context).open().database;
        try (Cursor cursor = db.query(table, new String[] {"flag"}, "packagename=?", new String[] {pkg}, null, null, null)) {
            StringBuilder flags = new StringBuilder();
            while (cursor.moveToNext()) flags.append(cursor.getString(0));
            return flags.toString();
        }
    }

    @Test
    public void newAppIsListedAndOfferedForLockingAndForgottenWhenRemoved() {
        prefs.edit().putString("pin", "1234").commit();
        // Drawing over other apps is allowed in this test, and the lock prompt is expected to
        // appear.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();

        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", "Chat");
        // Before the user answers, the new app already has one "applock" row with flag "0".
        assertEquals("0", flags("applock", "com.example.chat"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Lock Chat?", ((TextView) prompt.findViewById(R.id.tvAppNmae)).getText().toString());
        // tvlovck is the lock choice: it closes the prompt and writes "1" in both tables.
        prompt.findViewById(R.id.tvlovck).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("1", flags("getapppackage", "com.example.chat"));
        assertEquals("1", flags("applock", "com.example.chat"));

        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", "Notes");
        prompt = ShadowDialog.getLatestDialog();
        assertEquals("Lock Notes?", ((TextView) prompt.findViewById(R.id.tvAppNmae)).getText().toString());
        prompt.findViewById(R.id.tvlater).performClick();
        assertFalse(prompt.isShowing());
        // Choosing later adds no "getapppackage" row and leaves the "applock" flag at "0".
        assertEquals("", flags("getapppackage", "com.example.notes"));
        assertEquals("0", flags("applock", "com.example.notes"));

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", null);
        // Removal deletes the rows in both tables.
        assertEquals("", flags("getapppackage", "com.example.chat"));
        assertEquals("", flags("applock", "com.example.chat"));
    }

    @Test
    public void installAlertIsPostedWhileTheUserIsInAnotherApp() {
        prefs.edit().putInt("app_install_alert", 1).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager.RunningAppProcessInfo own =
                new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        // The shadow returns this same object, so the importance changes below take effect for
        // each broadcast that follows.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification MainActivity's setup already posted under id 12 is kept, so it can be
        // compared by identity after the first broadcast.
        Notification ongoing = shadowOf(notifications).getNotification(12);     // the app's own

        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;    // this app in front
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", "Chat");
        // The same object means nothing new was posted while this app was in front.
        assertSame(ongoing, shadowOf(notifications).getNotification(12));
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;   // another app in front
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", "Notes");
        // The custom content view is inflated into a FrameLayout so its title text can be read.
        TextView title = shadowOf(notifications).getNotification(12).contentView
                .apply(context, new FrameLayout(context)).findViewById(R.id.title);
        assertEquals("Notes is safe", title.getText().toString());
    }

    @Test
    public void lockServiceMarksANewAppLockedOnlyWhileAutolockIsOn() {
        ServiceController<lockServic> controller = Robolectric.buildService(lockServic.class).create();
        // The service's timer is cancelled straight after creation so only the install receiver
        // acts during the test.
        controller.get().checkTimer.cancel();

        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", "Chat");
        // The flag is stored in default preferences under the package name itself.
        assertEquals("Lock", prefs.getString("com.example.chat", ""));
        prefs.edit().putBoolean("autolock", false).commit();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", "Notes");
        assertFalse(prefs.contains("com.example.notes"));
        // Destroying the service ends its lifecycle once the checks are done.
        controller.destroy();
    }
}
