/*
 * Exercises hiding photos end to end under Robolectric. Picking photos in ChoosePhotos moves them
 * into PhotoStorage.PHOTO_DIRECTORY, records each original path in MediaDatabase under the bare
 * file name, and drops the row from the fake MediaStore "images" table. HiddenPhotosFragment then
 * lists the hidden copies and unhides them from its own grid or from FullScreenImage.
 * MediaTestSupport helpers write files, add media rows, open the main screen on a tab and follow
 * started activities. The remaining tests cover name clashes, missing or blocked folders, storage
 * permission prompts, selection mode and rotating the screen while tabs load.
 */
package com.calrelio.application.applock;

import static com.calrelio.application.applock.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.calrelio.application.applock.Activity.ChooseVideos;
import com.calrelio.application.applock.Activity.Hide.ChoosePhotos;
import com.calrelio.application.applock.Activity.Hide.FullScreenImage;
import com.calrelio.application.applock.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.lock.widget.MediaDatabase;
import app.melvotix.MelvoTixFragment;
import app.melvotix.HiddenPhotosFragment;
import app.melvotix.PhotoStorage;
import app.util.prefs.PrefsUtil;

/** Hide photos from the Photo tab, list and open them, and put them back. */
@RunWith(RobolectricTestRunner.class)
public class HidePhotosTest {

    /**
     * Gives the path a photo is expected to have once hidden: the hidden folder plus the bare file
     * name. For example, ".../DCIM/a.png" maps to PHOTO_DIRECTORY + "a.png", so the source folder
     * is kept only in MediaDatabase.
     */
    static String hidden(String path) {
        return PhotoStorage.PHOTO_DIRECTORY + new File(path).getName();
    }

    @Test
    public void hideListOpenAndRestorePhotos() throws Exception {
        MediaProvider media = media();
        // Three photos are written and registered as "images" rows. Only the first two tiles are
        // picked later, so the final check also covers a photo that was never hidden.
        List<String> photos = addMedia(media, "images", PhotoStorage.PHOTO_DIRECTORY, "a.png", "b.png", "c.png");
        ActivityController<MainActivity> main = openTab(R.id.photo_lock);
        HiddenPhotosFragment tab = fragment(main.get(), HiddenPhotosFragment.class);

        tab.addButton.performClick();
        idle(1000);
        ChoosePhotos chooser = follow(main, ChoosePhotos.class);
        assertEquals(new HashSet<>(photos), listed(chooser.gridView));

        chooser.lockButton.performClick();
        // Locking with nothing picked must only show the toast and leave the chooser open.
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        chooser.gridView.getChildAt(0).performClick();
        chooser.gridView.getChildAt(1).performClick();
        chooser.lockButton.performClick();
        // The first lock shows a confirmation dialog, and its tvOK accepts it. Compare
        // sameNameFromTwoFoldersKeepsBoth, where "photo_hide" is preset and no dialog is answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        idle(0);
        assertTrue(chooser.isFinishing());
        // The picked files are read back from the adapter's first two items because tiles 0 and 1
        // were the ones tapped.
        List<String> picked = Arrays.asList((String) chooser.gridView.getAdapter().getItem(0), (String) chooser.gridView.getAdapter().getItem(1));
        MediaDatabase db = new MediaDatabase(RuntimeEnvironment.getApplication());
        db.open();
        for (String path : picked) {
            assertTrue(new File(hidden(path)).exists());
            assertFalse(new File(path).exists());
            // The database maps the bare name back to the full original path; unhiding uses this
            // record to find where the file goes back.
            assertEquals(path, db.getImagePath(new File(path).getName()));
            assertFalse(media.tables.get("images").contains(path));
        }

        back(main);
        // Back on the tab, the grid must show exactly the two hidden copies and nothing else.
        assertEquals(new HashSet<>(Arrays.asList(hidden(picked.get(0)), hidden(picked.get(1)))), listed(tab.photoGrid));

        tab.photoGrid.getChildAt(0).performClick();
        idle(1000);
        FullScreenImage full = follow(main, FullScreenImage.class);
        ArrayList<String> shown = (ArrayList<String>) full.getIntent().getSerializableExtra("MediaObjects");
        // The Position extra indexes the MediaObjects list to find which hidden file was opened. A
        // missing extra gives -1, and get then throws.
        String opened = shown.get(full.getIntent().getIntExtra("Position", -1));
        assertEquals(listed(tab.photoGrid), new HashSet<>(shown));
        full.pager.getChildAt(0).findViewById(R.id.unlockImagebutton).performClick();
        // After unhiding, the record reads as the empty string rather than the old path.
        assertEquals("", db.getImagePath(new File(opened).getName()));
        // The photo must reappear under its own name in the folder the photos were written to,
        // taken here from the first original.
        assertTrue(new File(new File(photos.get(0)).getParent(), new File(opened).getName()).exists());
        idle(0);
        full.pager.getChildAt(0).findViewById(R.id.ivclose).performClick();
        assertTrue(full.isFinishing());

        back(main);
        // Of the two hidden photos, one was just unhidden in full screen, so one tile remains.
        assertEquals(1, tab.photoGrid.getAdapter().getCount());
        // A long click enters selection mode with that tile selected and brings up the unlock
        // button.
        tab.photoGrid.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, tab.unlockButton.getVisibility());
        tab.unlockButton.performClick();
        idle(1000);
        for (String path : picked) assertTrue(new File(path).exists());
        // With nothing hidden any more, the empty-state layout shows.
        assertEquals(View.VISIBLE, tab.noDataLayout.getVisibility());
        // All three "images" rows are back, so unhiding also returns the photos to the fake
        // MediaStore.
        assertTrue(media.tables.get("images").containsAll(photos));
    }

    /** Two photos of one name from two folders are both hidden, each recorded with its own folder. */
    @Test
    public void sameNameFromTwoFoldersKeepsBoth() throws Exception {
        // Runs the hide work inline so the files and records exist as soon as the lock button
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File root = root(PhotoStorage.PHOTO_DIRECTORY);
        // Both files are named a.png but sit in different folders, so one must take another name
        // in the hidden folder or it would overwrite the other.
        List<String> photos = Arrays.asList(write(new File(root, "DCIM/a.png")), write(new File(root, "Download/a.png")));
        media().tables.put("images", new ArrayList<>(photos));
        // With "photo_hide" already set, the lock goes ahead without the confirmation dialog the
        // first test has to accept.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "photo_hide", "1");
        ChoosePhotos chooser = Robolectric.buildActivity(ChoosePhotos.class).setup().get();
        chooser.gridView.getChildAt(0).performClick();
        chooser.gridView.getChildAt(1).performClick();
        chooser.lockButton.performClick();
        idle(0);
        MediaDatabase db = new MediaDatabase(RuntimeEnvironment.getApplication());
        db.open();
        HashSet<String> recorded = new HashSet<>();
        // Each file in the hidden folder is looked up by its own name. The set must hold both
        // originals, so neither the files nor the records replaced one another.
        for (String name : new File(PhotoStorage.PHOTO_DIRECTORY).list()) recorded.add(db.getImagePath(name));
        assertEquals(new HashSet<>(photos), recorded);
    }

    /** After unlocking the selected photo, a tap on the photo left opens it. */
    @Test
    public void unlockEndsSelection() throws Exception {
        root(PhotoStorage.PHOTO_DIRECTORY);
        write(new File(PhotoStorage.PHOTO_DIRECTORY, "p.png"));
        write(new File(PhotoStorage.PHOTO_DIRECTORY, "q.png"));
        media();
        ActivityController<MainActivity> main = openTab(R.id.photo_lock);
        HiddenPhotosFragment tab = fragment(main.get(), HiddenPhotosFragment.class);

        // Selects tile 0. Once unlocked, selection mode must be over, so the plain click below
        // opens FullScreenImage instead of toggling a selection.
        tab.photoGrid.getChildAt(0).performLongClick();
        tab.unlockButton.performClick();
        idle(1000);
        assertEquals(1, tab.photoGrid.getAdapter().getCount());
        tab.photoGrid.getChildAt(0).performClick();
        idle(1000);
        assertEquals(FullScreenImage.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user answers the permission screen the activity started last with "allow". */
    static void allow(MainActivity main) {
        // The runtime permission request shows up as a started activity, and its extras name the
        // permissions asked for.
        Intent asked = shadowOf(main).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(names));
        // The grant is made before the result is delivered, so a permission check in the result
        // handler already sees it.
        shadowOf(main.getApplication()).grantPermissions(names);
        // The result is delivered to the activity the way the system dialog would return it, with
        // the platform's extra keys for names and results.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        idle(0);
    }

    /** A new user is asked for storage before the hidden photos are listed; later, without it, + asks again before the chooser. */
    @Test
    public void storageIsAskedForBeforeListAndChooser() throws Exception {
        root(PhotoStorage.PHOTO_DIRECTORY);
        String kept = write(new File(PhotoStorage.PHOTO_DIRECTORY, "k.png"));
        ActivityController<MainActivity> main = start();
        HiddenPhotosFragment tab = fragment(main.get(), HiddenPhotosFragment.class);
        // No adapter is set before storage is granted, so the hidden photos are not listed until
        // the user allows it.
        assertNull(tab.photoGrid.getAdapter());
        allow(main.get());
        assertEquals(Collections.singleton(kept), listed(tab.photoGrid));

        main.get().findViewById(R.id.photo_lock).performClick();
        idle(0);
        // Revoking after the first grant means the + button must check the permission again on
        // each press instead of relying on the earlier answer.
        shadowOf(main.get().getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // revoked in Settings
        tab.addButton.performClick();
        idle(1000);
        allow(main.get());
        // Only after this second grant does the chooser start.
        assertEquals(ChoosePhotos.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Full-screen unhide keeps a photo whose folder cannot be made, and replaces no file of the same name. */
    @Test
    public void fullScreenUnhideLosesNoPhoto() throws Exception {
        File root = root(PhotoStorage.PHOTO_DIRECTORY);
        String x = write(new File(PhotoStorage.PHOTO_DIRECTORY, "x.png"));
        String y = write(new File(PhotoStorage.PHOTO_DIRECTORY, "y.png"));
        // A plain file named Gone makes it impossible to create the Gone folder that x's record
        // points at, so restoring x must fail.
        assertTrue(new File(root, "Gone").createNewFile()); // a file now stands where x's folder was
        File newer = new File(root, "DCIM/y.png");
        newer.getParentFile().mkdirs();
        Files.write(newer.toPath(), new byte[]{1});
        MediaDatabase db = new MediaDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertImage("x.png", root + "/Gone/x.png");
        // y's recorded original is the path where newer, a different one-byte file, already sits.
        db.insertImage("y.png", newer.getPath());
        media();
        FullScreenImage full = Robolectric.buildActivity(FullScreenImage.class, new Intent(RuntimeEnvironment.getApplication(), FullScreenImage.class)
                .putExtra("MediaObjects", new ArrayList<>(Arrays.asList(x, y)))).setup().get();

        full.pager.getChildAt(0).findViewById(R.id.unlockImagebutton).performClick();
        // The failed restore must keep the hidden copy and, as checked next, keep its record so it
        // can be tried again.
        assertTrue(new File(x).exists());
        assertEquals(root + "/Gone/x.png", db.getImagePath("x.png"));
        full.pager.getChildAt(1).findViewById(R.id.unlockImagebutton).performClick();
        // newer still holds its single byte, so y was not written over it. The folder's two
        // entries show y was restored beside it under another name.
        assertEquals(1, newer.length());
        assertEquals(2, newer.getParentFile().list().length);
    }

    /** The screen turned while the photo and video tabs load: the new tabs list the hidden files. */
    @Test
    public void turnWhileLoading() throws Exception {
        root(PhotoStorage.PHOTO_DIRECTORY);
        String photo = write(new File(PhotoStorage.PHOTO_DIRECTORY, "k.png"));
        String video = write(new File(ChooseVideos.VIDEOS_DIR, "k.mp4"));
        // Storage is granted up front so neither tab stops to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreenTest.installHome();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued instead of run, so the loads started by the first fragments are
        // still pending when recreate() replaces the activity.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.photo_lock).performClick();
        main.recreate();
        while (!loads.isEmpty()) loads.remove(0).run();
        idle(0);
        assertEquals(Collections.singleton(photo), listed(fragment(main.get(), HiddenPhotosFragment.class).photoGrid));
        assertEquals(Collections.singleton(video), listed(fragment(main.get(), MelvoTixFragment.class).videoGrid));
    }

    /** Unticking the last tile leaves selection; unlock recreates a recorded folder that is gone, uses the storage root without a record, and replaces no file. */
    @Test
    public void unlockRecreatesFolderOrFallsBackToRoot() throws Exception {
        File root = root(PhotoStorage.PHOTO_DIRECTORY);
        write(new File(PhotoStorage.PHOTO_DIRECTORY, "x.png"));
        write(new File(PhotoStorage.PHOTO_DIRECTORY, "y.png"));
        MediaDatabase db = new MediaDatabase(RuntimeEnvironment.getApplication());
        db.open();
        // Only x gets a record, and it points into a Gone folder that does not exist; y has no
        // record at all.
        db.insertImage("x.png", root + "/Gone/x.png");
        media();
        ActivityController<MainActivity> main = openTab(R.id.photo_lock);
        HiddenPhotosFragment tab = fragment(main.get(), HiddenPhotosFragment.class);

        tab.photoGrid.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, tab.unlockButton.getVisibility());
        // Unticking the only selected tile must end selection mode, hiding the unlock button and
        // showing + again.
        tab.photoGrid.getChildAt(0).performClick();
        assertEquals(View.GONE, tab.unlockButton.getVisibility());
        assertEquals(View.VISIBLE, tab.addButton.getVisibility());
        assertFalse(tab.selectionMode);

        // y has no record, so it falls back to the storage root. A file named y.png is placed
        // there first so the restore has to pick another name.
        File newer = new File(root, "y.png"); // a file of that name made since
        Files.write(newer.toPath(), new byte[]{1});
        tab.photoGrid.getChildAt(0).performLongClick();
        tab.photoGrid.getChildAt(1).performClick();
        tab.unlockButton.performClick();
        idle(1000);
        // The missing Gone folder is created again for x.
        assertTrue(new File(root, "Gone/x.png").exists());
        assertTrue(new File(root, "y.png").exists());
        assertEquals(1, newer.length());
        // The clash is settled by prefixing the name: y.png becomes 1_y.png, and the one-byte
        // newer file stays as it was.
        assertTrue(new File(root, "1_y.png").exists());
        // x's record is cleared once x has been restored.
        assertEquals("", db.getImagePath("x.png"));
        assertEquals(View.VISIBLE, tab.noDataLayout.getVisibility());
    }
}
