/*
 * Drives MainActivity under Robolectric to check its tab bar, its Back handling, the exit dialog's
 * rate and exit buttons, and the one-time auto-start dialog that appears when a vendor security
 * package is installed. installHome registers a default home activity and makes paused AsyncTasks
 * run inline; setUp calls it before each test, and LockServiceTest and MediaTestSupport reuse it.
 * Dialogs are found through shownDialogWith by a view they contain, and tab icons are compared by
 * the drawable resource they were loaded from.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.calrelio.application.applock.Activity.MainActivity;

import app.lock.widget.autostart.AutoStartHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPackageManager;

/** The main screen's tabs, Back, the exit dialog and the one-time auto-start dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A home app that resolves, which the App lock tab's loader needs. */
    static void installHome() {
        // The home entry is both installed as a package and resolvable for ACTION_MAIN with
        // CATEGORY_HOME, so package lookups and home resolution both find it.
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo home = new PackageInfo();
        home.packageName = "com.example.home";
        pm.installPackage(home);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.home";
        ri.activityInfo.name = "com.example.home.Home";
        ri.activityInfo.applicationInfo = home.applicationInfo;
        // isDefault marks this entry as the chosen home app; LockServiceTest.noDefaultHome
        // replaces it with several non-default entries to cover the chooser case.
        ri.isDefault = true;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), ri);
        // Running every paused AsyncTask with Runnable::run makes background work finish
        // synchronously on the calling thread, so results are in place after setup() or idle();
        // the setting is global, and LockServiceTest later swaps in an executor that drops tasks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Before
    public void setUp() {
        installHome();
    }

    /** The showing dialog that holds the given view, or null. */
    private static Dialog shownDialogWith(int viewId) {
        // The recorded list may hold dialogs that were already dismissed, so isShowing filters
        // them out; matching by a contained view id tells the exit dialog (lout_exit) apart from
        // the auto-start dialog (switch1).
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId gives the resource the drawable was inflated from, which separates a
        // selected icon such as sel_lock_photo from its unselected form.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsBackAndExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Four pages: App Lock at 0, then Photo, Video and Setting.
        assertEquals(4, main.vp.getAdapter().getCount());
        assertNull(shownDialogWith(R.id.switch1)); // no vendor security app

        // Each row is {tab button, expected page, expected selected icon}; for example clicking
        // video_lock must show page 2, the title "Video" and sel_lock_video on img_tab_icon[2],
        // while tab 0 keeps its plain lock_app icon.
        int[][] tabs = {{R.id.photo_lock, 1, R.drawable.sel_lock_photo}, {R.id.video_lock, 2, R.drawable.sel_lock_video},
                {R.id.setting_lock, 3, R.drawable.sel_lock_setting}};
        String[] titles = {"Photo", "Video", "Setting"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i][1], main.vp.getCurrentItem());
            assertEquals(titles[i], main.counterText.getText().toString());
            assertEquals(tabs[i][2], icon(main.img_tab_icon[tabs[i][1]]));
            assertEquals(R.drawable.lock_app, icon(main.img_tab_icon[0]));
        }

        // Off page 0, Back returns to App Lock instead of showing the exit dialog; the last tab
        // visited was Setting, so tab 3 reverts to lock_setting and tab 0 takes se_lock_app.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialogWith(R.id.lout_exit));
        assertEquals(0, main.vp.getCurrentItem());
        assertEquals("App Lock", main.counterText.getText().toString());
        assertEquals(R.drawable.se_lock_app, icon(main.img_tab_icon[0]));
        assertEquals(R.drawable.lock_setting, icon(main.img_tab_icon[3]));

        // On page 0, Back opens the exit dialog.
        main.onBackPressed();
        Dialog exit = shownDialogWith(R.id.lout_exit);
        // Rate starts an ACTION_VIEW intent for the store listing built from the app's own package
        // name.
        exit.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        exit.findViewById(R.id.lout_exit).performClick();
        assertTrue(main.isFinishing());
        assertFalse(exit.isShowing());
    }

    @Test
    public void autoStartDialogShowsOnceWithVendorSecurityApp() {
        PackageInfo miui = new PackageInfo();
        miui.packageName = "com.miui.securitycenter";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(miui);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog autoStart = shownDialogWith(R.id.switch1);
        assertTrue(autoStart.isShowing());
        // Toggling the switch starts that vendor's auto-start screen, dismisses the dialog and
        // writes "autostart" as false; the default of true in getBoolean makes the assertion fail
        // if the key was never written.
        autoStart.findViewById(R.id.switch1).performClick();
        Intent vendor = shadowOf(main).getNextStartedActivity();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", vendor.getComponent().getClassName());
        assertFalse(autoStart.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("autostart", true));

        // Clearing the recorded dialogs means the second launch is judged only by what it shows
        // itself; with "autostart" stored as false, no dialog appears.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shownDialogWith(R.id.switch1));
    }

    @Test
    public void rateFallsBackToWebListingAndAutoStartSkipsMissingScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);                    // starting an unknown screen throws
        // Only this web listing URI is given a handler, so when the store intent cannot resolve,
        // rate must fall back to it under checkActivities.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        shownDialogWith(R.id.lout_exit).findViewById(R.id.rate).performClick();   // no store app
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());

        for (String vendor : new String[]{"com.miui.securitycenter", "com.huawei.systemmanager"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = vendor;
            pm.installPackage(info);
        }
        // Both vendor packages are installed but neither has a registered screen, so the helper
        // reports false instead of starting anything.
        assertFalse(AutoStartHelper.getInstance().requestAutoStartPermission(main));   // no screen of theirs
        ComponentName protect = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity");
        // Once only the second vendor's protect screen exists, the helper returns true and starts
        // exactly that component, so a missing screen for one installed vendor does not stop it
        // opening another's.
        pm.addActivityIfNotPresent(protect);
        assertTrue(AutoStartHelper.getInstance().requestAutoStartPermission(main));
        assertEquals(protect, shadowOf(main).getNextStartedActivity().getComponent());
    }
}
