/*
 * Lists every video from the MediaStore in a grid and lets the user tick some of them. The lock
 * button then moves the ticked files into the hidden folder VIDEOS_DIR on a background AsyncTask.
 * Each moved file gets a row in the "Videos" table of MediaDatabase, and its gallery entry is
 * deleted. The tick state lives in the adapter's SparseBooleanArray, keyed by position. Thumbnails
 * load through ThumbnailTask into a path-keyed WeakHashMap, and the tile tag keeps late results
 * off recycled tiles. On the first hide, an info dialog is shown instead of starting the move.
 */
package com.calrelio.application.applock.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.prefs.PrefsUtil;
import app.melvotix.MelvoTixFragment;
import app.ads.nativead.ChooseVideosBannerAdListener;
import app.ads.nativead.VideoDeleteConfirmListener;
import app.lock.widget.MediaDatabase;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.calrelio.application.applock.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class ChooseVideos extends AppCompatActivity {
    /**
     * Built once when the class loads, from the external storage root; the trailing slash lets
     * file names be appended directly, for example root + "/.PixnArt12/.Videos/" + "a.mp4".
     */
    public static final String VIDEOS_DIR = (Environment.getExternalStorageDirectory() + "/.PixnArt12/.Videos/");
    public AdView adView;
    public VideoGridAdapter adapter;
    /**
     * Number of failed moves in this activity instance; it is never reset, so a second task adds
     * to the first task's total before the value is stored.
     */
    public int failedCount = 0;
    public GridView gridView;
    public TextView headerText;
    public NativeAdLayout bannerContainer;
    public ImageView backButton;
    public RelativeLayout lockButton;
    public ProgressDialog progressDialog = null;
    /**
     * Thumbnail per video path. Keys are the String objects from videoPaths, so entries stay while
     * that list holds them; a null value means loading has started or has failed.
     */
    public WeakHashMap<String, Bitmap> thumbnailCache = new WeakHashMap<>();
    public ArrayList<String> videoPaths = new ArrayList<>();

    /**
     * Holds a grid tile's child views and is stored as the tile's tag, so recycled tiles skip
     * findViewById.
     */
    public static class ViewHolder {
        public ImageView thumbnail;
        public ImageButton checkBox;
        public ImageView overlay;
    }

    /**
     * Moves the chosen files on a worker thread; the progress dialog is shown, updated and
     * dismissed on the main thread in the callbacks around doInBackground.
     */
    public class MoveVideosTask extends AsyncTask<Void, String, Void> {
        public ArrayList<String> videoPaths;

        public MoveVideosTask(ArrayList<String> videoPaths) {
            this.videoPaths = videoPaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(ChooseVideos.this);
                ChooseVideos.this.progressDialog.setMessage("Encryption Videos... ");
                ChooseVideos.this.progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // Total taken once for the "count/size" progress label.
            int size = videoPaths.size();
            // One database connection is opened for the whole loop and closed after it.
            MediaDatabase db = new MediaDatabase(ChooseVideos.this);
            db.open();
            int count = 0;
            for (int pos = 0; pos < videoPaths.size(); pos++) {
                File file = new File(videoPaths.get(pos));
                // A name already hidden gets a number in front, so that video is not overwritten.
                File target = new File(VIDEOS_DIR + file.getName());
                // Example: with a.mp4 already hidden, the next name tried is 1_a.mp4, then
                // 2_a.mp4, until a free name is found.
                for (int n = 1; target.exists(); n++) target = new File(VIDEOS_DIR + n + "_" + file.getName());
                StringBuilder sb = new StringBuilder();
                sb.append(" ");
                sb.append(target.getPath());
                Log.d("new path", sb.toString());
                // renameTo returns false rather than throwing when the move cannot be done, for
                // example across file systems; the file then stays in place and counts as failed.
                if (file.renameTo(target)) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("true ");
                    sb3.append(file.getPath());
                    Log.e("file moved", sb3.toString());
                    try {
                        // file still holds the source path after renameTo, so the table stores the
                        // original location, for example /storage/emulated/0/DCIM/a.mp4, not the new
                        // one, and the delete removes the old gallery entry. The row is stored first,
                        // so a refused delete does not lose the moved video.
                        String name = target.getName();
                        String path = file.getPath();
                        ContentValues values = new ContentValues();
                        values.put("filename", name);
                        values.put("filepath", path);
                        db.database.insert("Videos", null, values);
                        ChooseVideos.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    count++;
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(count);
                    sb4.append("/");
                    sb4.append(size);
                    // Example: with 5 videos chosen and the third one moved, the dialog reads "3/5
                    // Encrypt Videos... ". Failed files don't raise count, so the label can stop
                    // below size.
                    publishProgress(new String[]{sb4.toString()});
                } else {
                    failedCount++;
                    // The running failure total is stored under "videos_count" through PrefsUtil.putInt.
                    PrefsUtil.putInt(getApplicationContext(), "videos_count", failedCount);
                }
            }
            db.close();
            // After the loop the whole external storage root is announced so media scanning can
            // pick up the changes: API 19 and later get a scan-file broadcast, older versions a
            // media-mounted one.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                StringBuilder sb5 = new StringBuilder();
                sb5.append("file://");
                sb5.append(Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(Uri.parse(sb5.toString()));
                ChooseVideos.this.sendBroadcast(mediaScanIntent);
            } else {
                StringBuilder sb6 = new StringBuilder();
                sb6.append("file://");
                sb6.append(Environment.getExternalStorageDirectory());
                ChooseVideos.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse(sb6.toString())));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... strings) {
            super.onProgressUpdate(strings);
            ChooseVideos.this.progressDialog.setMessage(strings[0] + "  Encrypt Videos... ");
        }

        @Override
        public void onPostExecute(Void param) {
            // Runs after the whole loop even if every move failed, and the result is RESULT_OK in
            // all cases.
            super.onPostExecute(param);
            try {
                if (ChooseVideos.this.progressDialog.isShowing()) {
                    ChooseVideos.this.progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Sets MelvoTixFragment's static reloadOnStart flag, then returns RESULT_OK to the
            // caller and closes; the toast still uses this activity as its context after finish().
            MelvoTixFragment.reloadOnStart = true;
            ChooseVideos.this.setResult(RESULT_OK);
            ChooseVideos.this.finish();
            Toast.makeText(ChooseVideos.this, "Videos Encryption Done", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one tile's thumbnail off the main thread. The path given to execute is kept in
     * currentPath, so onPostExecute can cache the result under it and match it against the tile.
     */
    public class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        public ImageView imageView;
        public String currentPath;

        public ThumbnailTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            currentPath = params[0];
            String str = params[0];

            try {
                // If no frame can be decoded, the exception is caught and bitmap stays null.
                bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(str, MediaStore.Video.Thumbnails.MICRO_KIND), 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, new ByteArrayOutputStream());
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Cached on the main thread, after getView's placeholder. A null is cached as well.
            // getView then finds the key and shows no image rather than starting another task.
            ChooseVideos.this.thumbnailCache.put(currentPath, result);
            if (isCancelled()) {
                // A cancelled task has still cached its result above, but it leaves the view
                // alone.
                result = null;
            }
            // A tile reused for another video meanwhile keeps that video's image.
            if (imageView != null && result != null && currentPath.equals(imageView.getTag())) {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * mkdirs also creates any missing parent folder; this runs before each move task so the target
     * folder exists when renameTo is called.
     */
    public void createVideoFolder() {
        File videosFolder = new File(VIDEOS_DIR);
        if (videosFolder.exists() && videosFolder.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                videosFolder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefolder);
        headerText = (TextView) findViewById(R.id.txt1);

        headerText.setText("Choose Video");

        bannerContainer = (NativeAdLayout) findViewById(R.id.banner_container1);
        adView = (AdView) findViewById(R.id.adView1);

        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.Fb_Third_Native_Banner));
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new ChooseVideosBannerAdListener(this, nativeBannerAd)).build());


        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseVideos.this.onBackPressed();
            }
        });
        lockButton = (RelativeLayout) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);
        String[] projection = new String[]{"_data"};
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        // With no sort order, rows arrive in the provider's default order, and _data holds each
        // video's file path.
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // getColumnIndexOrThrow throws if the _data column is missing.
                videoPaths.add(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
            }
        }
        // The adapter is given videoPaths itself, so adapter.paths and videoPaths are the same
        // list.
        adapter = new VideoGridAdapter(this, R.layout.imagegrid1, videoPaths);
        gridView.setAdapter(adapter);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    ArrayList<String> selectedVideos = new ArrayList<>();
                    // Selected paths are collected in grid order; positions never ticked read as
                    // false from the SparseBooleanArray.
                    for (int i = 0; i < adapter.paths.size(); i++) {
                        if (adapter.checkedItems.get(i)) {
                            selectedVideos.add(adapter.paths.get(i));
                        }
                    }
                    if (selectedVideos.size() <= 0) {
                        Toast.makeText(ChooseVideos.this, "Select at least one video", Toast.LENGTH_LONG).show();
                    } else if (PrefsUtil.getString(ChooseVideos.this.getApplicationContext(), "videos_hide").equals("")) {
                        // First hide: show the info dialog once, then remember it
                        ChooseVideos.this.videohidedialog(selectedVideos);
                        // The flag is stored right after the dialog is shown, without waiting for
                        // it, so later clicks go straight to the move even if this dialog was
                        // dismissed; this first batch is left to the dialog's OK listener.
                        PrefsUtil.putString(ChooseVideos.this.getApplicationContext(), "videos_hide", "1");
                    } else {
                        // The folder is created before the task starts, so the worker thread's
                        // renames have a target.
                        ChooseVideos.this.createVideoFolder();
                        new MoveVideosTask(selectedVideos).execute(new Void[0]);
                    }
                }
            }
        });
    }

    private void videohidedialog(ArrayList<String> selectedVideos) {
        // requestWindowFeature must come before setContentView. The transparent window background
        // leaves only the dailogue_hidden layout visible, and its OK button gets the dialog and
        // the chosen paths.
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dailogue_hidden);
        RelativeLayout okButton = (RelativeLayout) dialog.findViewById(R.id.tvOK);
        okButton.setOnClickListener(new VideoDeleteConfirmListener(this, dialog, selectedVideos));
        dialog.show();
    }

    public class VideoGridAdapter extends ArrayAdapter<String> {
        public Context context;
        /**
         * Tick state by grid position; positions never stored count as unticked.
         */
        public SparseBooleanArray checkedItems;
        public LayoutInflater inflater;
        public ArrayList<String> paths = new ArrayList<>();

        public VideoGridAdapter(Context c, int textViewResourceId, ArrayList<String> videoPathList) {
            super(c, textViewResourceId, videoPathList);
            this.context = c;
            this.paths = videoPathList;
            this.checkedItems = new SparseBooleanArray();
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.paths.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.imagegrid1, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.picture_m);
                holder.checkBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.overlay = (ImageView) convertView.findViewById(R.id.picture_n);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (this.checkedItems.get(position)) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
                holder.overlay.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setBackgroundResource(0);
                holder.overlay.setBackgroundColor(ChooseVideos.this.getResources().getColor(android.R.color.transparent));
            }
            String path = this.paths.get(position);
            // The tag marks which path the tile now shows; ThumbnailTask compares against it
            // before setting its image.
            holder.thumbnail.setTag(path);
            try {
                if (ChooseVideos.this.thumbnailCache.containsKey(path)) {
                    // A cached null clears the old picture left on a recycled tile.
                    holder.thumbnail.setImageBitmap(ChooseVideos.this.thumbnailCache.get(path));
                } else {
                    new ThumbnailTask(holder.thumbnail).execute(new String[]{path});
                    // The null placeholder marks the path as loading, so a later getView for the
                    // same path does not start a second task.
                    ChooseVideos.this.thumbnailCache.put(path, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final View view = convertView;
            // The listener captures this position and this tile; it flips checkedItems and updates
            // those views directly instead of refreshing the whole grid.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = checkedItems.get(position);
                    ImageButton checkBox = (ImageButton) view.findViewById(R.id.rememberMeCheckBox);
                    ImageView overlay = (ImageView) view.findViewById(R.id.picture_n);
                    if (isChecked) {
                        checkBox.setVisibility(View.GONE);
                        checkBox.setBackgroundResource(0);
                        overlay.setBackgroundColor(ChooseVideos.this.getResources().getColor(android.R.color.transparent));
                    }
                    if (!isChecked) {
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setBackgroundResource(R.drawable.checkbox_checked);
                        overlay.setBackgroundColor(Color.parseColor("#55000000"));
                    }
                    checkedItems.put(position, !isChecked);
                    // Counts the selected items; with none left the button shows its plain colour
                    int selectedCount = 0;
                    for (int i = 0; i < paths.size(); i++) {
                        if (checkedItems.get(i)) {
                            selectedCount++;
                        }
                    }
                    ((ChooseVideos) context).lockButton.setBackgroundResource(selectedCount > 0 ? R.drawable.hide_btn_bg_sel : R.color.blue);
                }
            });
            return convertView;
        }
    }
}
