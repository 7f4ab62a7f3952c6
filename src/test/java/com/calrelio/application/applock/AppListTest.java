/*
 * Robolectric tests of MainActivity's app list. setUp installs four fake launchable packages, and
 * the list is expected to show Atlas, Maps and Zebra, sorted by label. listsFiltersAndLocksApps
 * checks that search ignores case, that a tick stores "Lock" under the package name and an untick
 * stores the package name itself, and that ticks survive a new activity. It also checks that a
 * tick shows a dialog that closes after a second when no ad loads. searchAndTurnWhileLoading holds
 * back the background loads so that a search is typed and the screen recreated before the list
 * fills.
 */
package com.calrelio.application.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelio.application.applock.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The App lock tab lists launchable apps by label, filters them, and stores ticks as locks. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * Registers a package with the given label and a .Main activity filtered for MAIN and
     * LAUNCHER, which makes it count as launchable.
     */
    static void installLaunchable(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Before
    public void setUp() {
        MainScreenTest.installHome();
        // Package names and labels run in opposite orders (zeta is Atlas, alpha is Zebra), so the
        // expected Atlas, Maps, Zebra order shows sorting by label.
        installLaunchable("com.example.zeta", "Atlas");
        installLaunchable("com.example.maps", "Maps");
        installLaunchable("com.example.home", "Home");
        installLaunchable("com.example.alpha", "Zebra");
    }

    private static ListView shownList(MainActivity main) {
        // Idling the main looper lets pending list work finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.installed_app_list);
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Reads only the rows that the ListView has laid out as children.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name_tv)).getText().toString());
        }
        return labels;
    }

    @Test
    public void listsFiltersAndLocksApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = shownList(main);
        assertEquals(Arrays.asList("Atlas", "Maps", "Zebra"), labels(list));

        EditText search = main.findViewById(R.id.searchBox);
        search.setText("MA");
        list = shownList(main);
        assertEquals(Arrays.asList("Maps"), labels(list));
        search.setText("");
        list = shownList(main);
        assertEquals(Arrays.asList("Atlas", "Maps", "Zebra"), labels(list));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Child 1 is Maps in the unfiltered, sorted list.
        CheckBox maps = list.getChildAt(1).findViewById(R.id.checkBoxEdit);
        maps.performClick();
        assertEquals("Lock", prefs.getString("com.example.maps", null));
        maps.performClick();
        // Unticking writes the package name back as its value, which is also the default
        // LockCheckTask reads, so the app is no longer covered.
        assertEquals("com.example.maps", prefs.getString("com.example.maps", null));
        maps.performClick();

        // A fresh activity must restore the checks from prefs: Maps ticked, Atlas not.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = shownList(main);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkBoxEdit)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBoxEdit)).isChecked());

        list.getChildAt(0).findViewById(R.id.checkBoxEdit).performClick();   // every fourth tick offers an ad
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the clock one second lets the dialog's wait run out, and the lock is still
        // saved afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());           // no ad: the wait ends
        assertEquals("Lock", prefs.getString("com.example.zeta", null));
    }

    /** A search typed, and the screen turned, while the apps still load: the list then shows the matches. */
    @Test
    public void searchAndTurnWhileLoading() {
        List<Runnable> loads = new ArrayList<>();
        // Background loads are queued in loads instead of being run, so the list stays empty while
        // the search is typed and the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) main.get().findViewById(R.id.searchBox)).setText("MA");
        // The queued loads run only after the recreate; the recreated screen must still show only
        // the matches for "MA".
        main.recreate();
        while (!loads.isEmpty()) loads.remove(0).run();
        assertEquals(Arrays.asList("Maps"), labels(shownList(main.get())));
    }
}
