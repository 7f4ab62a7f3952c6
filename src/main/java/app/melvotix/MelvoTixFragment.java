/*
 * Shows a grid of the hidden videos found in ChooseVideos.VIDEOS_DIR. From the grid the user can
 * open one video in an outside player, add videos through ChooseVideos, or select several and move
 * them back to their former folders. onCreateView inflates the layout and calls setupViews, which
 * builds both interstitials, finds the views, resets state and starts LoadVideosTask, asking for
 * storage permission first when needed. LoadVideosTask fills videoPaths and installs a
 * VideoGridAdapter, whose cells get thumbnails from ThumbnailLoadTask through thumbnailCache. The
 * open, add and unlock actions each wait one second behind progressDialog, then act and call
 * showInterstitialAd; DecryptVideosTask ends by calling setupViews again.
 */
package app.melvotix;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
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
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.lock.widget.MediaDatabase;

import androidx.core.content.ContextCompat;

import app.util.prefs.PrefsUtil;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.ChooseVideos;
import com.calrelio.application.applock.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class MelvoTixFragment extends Fragment {
    public View rootView;

    /**
     * Maps a video path to its thumbnail. A null value marks a path whose ThumbnailLoadTask is
     * already running, so containsKey stays true and getView starts no second task. Weak keys let
     * an entry vanish once its path string is no longer referenced elsewhere, and that path is
     * then loaded again on its next bind.
     */
    public WeakHashMap<String, Bitmap> thumbnailCache = new WeakHashMap<String, Bitmap>();

    /**
     * Covers the one-second wait before each open, add or unlock action, and is created anew by
     * each setupViews call.
     */
    public ProgressDialog progressDialog;
    public RelativeLayout unlockButton,noDataLayout;
    public ImageButton addVideoButton;
    public ImageView noDataImage;
    public TextView noDataText,noDataHint;
    public GridView videoGrid;

    /**
     * Static, so it is shared by every instance. When set, the next onStart() rebuilds the views once
     * and then clears it.
     */
    public static boolean reloadOnStart;

    /**
     * Filled by LoadVideosTask and then passed to VideoGridAdapter as its backing list, so the
     * fragment and the adapter share this one list. setupViews swaps in a new empty list.
     */
    public ArrayList<String> videoPaths;
    public VideoGridAdapter gridAdapter;
    /**
     * While true, a tap toggles selection instead of opening a video. It is set by a long press
     * and cleared when the selection count drops to zero or when setupViews runs.
     */
    public boolean selectionMode = false;
    /**
     * Dialog of the running DecryptVideosTask. onProgressUpdate writes counts such as 2/5 into it.
     */
    public ProgressDialog decryptDialog=null;

    public FrameLayout nativeAdContainer;
    /**
     * Both interstitials are rebuilt by every setupViews call. The ad listeners read these fields
     * when their events fire, so they act on the current pair.
     */
    public com.google.android.gms.ads.InterstitialAd googleAd;
    public InterstitialAd facebookAd;
    /**
     * Kept so that FacebookAdListener4 can attach it again when it reloads facebookAd after a
     * dismissal.
     */
    public InterstitialAdListener facebookAdListener;



    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, before any pending reload, so the notice can return each time the
        // fragment starts.
        DisplayMessage();
        if(reloadOnStart){
            setupViews();
            reloadOnStart=false;
        }


    }

    /**
     * Shows a notice when the stored count under videos_count is above zero; a count of zero or
     * less shows nothing. For example, a stored 3 gives "Please move 3 videos to internal
     * storage.".
     */
    private void DisplayMessage() {
        if (PrefsUtil.getInt(getActivity(), "videos_count") > 0) {

            new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getResources().getString(R.string.app_name))
                    .setMessage("Please move  " + PrefsUtil.getInt(getActivity(), "videos_count") + " videos to internal storage.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The count is reset only on OK. Closing the dialog with back leaves
                            // the count in place, so the notice comes back at the next start.
                            PrefsUtil.putInt(getActivity(), "videos_count", 0);
                            dialog.dismiss();
                        }
                    }).show();
        }

    }

    /**
     * Views of one grid cell, stored as the cell's tag so that a recycled cell skips findViewById.
     */
    public static class GridItemHolder {
        public ImageView thumbnail;
        public ImageButton checkBox;
        public ImageView selectionOverlay;
    }

    /**
     * Binds video paths to grid cells and records which positions are selected. Selection is keyed
     * by position, not by path.
     */
    public class VideoGridAdapter extends ArrayAdapter<String> {
        public LayoutInflater inflater;
        public Context context;
        /**
         * Maps a position to its selected flag. Positions never set read as false.
         */
        public SparseBooleanArray selectedItems = new SparseBooleanArray();
        public ArrayList<String> items = new ArrayList<String>();

        public VideoGridAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            this.context = context;
            // Keeps the very list passed in (the fragment's videoPaths), so getCount, getView and
            // the unlock button all index the same list.
            this.items = objects;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Checks every index of items. For example, 3 items with positions 0 and 2 selected give
         * 2. Flags stored at positions past items.size() are not counted.
         */
        public Integer countSelected() {
            Integer count = 0;
            for (int i = 0; i < this.items.size(); i++) {
                if (this.selectedItems.get(i)) {
                    count += 1;
                }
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
         * On every bind it reuses or creates the holder, repaints the selection state for this
         * position, shows a cached thumbnail or starts one load, and installs new click listeners
         * that capture this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            MelvoTixFragment.GridItemHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.imagegrid1, null);
                holder = new MelvoTixFragment.GridItemHolder();
                holder.thumbnail = (ImageView) view.findViewById(R.id.picture_m);
                holder.checkBox = (ImageButton) view.findViewById(R.id.rememberMeCheckBox);
                holder.selectionOverlay = (ImageView) view.findViewById(R.id.picture_n);
                view.setTag(holder);
            } else {
                holder = (MelvoTixFragment.GridItemHolder) view.getTag();
            }

            // Both branches set every view, because a recycled cell may still carry the look of
            // another position.
            if (selectedItems.get(position)) {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
                holder.checkBox.setVisibility(View.VISIBLE);
                // #55000000 is black at alpha 0x55, about a third opaque, which dims the selected
                // thumbnail.
                holder.selectionOverlay.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.checkBox.setBackgroundResource(0);
                holder.checkBox.setVisibility(View.GONE);
                holder.selectionOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            final String itemPath = items.get(position);
            // A thumbnail task fills this cell only while the cell still shows its path.
            holder.thumbnail.setTag(itemPath);
            try {
                // A key with a null value means a load is running. This then shows null, which
                // clears the recycled cell's old image.
                if (thumbnailCache.containsKey(itemPath)) {
                    holder.thumbnail.setImageBitmap(thumbnailCache.get(itemPath));
                } else {
                    MelvoTixFragment.ThumbnailLoadTask task = new MelvoTixFragment.ThumbnailLoadTask(holder.thumbnail);
                    task.execute(itemPath);
                    // Recorded right after the start, so later binds of this path start no second
                    // task. The task's onPostExecute, also on the main thread, overwrites the
                    // null.
                    thumbnailCache.put(itemPath, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MelvoTixFragment parent = getOuter();
                    // In selection mode a tap toggles this position; otherwise it opens the video.
                    if (parent.selectionMode) {
                        boolean oldState = selectedItems.get(position);
                        ImageButton cb = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                        ImageView selOverlay = (ImageView) v.findViewById(R.id.picture_n);
                        if (oldState) {
                            cb.setBackgroundResource(0);
                            cb.setVisibility(View.GONE);
                            selOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                        if (!oldState) {
                            cb.setBackgroundResource(R.drawable.checkbox_checked);
                            cb.setVisibility(View.VISIBLE);
                            selOverlay.setBackgroundColor(Color.parseColor("#55000000"));
                        }
                        // oldState was read before the repaint, so a tap on an unselected item
                        // selects it, and a tap on a selected item clears it.
                        selectedItems.put(position, !oldState);

                        // Clearing the last selected item leaves selection mode, so the next tap
                        // opens a video again.
                        if(countSelected() == 0){
                            parent.selectionMode = false;
                        }

                        // The unlock button replaces the add button while anything is selected.
                        // For example, 1 selected shows unlock and 0 shows add.
                        if (countSelected() > 0) {
                            addVideoButton.setVisibility(View.GONE);
                            unlockButton.setVisibility(View.VISIBLE);
                        } else {
                            unlockButton.setVisibility(View.GONE);
                            addVideoButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Activity c = parent.getActivity();
                        // FileProvider.getUriForFile throws when no provider with this authority
                        // (the package name plus .provider) covers the file's folder.
                        Uri contentUri = FileProvider.getUriForFile(c, c.getApplicationContext().getPackageName() + ".provider", new File(items.get(position)));
                        progressDialog.show();
                        // After one second the video goes to an outside player. The interstitial
                        // is then shown and the wait dialog closed.
                        new Handler().postDelayed(() -> {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, contentUri);
                            viewIntent.setDataAndType(contentUri, "video/*");
                            // Without this flag the receiving app could not read the content URI.
                            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(viewIntent);
                            showInterstitialAd();
                            progressDialog.dismiss();
                        }, 1000);

                    }
                }
            });

            // A long press enters selection mode and selects the pressed item
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MelvoTixFragment parent = getOuter();
                    parent.selectionMode = true;
                    // performClick runs the click listener with selectionMode already true, so the
                    // pressed item is toggled. An item that was already selected is deselected by
                    // the long press.
                    v.performClick();
                    // Returning true consumes the long press, so no separate click fires on
                    // release.
                    return true;
                }
            });

            return view;
        }

        private MelvoTixFragment getOuter() {
            return MelvoTixFragment.this;
        }
    }

    /**
     * Rebuilds the screen from scratch: a new wait dialog and interstitials, fresh view lookups,
     * an empty videoPaths and no selection mode. It then loads the videos, or asks for permission
     * first, and wires the add and unlock buttons again. Called from onCreateView, from onStart
     * when reloadOnStart is set, and after DecryptVideosTask finishes.
     */
    public void setupViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait few second Show Ads...");

        this.facebookAd = new InterstitialAd(getActivity(), getString(R.string.fb_Second_interstitialAd));
        // Only created here; FacebookAdListener4 attaches it when it reloads the ad after a
        // dismissal.
        this.facebookAdListener = new FacebookAdListener4(this);


        // Configured fully in a local before being stored in the field that the listeners read.
        com.google.android.gms.ads.InterstitialAd googleAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        googleAd.setAdUnitId(getString(R.string.Google_Interstitial));
        googleAd.setAdListener(new InterstitialAdCallback(this));
        this.googleAd = googleAd;



        noDataLayout = rootView.findViewById(R.id.lay_nodata);
        noDataImage = rootView.findViewById(R.id.ivnodData);
        nativeAdContainer = rootView.findViewById(R.id.nativeframe);
        noDataText = rootView.findViewById(R.id.tvnodata);
        noDataHint = rootView.findViewById(R.id.tvnodata1);

        addVideoButton = (ImageButton) rootView.findViewById(R.id.addImageButton);
        unlockButton = (RelativeLayout) rootView.findViewById(R.id.unlockImagebutton);

        videoGrid = (GridView) rootView.findViewById(R.id.gridview);

        // A new list rather than a cleared one, so an adapter built earlier keeps its own list.
        videoPaths = new ArrayList<String>();
        unlockButton.setVisibility(View.GONE);
        addVideoButton.setVisibility(View.VISIBLE);
        selectionMode = false;

        noDataText.setText("Protect your private videos");
        noDataHint.setText("Press + to add some videos");
        // Without WRITE_EXTERNAL_STORAGE the videos are listed only from
        // onRequestPermissionsResult, once the grant arrives.
        boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            // Request code 135 must match the branch in onRequestPermissionsResult that loads the videos once permission
            // is granted.
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 135);
        } else {
            LoadVideosTask loadTask = new LoadVideosTask();
            loadTask.execute();
        }
        addVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on each tap, since the permission can change while the screen is
                // open.
                boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    // Request code 126 must match the branch in onRequestPermissionsResult that opens the picker once
                    // permission is granted.
                    MelvoTixFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 126);
                }
                // When permission is missing, this tap does nothing more. A later grant makes
                // onRequestPermissionsResult open ChooseVideos at once, without the delay or the
                // ad.
                if(hasPermission){
                    progressDialog.show();
                    new Handler().postDelayed(() -> {
                        Intent intent_upload = new Intent(getActivity(), ChooseVideos.class);
                        // Started on the activity, so request code 13 and its result go to the
                        // activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(intent_upload, 13);
                        showInterstitialAd();
                        progressDialog.dismiss();
                    }, 1000);

                }
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until LoadVideosTask has built an adapter, the tap does nothing.
                if (gridAdapter != null) {
                    ArrayList<String> checkedFiles = new ArrayList<String>();
                    // Collects the selected paths in grid order. For example, items a, b, c with
                    // positions 0 and 2 selected give [a, c].
                    for (int i = 0; i < gridAdapter.items.size(); i++) {
                        if (gridAdapter.selectedItems.get(i)) {
                            checkedFiles.add(gridAdapter.items.get(i));
                        }
                    }
                    if (checkedFiles.size() > 0) {
                        progressDialog.show();
                        new Handler().postDelayed(() -> {

                            // Started after the one-second wait. The task's own dialog opens just
                            // as the wait dialog is dismissed.
                            DecryptVideosTask decryptTask = new DecryptVideosTask(checkedFiles);
                            decryptTask.execute();
                            showInterstitialAd();
                            progressDialog.dismiss();
                        }, 1000);
                    } else {
                        android.widget.Toast.makeText(getActivity(), "Select at least one video", android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be set before setupViews, which finds every view through it.
        rootView = layoutInflater.inflate(R.layout.fragment_lockphoto, container, false);

        // Cleared because the setupViews call below already does what a pending reload would do.
        reloadOnStart=false;


        setupViews();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only the two codes this fragment requests are handled; any other code is ignored. A
        // length of 1 matches the single permission asked for.
        switch (requestCode) {
            case 135: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LoadVideosTask loadTask = new LoadVideosTask();
                    loadTask.execute();
                }
                return;
            }
            case 126: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().startActivityForResult(new Intent(getActivity(), ChooseVideos.class), 13);
                }
                return;
            }
        }
    }

    // Moves the selected hidden videos back to their original folders and registers them with the media store
    public class DecryptVideosTask extends AsyncTask<Void, String, Void> {
        /**
         * Absolute paths of the hidden files to restore.
         */
        public ArrayList<String> files;
        public DecryptVideosTask(ArrayList<String> files) {
            this.files = files;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // Any exception while building or showing the dialog is swallowed, so the task
                // still starts.
                decryptDialog = new ProgressDialog(getActivity());
                decryptDialog.setMessage("Decrypt Videos... ");
                decryptDialog.show();
            }catch (Exception e){}
        }

        /**
         * For each file it looks up the former path by file name in the Videos table and picks
         * that folder or the storage root. It then renames the file there; on success it registers
         * the file with MediaStore and deletes its row. Files whose rename fails keep their row
         * and stay hidden.
         */
        @Override
        public Void doInBackground(Void... params) {
            int totalFiles = files.size();
            int done = 0;
            String curPath = "";

            MediaDatabase db = new MediaDatabase(getActivity());
            db.open();

            for (int i = 0; i < files.size(); i++) {
                File hiddenFile = new File(files.get(i));
                String hiddenFileName = hiddenFile.getName();
                // The lookup is by bare file name, and only the first row the query returns is
                // used.
                Cursor cursor = db.database.rawQuery("SELECT filepath FROM Videos WHERE filename=?", new String[]{hiddenFileName});
                curPath = "";
                if (cursor.moveToFirst()) {
                    curPath = cursor.getString(cursor.getColumnIndex("filepath"));
                }
                cursor.close();

                // A stored path restores into its parent folder, so /sdcard/DCIM/a.mp4 gives
                // /sdcard/DCIM. No row, or an empty path, falls back to the external storage root.
                if (!TextUtils.isEmpty(curPath)) {
                    curPath = new File(curPath).getParent();
                } else {
                    curPath = Environment.getExternalStorageDirectory().getPath();
                }
                // The folder must exist first, because renameTo fails when the target's parent is
                // missing.
                CreateDirectory(curPath);
                // For example, when a.mp4 and 1_a.mp4 both exist, the loop below settles on
                // 2_a.mp4.
                File to = new File(curPath + "/" + hiddenFile.getName());
                // A file of that name already there is kept: the restored one gets a number in front.
                for (int n = 1; to.exists(); n++) to = new File(curPath + "/" + n + "_" + hiddenFile.getName());
                // renameTo moves the file without copying. It can return false, for example across
                // mount points, and the file then stays hidden.
                boolean isSuccess = hiddenFile.renameTo(to);

                if (isSuccess) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, to.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());
                    // Inserting the new DATA path lists the restored video in the media store, and
                    // notifyChange tells observers about the new row.
                    Uri uri = getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) getActivity().getContentResolver().notifyChange(uri, null);
                    done += 1;
                    // Counts only successful moves, so 5 files with one failure end at 4/5.
                    publishProgress(done + "/" + totalFiles);

                    String fileName = hiddenFile.getName();
                    // The row is deleted only after a successful move, so a failed file keeps its
                    // record of where it came from.
                    db.database.delete("Videos", "filename = ?", new String[]{fileName});
                }

            }
            db.close();

            // KITKAT and later get a scan request for the storage root; older versions get the
            // media-mounted broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                getActivity().sendBroadcast(intent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the done/total string from publishProgress, giving, for example, "2/5
            // Decrypted Videos... ".
            decryptDialog.setMessage(values[0] + " Decrypted Videos... ");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (decryptDialog.isShowing()) {
                    decryptDialog.dismiss();
                }
            }catch (Exception e){}
            // Reloads the grid from disk, so the restored files drop out of the list and any
            // selection ends.
            setupViews();
            android.widget.Toast.makeText(getActivity(), "Videos Decryption Done", android.widget.Toast.LENGTH_LONG).show();
        }

        /**
         * Creates the folder and any missing parents. The outcome is only printed, and the later
         * renameTo shows whether the move worked.
         */
        private void CreateDirectory(String path) {
            File destDir = new File(path);
            if (!destDir.exists() || !destDir.isDirectory()) {
                try {
                    if (destDir.mkdirs()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the thumbnail for one path in the background and hands it to the cell view given at
     * creation; the path comes from the execute argument.
     */
    public class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        public ImageView thumbnailView;
        public String path;

        public ThumbnailLoadTask(ImageView thumbnailView) {
            this.thumbnailView = thumbnailView;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            // Saved for onPostExecute, which uses it as the cache key and compares it with the
            // cell's tag.
            path = params[0];
            Bitmap thumbnail = createVideoThumbnail(params[0]);
            return thumbnail;
        }

        @Override
        public void onPostExecute(Bitmap value) {
            // Stores the result, even null, so later binds of this path reuse it instead of
            // starting a new task. Done here, on the main thread that also binds the cells.
            thumbnailCache.put(path, value);
            if (isCancelled()) {
                value = null;
            }

            // A null result leaves the cell's current image in place, as does a cell that was
            // rebound to another path meanwhile.
            if (thumbnailView != null && value != null && path.equals(thumbnailView.getTag())) {
                thumbnailView.setImageBitmap(value);
            }
        }
    }

    /**
     * Takes a MICRO_KIND frame and scales and crops it to 80 by 80, recycling the larger frame. If
     * any step throws, the exception is logged and the bitmap from the last finished step is
     * returned, which may be null.
     */
    private Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;

        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Video.Thumbnails.MICRO_KIND);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Lists ChooseVideos.VIDEOS_DIR into videoPaths in the background, then on the main thread
     * shows either the grid or the empty state.
     */
    public class LoadVideosTask extends AsyncTask<Void, Integer, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            File filesDir = new File(ChooseVideos.VIDEOS_DIR);

            // Paths are added in the order listFiles returns them, with no sorting. A missing or
            // unreadable folder gives null, which leaves the list empty and leads to the empty
            // state.
            File[] videoFiles = filesDir.listFiles();
            if (videoFiles != null) {
                for (int i = 0; i < videoFiles.length; i++) {
                    videoPaths.add(videoFiles[i].getPath());
                    Log.d("333",videoFiles[i].getPath());
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A detached fragment (the screen turned) has no grid to fill; its successor loads its own.
            if (!isAdded()) return;
            if (videoPaths.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                videoGrid.setVisibility(View.VISIBLE);
                // The adapter shares videoPaths, so its positions are indices into that list.
                gridAdapter = new VideoGridAdapter(getActivity(), R.layout.imagegrid1, videoPaths);
                videoGrid.setAdapter(gridAdapter);
            }else {
                videoGrid.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setBackgroundResource(R.drawable.no_media);
            }
        }
    }

    /**
     * Shows at most one ad: facebookAd when it is loaded, otherwise googleAd when it is loaded.
     * When neither is loaded, nothing happens.
     */
    public void showInterstitialAd() {
        if (facebookAd != null && facebookAd.isAdLoaded()) {
            facebookAd.show();
        } else {
            if (googleAd != null && googleAd.isLoaded()) {
                googleAd.show();
            }
        }
    }

}
