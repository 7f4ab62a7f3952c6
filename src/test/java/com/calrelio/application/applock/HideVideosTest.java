/*
 * Tests the same hide, list and restore flow for videos. ChooseVideos moves picked files into
 * ChooseVideos.VIDEOS_DIR, stores each original path in MediaDatabase's Videos table and removes
 * the fake MediaStore "video" row. MelvoTixFragment lists them, plays one through a content URI
 * and unhides them. Other tests check that background thumbnails reach only the tile still showing
 * their video, that a move is recorded even when the MediaStore refuses the delete, and that a
 * video that cannot be moved keeps its row and is reported once.
 */
package com.calrelio.application.applock;

import static com.calrelio.application.applock.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.media.MediaMetadataRetriever.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.calrelio.application.applock.Activity.ChooseVideos;
import com.calrelio.application.applock.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.lock.widget.MediaDatabase;
import app.util.prefs.PrefsUtil;
import app.melvotix.MelvoTixFragment;

/** Hide videos from the Video tab, list and play them, and put them back. */
@RunWith(RobolectricTestRunner.class)
public class HideVideosTest {

    /**
     * Reads the record straight from the Videos table, taking the first matching row only. It
     * returns null when no row has that file name, which is how tests check that a record was
     * removed.
     */
    static String recorded(String name) {
        MediaDatabase db = new MediaDatabase(RuntimeEnvironment.getApplication());
        db.open();
        try (Cursor c = db.database.rawQuery("SELECT filepath FROM Videos WHERE filename=?", new String[]{name})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void hideListPlayAndRestoreVideos() throws Exception {
        MediaProvider media = media();
        List<String> videos = addMedia(media, "video", ChooseVideos.VIDEOS_DIR, "a.mp4", "b.mp4", "c.mp4");
        ActivityController<MainActivity> main = openTab(R.id.video_lock);
        MelvoTixFragment tab = fragment(main.get(), MelvoTixFragment.class);

        tab.addVideoButton.performClick();
        idle(1000);
        ChooseVideos chooser = follow(main, ChooseVideos.class);
        // The chooser's header must read "Choose Video", as opposed to the photo chooser's.
        assertEquals("Choose Video", chooser.headerText.getText().toString());
        assertEquals(new HashSet<>(videos), listed(chooser.gridView));

        chooser.lockButton.performClick();
        // With nothing picked, locking only toasts and the chooser stays open.
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        chooser.gridView.getChildAt(0).performClick();
        chooser.gridView.getChildAt(1).performClick();
        chooser.lockButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        idle(0);
        assertTrue(chooser.isFinishing());
        List<String> picked = Arrays.asList((String) chooser.gridView.getAdapter().getItem(0), (String) chooser.gridView.getAdapter().getItem(1));
        HashSet<String> hidden = new HashSet<>();
        for (String path : picked) {
            String name = new File(path).getName();
            hidden.add(ChooseVideos.VIDEOS_DIR + name);
            assertTrue(new File(ChooseVideos.VIDEOS_DIR + name).exists());
            assertFalse(new File(path).exists());
            // The Videos table maps the bare name to the full original path.
            assertEquals(path, recorded(name));
            assertFalse(media.tables.get("video").contains(path));
        }

        back(main);
        assertEquals(hidden, listed(tab.videoGrid));

        tab.videoGrid.getChildAt(0).performClick();
        idle(1000);
        Intent play = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content://com.calrelio.application.applock.provider/", play.getData().toString().substring(0, 52));
        assertEquals("video/*", play.getType());
        // Without the read grant the viewing app could not open the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Selects tile 0 by long click, then adds tile 1 with a plain click, so both videos are
        // unlocked together.
        tab.videoGrid.getChildAt(0).performLongClick();
        tab.videoGrid.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, tab.unlockButton.getVisibility());
        tab.unlockButton.performClick();
        idle(1000);
        for (String path : picked) {
            assertTrue(new File(path).exists());
            // Unlike photos, whose record becomes "", a restored video leaves no row at all.
            assertEquals(null, recorded(new File(path).getName()));
        }
        assertEquals(View.VISIBLE, tab.noDataLayout.getVisibility());
        assertTrue(media.tables.get("video").containsAll(videos));
    }

    /** Gives the video at path the size, length and frame a thumbnail is made from. */
    static void withFrame(String path) {
        // Each video gets width, height and duration of "8" in the shadow retriever, so a
        // thumbnail can be made from it.
        for (int key : new int[]{METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT, METADATA_KEY_DURATION})
            ShadowMediaMetadataRetriever.addMetadata(path, key, "8");
        // The frame is registered at time 4000, and only that request returns the 8 by 8 bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 4000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    /** A tile reused for another video before its first thumbnail is made does not get that thumbnail. */
    @Test
    public void reusedTileShowsNoOtherThumbnail() throws Exception {
        List<String> videos = addMedia(media(), "video", ChooseVideos.VIDEOS_DIR, "a.mp4", "b.mp4");
        for (String path : videos) withFrame(path);
        List<Runnable> tasks = new ArrayList<>();
        // Thumbnail tasks are collected, not run, so the tile can be rebound before any thumbnail
        // arrives.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class).setup().get();
        View tile = chooser.gridView.getChildAt(0);
        // Passing the existing tile as convertView rebinds it to position 1 while the load for
        // position 0 is still pending.
        chooser.adapter.getView(1, tile, chooser.gridView); // scrolled: the tile now shows b.mp4
        for (Runnable task : tasks) task.run();
        idle(0);
        ImageView thumbnail = tile.findViewById(R.id.picture_m);
        // The cache holds a.mp4's bitmap, keyed by path, and the reused tile must not show that
        // object.
        assertNotSame(chooser.thumbnailCache.get(videos.get(0)), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }

    /** MediaStore that refuses to delete rows of files the app did not make. */
    public static class RefusingMedia extends MediaProvider {
        /**
         * Any delete throws, so the chooser must cope with the MediaStore keeping the row.
         */
        @Override public int delete(Uri uri, String sel, String[] args) { throw new SecurityException(args[0] + " is not ours"); }
    }

    /** A moved video is recorded even when the gallery refuses to drop its row, so it can be restored. */
    @Test
    public void movedVideoIsRecordedWhenGalleryKeepsItsRow() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The provider is registered under the "media" authority so the app's MediaStore calls
        // reach it.
        List<String> videos = addMedia(Robolectric.setupContentProvider(RefusingMedia.class, "media"), "video", ChooseVideos.VIDEOS_DIR, "a.mp4");
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "videos_hide", "1");
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class).setup().get();
        chooser.gridView.getChildAt(0).performClick();
        chooser.lockButton.performClick();
        idle(0);
        assertTrue(new File(ChooseVideos.VIDEOS_DIR + "a.mp4").exists());
        // The move still gets its record despite the exception, so the video can be restored
        // later.
        assertEquals(videos.get(0), recorded("a.mp4"));
    }

    /** A cell scrolled on to another video while the first video's thumbnail loads does not get that thumbnail. */
    @Test
    public void thumbnailStaysWithItsVideo() throws Exception {
        root(ChooseVideos.VIDEOS_DIR);
        MelvoTixFragment tab = fragment(openTab(R.id.video_lock).get(), MelvoTixFragment.class);
        // Only a.mp4 gets a frame, so only its load can produce a bitmap.
        String a = write(new File(ChooseVideos.VIDEOS_DIR, "a.mp4")), b = write(new File(ChooseVideos.VIDEOS_DIR, "b.mp4"));
        withFrame(a);
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);

        // A separate adapter is built on the tab so the test controls which positions bind to
        // which cell.
        MelvoTixFragment.VideoGridAdapter grid = tab.new VideoGridAdapter(tab.getActivity(), R.layout.imagegrid1, new ArrayList<>(Arrays.asList(a, b)));
        View cell = grid.getView(0, null, tab.videoGrid);
        // The same cell is rebound to b before a's load runs. The cell ends up showing b, so its
        // image must stay empty.
        grid.getView(1, cell, tab.videoGrid);
        while (!loads.isEmpty()) loads.remove(0).run();
        idle(0);
        assertNull(((ImageView) cell.findViewById(R.id.picture_m)).getDrawable());
    }

    /** Later locks skip the notice; a video that cannot be moved keeps its MediaStore row, and the tab asks once to move it. */
    @Test
    public void unmovableVideoIsReportedOnce() throws Exception {
        MediaProvider media = media();
        List<String> videos = addMedia(media, "video", ChooseVideos.VIDEOS_DIR, "gone.mp4");
        // The file is deleted after its row is added, so the move must fail while the row stays.
        new File(videos.get(0)).delete();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "videos_hide", "1");
        ActivityController<MainActivity> main = openTab(R.id.video_lock);
        fragment(main.get(), MelvoTixFragment.class).addVideoButton.performClick();
        idle(1000);
        ChooseVideos chooser = follow(main, ChooseVideos.class);
        chooser.gridView.getChildAt(0).performClick();
        chooser.lockButton.performClick();
        idle(0);
        assertTrue(chooser.isFinishing());
        // The failed video's row is still in the list, unchanged.
        assertEquals(videos, media.tables.get("video"));

        back(main);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The exact text, including the double space and "1 videos", is what the tab shows for one
        // unmovable video.
        assertEquals("Please move  1 videos to internal storage.", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The activity is paused and stopped and brought back; the latest dialog being the same
        // object shows no second prompt appeared.
        main.pause().stop();
        back(main);
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
    }
}
