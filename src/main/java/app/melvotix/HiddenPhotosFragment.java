/*
 * Shows the files in PhotoStorage.PHOTO_DIRECTORY as a grid and moves selected ones back out to a
 * recorded location. setupViews builds the ad objects, finds the views and starts LoadPhotosTask
 * when storage permission is already granted, or leaves that to onRequestPermissionsResult after
 * asking. PhotoGridAdapter keeps selection in a SparseBooleanArray keyed by position, and its taps
 * drive the fragment's selectionMode and swap the add and unlock buttons. Unlock collects the
 * selected paths into DecryptPhotosTask, which moves each file, registers it with MediaStore,
 * deletes its database row and then calls setupViews to rebuild the screen. Add, unlock and
 * opening a photo each wait one second behind a progress dialog and then try to show an
 * interstitial.
 */
package app.melvotix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.lock.widget.MediaDatabase;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.Hide.ChoosePhotos;
import com.calrelio.application.applock.Activity.Hide.FullScreenImage;
import com.calrelio.application.applock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class HiddenPhotosFragment extends Fragment {
    public PhotoGridAdapter photoAdapter;
    public ArrayList<String> photoPaths;
    public RelativeLayout unlockButton;
    public View rootView;
    /**
     * True while taps toggle selection instead of opening a photo; a long press sets it and
     * unchecking the last selected item clears it.
     */
    public boolean selectionMode = false;
    public ProgressDialog progressDialog;
    public ImageButton addButton;
    public GridView photoGrid;
    public RelativeLayout noDataLayout, contentLayout;
    public FrameLayout nativeAdContainer;

    /**
     * Created in DecryptPhotosTask.onPreExecute and updated by its onProgressUpdate; stays null
     * until the first unlock.
     */
    public ProgressDialog decryptDialog = null;
    /**
     * Both ad objects are replaced on every setupViews call; the listeners read them through the
     * fragment, so they act on the current instances.
     */
    public InterstitialAd facebookAd;
    public InterstitialAdListener facebookAdListener;
    public com.google.android.gms.ads.InterstitialAd googleAd;

    // When set, the views are rebuilt on the next start.
    public static boolean reloadOnStart = false;

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so setupViews has already set facebookAd and its listener
        // by the time the ad is requested here.
        facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
        Log.e("onstart", "true");
        // The dialog appears only when the stored photo_count is above zero; OK writes 0 back, so
        // it is not shown again on later starts until the count is set anew.
        if (app.util.prefs.PrefsUtil.getInt(getActivity(), "photo_count") > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getActivity().getResources().getString(R.string.app_name));
            builder.setMessage("Please move " + app.util.prefs.PrefsUtil.getInt(getActivity(), "photo_count") + "  photos to internal storage.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            app.util.prefs.PrefsUtil.putInt(getActivity(), "photo_count", 0);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // setupViews creates fresh ads and an empty photoPaths, so the list is reloaded from disk;
        // clearing the flag makes this happen once per setting.
        if (reloadOnStart) {
            setupViews();

            reloadOnStart = false;
        }
    }

    /**
     * Can run several times: from onCreateView, from onStart and after an unlock. Each run
     * replaces the ads, the path list and the click listeners, and resets selection so the add
     * button shows and unlock is hidden.
     */
    public void setupViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait few second Show Ads...");
        this.facebookAd = new InterstitialAd(getActivity(), getString(R.string.fb_Second_interstitialAd));
        this.facebookAdListener = new FacebookAdListener2(this);
        com.google.android.gms.ads.InterstitialAd googleAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        googleAd.setAdUnitId(getString(R.string.Google_Interstitial));
        googleAd.setAdListener(new GoogleInterstitialListener(this));
        this.googleAd = googleAd;
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.lay_nodata);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
        addButton = (ImageButton) rootView.findViewById(R.id.addImageButton);
        unlockButton = (RelativeLayout) rootView.findViewById(R.id.unlockImagebutton);
        nativeAdContainer = (FrameLayout) rootView.findViewById(R.id.nativeframe);
        photoGrid = (GridView) rootView.findViewById(R.id.gridview);
        // A fresh list on each run; LoadPhotosTask fills this same instance, so paths from an
        // earlier load are not added twice.
        photoPaths = new ArrayList<>();
        unlockButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        selectionMode = false;

        int hasExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission = true;
        // Any result other than PERMISSION_GRANTED requests the permission. The list is then
        // loaded from onRequestPermissionsResult instead of here.
        if (hasExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Code 135 is matched in onRequestPermissionsResult, which starts LoadPhotosTask only
            // on a single granted result.
            requestPermissions(
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    135
            );
            hasPermission = false;
        }

        if (hasPermission) {
            new LoadPhotosTask().execute();
        }

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int hasExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean hasPermission = true;
                if (hasExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    // A different code from the load request, so a grant here opens the picker
                    // instead of loading the list.
                    requestPermissions(
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            126
                    );
                    hasPermission = false;
                }

                if (hasPermission) {
                    progressDialog.show();
                    // After one second the picker is started from the activity, so its result with
                    // code 12 goes to the activity's onActivityResult, not this fragment's; the
                    // interstitial is tried right after launching.
                    new Handler().postDelayed(() -> {
                        getActivity().startActivityForResult(new Intent(getActivity(), ChoosePhotos.class), 12);

                        showInterstitialAd();
                        progressDialog.dismiss();
                    }, 1000);
                }

            }
        });


        // If no adapter exists yet, the tap does nothing.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoGridAdapter photoGridAdapter = photoAdapter;
                if (photoGridAdapter != null) {
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    // Positions map one to one onto items, so flag i selects items.get(i); flags
                    // at 0 and 2 of three items give two paths.
                    for (int i = 0; i < photoGridAdapter.items.size(); i++) {
                        if (photoGridAdapter.selectedItems.get(i)) {
                            selectedPaths.add(photoGridAdapter.items.get(i));
                        }
                    }
                    if (selectedPaths.size() > 0) {
                        progressDialog.show();
                        new Handler().postDelayed(() -> {
                            // The task gets its own list of paths, built just for this tap, so
                            // later changes to the adapter's selection do not alter the batch.
                            DecryptPhotosTask decryptPhotosTask = new DecryptPhotosTask(selectedPaths);
                            decryptPhotosTask.execute();

                            showInterstitialAd();
                            progressDialog.dismiss();
                        }, 1000);
                    } else {
                        Toast.makeText(getActivity(), "Select at least one photo", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Prefers the Facebook ad when loaded, otherwise googleAd when its isLoaded() check passes; if
     * neither is ready, nothing is shown.
     */
    public void showInterstitialAd() {
        if (facebookAd != null && facebookAd.isAdLoaded()) {
            this.facebookAd.show();
        } else {
            if (googleAd != null && googleAd.isLoaded()) {
                this.googleAd.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reloadOnStart is cleared before setupViews so the onStart that follows does not build
        // the views a second time.
        rootView = inflater.inflate(R.layout.fragment_lockphoto, container, false);
        reloadOnStart = false;
        setupViews();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes match those passed to requestPermissions in setupViews; a denied or cancelled
        // request, including an empty grantResults, leaves the screen as it is.
        switch (requestCode) {
            case 135:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new LoadPhotosTask().execute();
                }
                break;

            case 126:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().startActivityForResult(new Intent(getActivity(), ChoosePhotos.class), 12);
                }
                break;
        }
    }

    /**
     * Lists the directory off the main thread into the fragment's photoPaths, then on the main
     * thread shows either the grid or the empty layout.
     */
    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            File f = new File(PhotoStorage.PHOTO_DIRECTORY);
            // listFiles returns null when the path is not a readable directory; that leaves
            // photoPaths empty and the no-data layout is shown.
            File[] files = f.listFiles();
            if(files != null) {
                for (File inFile : files) {
                    photoPaths.add(inFile.getPath());
                    Log.d("333", inFile.getPath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // A detached fragment (the screen turned) has no grid to fill; its successor loads its own.
            if (!isAdded()) return;
            if (photoPaths.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);

                // The adapter is built over photoPaths itself, so its items and the fragment's
                // photoPaths are the same list.
                photoAdapter = new PhotoGridAdapter(getActivity(),
                        R.layout.imagegrid,
                        photoPaths
                );
                photoGrid.setAdapter(photoAdapter);
            } else {
                photoGrid.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Copies src into dst in 1024-byte chunks, overwriting dst; when both resolve to the same
     * absolute path nothing is copied. It returns true in both cases, and I/O failures arrive as
     * IOException instead.
     */
    public boolean copyFile(File src, File dst) throws IOException {


        if (!src.getAbsolutePath().equals(
                dst.getAbsolutePath())) {
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; only the len bytes actually
                // read are written.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            return true;
        } else
            return true;
    }


    /**
     * Selection is tracked by position in selectedItems, not by path, so it describes the list as
     * it was when the items were selected.
     */
    public class PhotoGridAdapter extends ArrayAdapter<String> {

        /**
         * Missing keys read as false, so every position starts unselected.
         */
        public SparseBooleanArray selectedItems = new SparseBooleanArray();
        public ArrayList<String> items = new ArrayList<>();


        public Context context;

        public LayoutInflater inflater;

        public PhotoGridAdapter(Context context, int textViewResourceId, ArrayList<String> photos) {
            super(context, textViewResourceId, photos);
            this.context = context;
            items = photos;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Counts true flags for positions 0 to items.size() - 1; flags at other keys are ignored.
         */
        public Integer countSelected() {

            int count = 0;
            for (int i = 0; i < items.size(); ++i) {
                if (selectedItems.get(i))
                    ++count;
            }


            return count;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its ViewHolder tag; because cells are recycled, the check
         * mark and overlay are set from selectedItems on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ImageView photoView = null;
            ImageButton cb = null;
            ImageView overlay = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.imagegrid, null);

                holder = new ViewHolder();
                photoView = (ImageView) convertView.findViewById(R.id.picture);
                holder.photoView = photoView;
                cb = (ImageButton) convertView.findViewById(R.id.rememberMeCheckBox);
                holder.checkBox = cb;
                overlay = (ImageView) convertView.findViewById(R.id.picture1);
                holder.selectionOverlay = overlay;
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
                photoView = holder.photoView;
                cb = holder.checkBox;
                overlay = holder.selectionOverlay;
            }


            // Both branches set visibility, check image and overlay, so a recycled cell never
            // keeps the previous position's look.
            if (selectedItems.get(position)) {


                cb.setVisibility(View.VISIBLE);

                cb.setBackgroundResource(R.drawable.checkbox_checked);
                overlay.setBackgroundColor(Color.parseColor("#55000000"));

            } else {


                cb.setBackgroundResource(0);
                cb.setVisibility(View.GONE);
                overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            }

            try {

                RequestBuilder<Drawable> request = Glide.with(context).load("file://" + items.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.iv_photo_back);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.into(holder.photoView);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A final copy lets the click listener below reach this holder.
            final ViewHolder finalHolder = holder;
            // The listener is set again on each bind, so it captures this call's position, not the
            // one the view was first made for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In selection mode a tap flips this position's flag and redraws the cell;
                    // outside it, the tap opens the full-screen viewer.
                    if (selectionMode) {



                        boolean checked = selectedItems.get(position);

                        // Views are looked up from the tapped view v, which is the cell bound to
                        // this position.
                        ImageButton cb = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                        ImageView overlay = (ImageView) v.findViewById(R.id.picture1);

                        if (checked) {


                            cb.setBackgroundResource(0);
                            cb.setVisibility(View.GONE);
                            overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                        }

                        if (!checked) {

                            cb.setBackgroundResource(R.drawable.checkbox_checked);
                            cb.setVisibility(View.VISIBLE);
                            finalHolder.checkBox.setVisibility(View.VISIBLE);
                            overlay.setBackgroundColor(Color.parseColor("#55000000"));

                        }

                        // The flip is stored after redrawing, and both counts below read the new
                        // state.
                        selectedItems.put(position, !checked);

                        // Example: one item selected, tap it, count becomes 0, selectionMode turns
                        // false and the add button returns, so the next plain tap opens a photo.
                        if (countSelected() == 0) {
                            selectionMode = false;
                        }


                        if (countSelected() > 0) {
                            addButton.setVisibility(View.GONE);
                            unlockButton.setVisibility(View.VISIBLE);

                        } else {
                            unlockButton.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);

                        }


                    } else {

                        progressDialog.show();
                        new Handler().postDelayed(() -> {
                            // The viewer gets the whole list and the tapped index; it is started
                            // from the fragment with code 1, so its result comes back to this
                            // fragment.
                            Intent intent = new Intent(context, FullScreenImage.class);
                            intent.putExtra("MediaObjects", items);
                            intent.putExtra("Position", position);
                            startActivityForResult(intent, 1);
                            showInterstitialAd();
                            progressDialog.dismiss();
                        }, 1000);
                    }

                }
            });

            // A long press turns on selection mode and then runs the click listener, so the
            // pressed item is selected at once; returning true keeps a separate click from
            // following.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {

                    selectionMode = true;
                    view.performClick();

                    return true;
                }

            });

            return convertView;
        }
    }

    /**
     * Per-cell view cache stored in the convertView tag so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        public ImageView photoView;
        public ImageButton checkBox;
        public ImageView selectionOverlay;
    }

    /**
     * Moves each selected file out of the hidden folder on a background thread, reporting
     * "count/total" strings as progress, then rebuilds the fragment's views.
     */
    public class DecryptPhotosTask extends AsyncTask<Void, String, Void> {

        public ArrayList<String> paths;

        public DecryptPhotosTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        /**
         * Runs on the main thread before the work; any exception here is swallowed, leaving
         * decryptDialog as it was.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                decryptDialog = new ProgressDialog(getActivity());
                decryptDialog.setMessage("Decrypt Photos... ");
                decryptDialog.show();
            } catch (Exception e) {
            }


        }

        @Override
        protected Void doInBackground(Void... params) {

            // count rises only for files that were moved or copied, so 3 selected with one failed
            // copy ends at 2/3.
            int total = paths.size();
            int count = 0;

            // Opened once for the whole batch and closed after the loop.
            MediaDatabase mDbHelper = new MediaDatabase(getActivity());
            mDbHelper.open();
            for (int i = 0; i < paths.size(); i++) {
                File encryptedFile = new File(paths.get(i));

                Log.e("old path", "" + paths.get(i));
                // The original path is looked up by the hidden file's name; when it is null or
                // empty the file goes to the root of external storage.
                String orgPath = mDbHelper.getImagePath(encryptedFile.getName());

                Log.e("orgPath", "" + orgPath);
                String parentDir;
                if (!TextUtils.isEmpty(orgPath)) {
                    parentDir = new File(orgPath).getParent();
                } else {
                    parentDir = Environment.getExternalStorageDirectory().getPath();
                }

                Log.e("parentDir", "" + parentDir);
                File myNewFolder = new File(parentDir);
                // mkdirs also creates missing parents; its result is only printed, and the loop
                // goes on either way.
                if ((!myNewFolder.exists()) || (!myNewFolder.isDirectory())) {
                    try {
                        boolean result = myNewFolder.mkdirs();
                        if (result) {
                            System.out.println("Directory created");
                        } else
                            System.out.println("Directory is not created");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Log.e("is directory", "true");

                // The restored file keeps the hidden file's name, not the name in orgPath. A file of
                // that name already there is kept: the restored one gets a number in front.
                File decryptedFile = new File(parentDir + "/" + encryptedFile.getName());
                // Example: with photo.jpg and 1_photo.jpg present, the loop tries 1_ then 2_ and
                // stops at 2_photo.jpg.
                for (int n = 1; decryptedFile.exists(); n++) decryptedFile = new File(parentDir + "/" + n + "_" + encryptedFile.getName());
                ContentValues contentvalues;

                // A successful rename moves the file in one step; a MediaStore row is then
                // inserted with DATA and DATE_TAKEN read from the moved file.
                if (encryptedFile.renameTo(decryptedFile)) {

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, decryptedFile.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, decryptedFile.lastModified());

                    final Uri newUri = getActivity().getContentResolver().
                            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    // insert can return null, so the change is announced only for a row that was
                    // created.
                    if (newUri != null) getActivity().getContentResolver().notifyChange(newUri, null);

                    count++;
                    publishProgress(count + "/" + total);

                    // The row is removed only after a successful move, so a file that fails to
                    // move keeps its mapping.
                    mDbHelper.deleteImage(encryptedFile.getName());


                } else {
                    // Rename failed (e.g. across storage volumes): copy, then delete the hidden file
                    try {
                        // If the copy throws, the steps below are skipped and both the hidden file
                        // and its database row stay in place.
                        copyFile(encryptedFile, decryptedFile);
                        contentvalues = new ContentValues();
                        contentvalues.put(MediaStore.Images.Media.DATA, decryptedFile.getPath());
                        contentvalues.put(MediaStore.Images.Media.DATE_TAKEN, decryptedFile.lastModified());

                        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + decryptedFile.getPath()), null);

                        count++;
                        publishProgress(count + "/" + total);
                        mDbHelper.deleteImage(encryptedFile.getName());
                        encryptedFile.delete();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            mDbHelper.close();

            // On API 19 and up a scan request for the storage root is broadcast; older versions
            // get a media-mounted broadcast for the same root.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = Environment.getExternalStorageDirectory();
                Uri contentUri = Uri.parse("file://" + f);
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread; with values[0] of "2/5" the message reads "2/5 Decrypt
            // Photos... ".
            decryptDialog.setMessage(values[0] + " Decrypt Photos... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The guard and catch cover a decryptDialog that onPreExecute did not manage to create
            // or show.
            try {
                if (decryptDialog.isShowing()) {
                    decryptDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // setupViews rebuilds everything and starts a new LoadPhotosTask, so moved files leave
            // the grid and the selection is cleared.
            setupViews();
            Toast.makeText(getActivity(), "Photos Decryption Done", Toast.LENGTH_LONG).show();
        }

    }
}
