package com.calrelio.application.applock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.calrelio.application.applock.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Shared set-up for the photo and video hiding tests. */
public class MediaTestSupport {

    /** MediaStore for authority "media": the _data paths of each table ("images", "video"). */
    public static class MediaProvider extends ContentProvider {
        final Map<String, List<String>> tables = new HashMap<>();

        List<String> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(1), k -> new ArrayList<>());
        }

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : table(uri)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = "_data".equals(projection[i]) ? path : null;
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            table(uri).add(values.getAsString("_data"));
            return Uri.withAppendedPath(uri, String.valueOf(table(uri).size()));
        }

        @Override public int delete(Uri uri, String sel, String[] args) { return table(uri).remove(args[0]) ? 1 : 0; }

        @Override public String getType(Uri uri) { return null; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Empties external storage and puts it at the root the hidden folder constant was made under, as on a device. */
    static File root(String hiddenDir) throws IOException {
        File root = new File(hiddenDir).getParentFile().getParentFile();
        if (root.exists()) {
            try (Stream<Path> files = Files.walk(root.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /** A small picture file at the given place. */
    static String write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(PNG); }
        return file.getPath();
    }

    /** The named files in DCIM/Camera under a fresh root, listed in the given MediaStore table. */
    static List<String> addMedia(MediaProvider media, String table, String hiddenDir, String... names) throws IOException {
        File folder = new File(root(hiddenDir), "DCIM/Camera");
        List<String> paths = new ArrayList<>();
        for (String name : names) paths.add(write(new File(folder, name)));
        media.tables.computeIfAbsent(table, k -> new ArrayList<>()).addAll(paths);
        return paths;
    }

    static MediaProvider media() {
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** MainActivity, on its first tab, with a home app (the App lock tab needs one). */
    static ActivityController<MainActivity> start() {
        MainScreenTest.installHome();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return main;
    }

    /** MainActivity with storage granted, on the given tab. */
    static ActivityController<MainActivity> openTab(int tabId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = start();
        main.get().findViewById(tabId).performClick();
        idle(0);
        return main;
    }

    /** The paths a grid shows. */
    static HashSet<String> listed(GridView grid) {
        HashSet<String> paths = new HashSet<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) paths.add((String) grid.getAdapter().getItem(i));
        return paths;
    }

    static <T> T fragment(MainActivity main, Class<T> type) {
        for (Object f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Starts the next activity the given one asked for, which must be of the given type; the starter stops behind it. */
    static <T extends Activity> T follow(ActivityController<? extends Activity> from, Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) throw new AssertionError(intent);
        T next = Robolectric.buildActivity(type, intent).setup().get();
        from.pause().stop();
        idle(0);
        return next;
    }

    /** Back to the starter once the started activity is gone. */
    static void back(ActivityController<? extends Activity> to) {
        to.restart().resume();
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
