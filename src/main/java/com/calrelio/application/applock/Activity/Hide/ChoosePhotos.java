/*
 * Lists every image the media store reports, most recently modified first, in a grid where each
 * tap toggles a selection, and moves the selected files into a hidden folder on external storage.
 * onCreate fills photoPaths and hands that same list to PhotoGridAdapter, which records the
 * selection in a SparseBooleanArray keyed by grid position. The lock button gathers the checked
 * paths in position order. On the very first press it shows a dialog and passes the selection to
 * HidePhotosClickListener; on later presses it runs HidePhotosTask. The task moves each file,
 * records its new name and original path in MediaDatabase, removes its media store row, then
 * finishes the activity with RESULT_OK.
 */
package com.calrelio.application.applock.Activity.Hide;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.util.prefs.PrefsUtil;
import app.melvotix.HiddenPhotosFragment;
import app.lock.widget.MediaDatabase;
import app.hide.photos.ui.HidePhotosClickListener;
import app.hide.photos.ui.HidePhotosNativeAdListener;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.calrelio.application.applock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChoosePhotos extends AppCompatActivity {

    public GridView gridView;
    /**
     * Absolute file paths taken from the DATA column, newest first. The adapter holds this same
     * list object, so grid positions index straight into it.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    public PhotoGridAdapter adapter;
    public RelativeLayout lockButton;
    public ArrayList<String> selected = new ArrayList<>();
    public ImageView backButton;
    /**
     * Ends with a slash, so file names are appended to it directly. It is computed once, when the
     * class loads.
     */
    public static final String PHOTOS_DIR = Environment.getExternalStorageDirectory() + "/.PixnArt12/.Photos/";
    public ProgressDialog progressDialog = null;
    public TextView titleText;
    /**
     * Only the copy fallback in HidePhotosTask increments this, and it then stores the value under
     * "photo_count".
     */
    public int  hiddenCount= 0;

    public NativeAdLayout bannerContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefolder);

        lockButton = (RelativeLayout) findViewById(R.id.lockImagebutton);
        gridView = (GridView) findViewById(R.id.gridview);
        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DATE_MODIFIED };
        // The DESC sort puts the most recently modified image at grid position 0. managedQuery
        // leaves the cursor's lifecycle to the activity, so it is not closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        if (cursor != null)
        {
            // A row that makes getColumnIndexOrThrow throw is logged and skipped, so photoPaths
            // can end up shorter than the cursor's row count.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                cursor.moveToPosition(i);
                try
                {
                    int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    photoPaths.add(cursor.getString(dataColumnIndex));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        titleText = (TextView)findViewById(R.id.txt1);
        titleText.setText("Choose Photo");

        bannerContainer =(NativeAdLayout) findViewById(R.id.banner_container1);
        adView = (AdView) findViewById(R.id.adView1);

        NativeBannerAd nativeBannerAd = new NativeBannerAd(ChoosePhotos.this, getString(R.string.Fb_First_Native_Banner));
        NativeAdListener nativeAdListener = new HidePhotosNativeAdListener(ChoosePhotos.this, nativeBannerAd);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        // The adapter is given photoPaths itself, not a copy, so its items field and the activity
        // field are one list.
        adapter = new PhotoGridAdapter(ChoosePhotos.this, R.layout.imagegrid, photoPaths);
        gridView.setAdapter(adapter);

        lockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                PhotoGridAdapter photoGridAdapter = adapter;
                if(photoGridAdapter != null) {

                    // This local list shadows the field of the same name and is rebuilt on every
                    // press. SparseBooleanArray.get returns false for positions never tapped, so
                    // only toggled-on positions count. For example, taps on positions 0, 3 and 3
                    // select only position 0.
                    ArrayList<String> selected = new ArrayList<String>();

                    for (int i = 0; i < photoGridAdapter.items.size(); i++) {
                        if (photoGridAdapter.selectedItems.get(i)) {
                            selected.add(photoGridAdapter.items.get(i));
                        }
                    }

                    if (selected.size() > 0) {

                        // The preference is empty until the first press. It is set to "1" right
                        // after the dialog is shown, whether or not OK is pressed, so every later
                        // press goes straight to the task.
                        if (PrefsUtil.getString(ChoosePhotos.this.getApplicationContext(), "photo_hide").equals("")) {

                            Dialog dialog = new Dialog(ChoosePhotos.this);
                            Window window = dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setContentView(R.layout.dailogue_hidden);
                            RelativeLayout relativeLayout = (RelativeLayout)dialog.findViewById(R.id.tvOK);
                            // The OK view's listener receives the dialog and the gathered paths,
                            // so that listener handles the first-time selection.
                            relativeLayout.setOnClickListener(new HidePhotosClickListener(ChoosePhotos.this,dialog,selected));
                            dialog.show();

                            PrefsUtil.putString(ChoosePhotos.this.getApplicationContext(), "photo_hide", "1");
                        } else {
                            // The folder must exist before HidePhotosTask renames or copies
                            // anything into it.
                            ensurePhotosDir();
                            // mulai task yang mengenkripsi file gambar
                            new HidePhotosTask(selected).execute();
                        }
                    }

                    else {
                        Toast.makeText(ChoosePhotos.this, "Select at least one photo", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true without touching either file when both paths are the same. Otherwise it copies
     * 1 KB chunks until read returns 0 or -1. FileOutputStream truncates an existing destination.
     * Try-with-resources closes both streams, and any IOException still reaches the caller.
     */
    public boolean copyFile(File src, File dst) throws IOException {
        String sourceLocation = src.getAbsolutePath();
        String targetLocation = dst.getAbsolutePath();
        if (sourceLocation.equals(targetLocation)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int length = in.read(buffer);
                if (length <= 0) {
                    break;
                }
                out.write(buffer, 0, length);
            }
        }
        return true;
    }

    /**
     * The boolean from mkdirs is ignored, so a folder that cannot be created only shows up later,
     * when the moves fail.
     */
    public void ensurePhotosDir() {
        File folder = new File(PHOTOS_DIR);
        if (folder.exists() && folder.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                folder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached in each grid cell's tag, so findViewById runs only when a cell is first inflated.
     */
    public class PhotoViewHolder
    {
        public ImageView picture;
        public ImageView overlay;
        public ImageButton checkBox;
    }

    public class PhotoGridAdapter extends ArrayAdapter<String>
    {
        public Context context;
        public ArrayList<String> items = new ArrayList<String>();
        /**
         * Keyed by position, not by path, so the selection stays valid only while items keeps its
         * order.
         */
        public SparseBooleanArray selectedItems;
        public LayoutInflater inflater;

        public PhotoGridAdapter(Context context, int resource, ArrayList<String> items) {
            super(context, resource, items);
            this.context = context;
            this.items = items;
            selectedItems = new SparseBooleanArray();
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            PhotoViewHolder holder = null;

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.imagegrid, null);
                holder = new PhotoViewHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.picture);
                holder.checkBox = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.overlay = (ImageView) convertView.findViewById(R.id.picture1);
                convertView.setTag(holder);
            }
            else
            {
                holder = (PhotoViewHolder) convertView.getTag();
            }

            // Every bind re-applies the look from selectedItems, because a recycled cell still
            // shows the state of the position it held before.
            if (selectedItems.get(position))
            {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.overlay.setBackgroundColor(Color.parseColor("#55000000"));
            }
            else
            {
                holder.checkBox.setBackgroundResource(0);
                holder.checkBox.setVisibility(View.GONE);
                holder.overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            try
            {
                RequestBuilder<Drawable> imageload = Glide.with(context).load("file://" + items.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.iv_photo_back);
                imageload.transition(DrawableTransitionOptions.withCrossFade());
                imageload.into(holder.picture);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // A new listener is attached on every bind so that it captures the cell's current
            // position.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // The tapped cell is restyled in place rather than by notifyDataSetChanged,
                    // then the flag for that position is inverted.
                    boolean isSelected = selectedItems.get(position);

                    final ImageButton checkBox1 = (ImageButton) view.findViewById(R.id.rememberMeCheckBox);
                    final ImageView overlay1 = (ImageView) view.findViewById(R.id.picture1);

                    if(isSelected) {
                        //from check to uncheck
                        checkBox1.setVisibility(View.GONE);
                        checkBox1.setBackgroundResource(0);
                        overlay1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }

                    if(!isSelected) {
                        //uncheck to check
                        checkBox1.setVisibility(View.VISIBLE);
                        checkBox1.setBackgroundResource(R.drawable.checkbox_checked);
                        overlay1.setBackgroundColor(Color.parseColor("#55000000"));
                    }
                    selectedItems.put(position, !isSelected);

                    // Counts all selected positions after each tap. The lock button shows
                    // hide_btn_bg_sel when at least one photo is picked and blue when none is. The
                    // cast requires that the adapter was built with a ChoosePhotos context.
                    int selectedCount = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (selectedItems.get(i)) {
                            selectedCount++;
                        }
                    }
                    ((ChoosePhotos) context).lockButton.setBackgroundResource(selectedCount > 0 ? R.drawable.hide_btn_bg_sel : R.color.blue);
                }
            });
            return convertView;
        }
    }


    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and share the
     * activity's progressDialog field; doInBackground runs on a worker thread and reports progress
     * as strings such as "2/5".
     */
    public class HidePhotosTask extends AsyncTask<Void, String, Void>
    {
        public ArrayList<String> paths;

        public HidePhotosTask(ArrayList<String> paths)
        {
            this.paths = paths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(ChoosePhotos.this);
                progressDialog.setMessage("Encrypt photos... ");
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(Void... params)
        {
            File file;
            int totalCount = paths.size();

            // A single database connection serves the whole loop and is closed once all paths are
            // handled.
            MediaDatabase db = new MediaDatabase(ChoosePhotos.this);
            db.open();

            int encryptSize = 0;

            for(int i = 0; i < paths.size(); i++){

                Log.e("old path", ""+paths.get(i));

                String old_path = paths.get(i);
                File checkMainDir = new File(old_path);
                file = new File(old_path);
                // The target is the hidden folder plus the original name. If IMG.jpg is already
                // there, the loop below tries 1_IMG.jpg, then 2_IMG.jpg, until it finds a free
                // name.
                File f = new File(PHOTOS_DIR + checkMainDir.getName());
                // A name already hidden gets a number in front, so that photo is not overwritten.
                for (int n = 1; f.exists(); n++) f = new File(PHOTOS_DIR + n + "_" + checkMainDir.getName());
                Log.e("new path", PHOTOS_DIR + checkMainDir.getName() + "");

                // A false result, for example when the rename fails, sends this photo down the
                // copy path below instead.
                boolean b = file.renameTo(f);

                if (b) {

                    try {

                        // Recorded first, so a refused gallery delete does not lose the moved photo.
                        db.insertImage(f.getName(), checkMainDir.getPath());
                        // Removes the gallery row whose _data equals the original path, so the
                        // photo no longer appears in this list or in other media store queries.
                        getContentResolver()
                                .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "_data=?", new String[]{checkMainDir.getPath()});

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }


                    // Only successful renames advance the progress message, so photos handled by
                    // the copy path are not counted in it.
                    encryptSize++;
                    publishProgress((encryptSize) + "/" + totalCount);
                } else {
                    String old_path1 = paths.get(i);

                    // A dot must sit after index 0 and before the last character to count as an
                    // extension. "/x/photo" becomes "/x/photo.jpg", and "/x/photo." also has an
                    // empty extension, so it becomes "/x/photo..jpg".
                    int extensionPos = old_path1.lastIndexOf('.');
                    String extension;
                    if (extensionPos > 0 && extensionPos < old_path1.length() - 1) {
                        extensionPos++;
                        extension = old_path1.substring(extensionPos);
                    } else {
                        extension = "";
                    }
                    if (extension.equals("")) {
                        extension = "jpg";
                        old_path1 = old_path1 + "." + extension;
                    } else {
                        old_path1 = old_path1.replaceFirst(Pattern.quote(".jpg") + "$", Matcher.quoteReplacement(".jpg"));
                    }
                    // The rename result is ignored. If old_path1 does not exist afterwards,
                    // FileInputStream throws FileNotFoundException, an IOException, so the photo
                    // is skipped and no database row is written.
                    file.renameTo(new File(old_path1));

                    try {
                        copyFile(new File(old_path1), f);
                        getContentResolver()
                                .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "_data=?", new String[]{file.getPath()});
                        // Records the original path, before the rename, as the place to restore
                        // to.
                        db.insertImage(f.getName(), file.getPath());
                        new File(old_path1).delete();

                        hiddenCount++;
                        PrefsUtil.putInt(ChoosePhotos.this.getApplicationContext(), "photo_count", hiddenCount);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            db.close();

            // Runs after the database is closed. KitKat and later request a scan of the external
            // storage root; older versions send a media-mounted broadcast for the same root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://"+Environment.getExternalStorageDirectory()));
                sendBroadcast(mediaScanIntent);
            }
            else{
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);
            // values[0] is the "k/n" string, so the dialog reads, for example, "2/5  Encrypt
            // Photos... ".
            progressDialog.setMessage(values[0] + "  Encrypt Photos... ");
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            // The static flag tells HiddenPhotosFragment to reload. setResult comes before finish
            // so the caller receives RESULT_OK.
            HiddenPhotosFragment.reloadOnStart = true;
            setResult(RESULT_OK);
            ChoosePhotos.this.finish();
            Toast.makeText(ChoosePhotos.this, "Photos Encryption Done", Toast.LENGTH_LONG).show();
        }
    }
}
