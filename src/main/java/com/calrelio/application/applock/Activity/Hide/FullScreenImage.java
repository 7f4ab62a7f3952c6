/*
 * Shows a swipeable full-screen viewer over image file paths passed in the launching intent, and
 * lets the user move the shown image out to a visible folder. onCreate reads the "MediaObjects"
 * path list and an optional "Position" index, then hands the list to the inner pager adapter,
 * which builds one zoomable page per path with Glide loading the file. Each page's unhide button
 * looks up the image's earlier path in MediaDatabase by file name, moves the file there (rename,
 * or copy then delete), registers it with MediaStore and drops its record. It then removes the
 * path and rebuilds the adapter. The activity's mediaObjects and the adapter's images are the same
 * list object, so removing a path through one changes the other.
 */
package com.calrelio.application.applock.Activity.Hide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.melvotix.HiddenPhotosFragment;
import app.lock.widget.MediaDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.calrelio.application.applock.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FullScreenImage extends Activity {

    public ViewPager pager;
    public ImagePagerAdapter adapter;
    public ArrayList<String> mediaObjects;
    /**
     * Copies src into dst in 1024-byte chunks and returns true; when both resolve to the same
     * absolute path nothing is copied, and read or write failures surface as IOException.
     */
    public boolean copyFile(File src, File dst) throws IOException {
        if (!src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            // try-with-resources closes both streams even when a read or write throws;
            // FileOutputStream creates dst or truncates it.
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0)
                    out.write(buf, 0, len);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagefullscreen);
        pager = findViewById(R.id.pager);
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras with a serializable ArrayList of absolute file
        // paths under "MediaObjects"; this line sits outside the try below.
        mediaObjects = (ArrayList<String>) b.getSerializable("MediaObjects");
        try {
            // Setup errors are only printed, leaving the pager without pages.
            adapter = new ImagePagerAdapter(this, mediaObjects);
            pager.setAdapter(adapter);
            if (getIntent().hasExtra("Position")) {
                // ViewPager clamps an out-of-range index, so a "Position" past the end shows the
                // last image.
                pager.setCurrentItem(getIntent().getExtras().getInt("Position"));
            }
            // Keeps one page on each side of the current one, so at most three pages are inflated
            // at once.
            pager.setOffscreenPageLimit(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Builds pages from the path list it is given; each page's unhide handler edits that list and
     * replaces this adapter.
     */
    public class ImagePagerAdapter extends PagerAdapter {
       public ArrayList<String> images = null;
        public Context context = null;

       public ImagePagerAdapter(Context context, ArrayList<String> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            // One page per path; an empty list gives no pages.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which instantiateItem returns as the page
            // object.
            return view == ((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View v = LayoutInflater.from(context).inflate(R.layout.imageadapter, null);
            ImageViewTouch im = v.findViewById(R.id.fullScreenImageView);
            im.setDisplayType(ImageViewTouchBase.DisplayType.FIT_WIDTH);
            final String path = images.get(position);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load("file://" + path).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_photo_back);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(im);

            // Closing ends the whole activity, not only this page.
            v.findViewById(R.id.ivclose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            v.findViewById(R.id.unlockImagebutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog progressDialog = new ProgressDialog(FullScreenImage.this);
                    progressDialog.setMessage("Unhiding photos... ");
                    progressDialog.show();
                    File FullImageFile = new File(path);
                    MediaDatabase gvDb = new MediaDatabase(FullScreenImage.this);
                    gvDb.open();
                    // Looks up the location the image had before it was hidden, by file name
                    // alone; an empty or null result means no location is recorded.
                    String filePath = gvDb.getImagePath(FullImageFile.getName());
                    File unhiddenFile = null;
                    String folderPath = "", fileSavePath = "";
                    if (!TextUtils.isEmpty(filePath)) {
                        folderPath = new File(filePath).getParent();
                    } else {
                        folderPath = Environment.getExternalStorageDirectory().getPath();
                    }
                    fileSavePath = folderPath + "/" + FullImageFile.getName();
                    // Example: record "/sdcard/DCIM/a.jpg" gives target "/sdcard/DCIM/a.jpg"; if
                    // that exists the loop tries "1_a.jpg", then "2_a.jpg", until a free name is
                    // found.
                    unhiddenFile = new File(fileSavePath);
                    // A file of that name already there is kept: the restored one gets a number in front.
                    for (int n = 1; unhiddenFile.exists(); n++) unhiddenFile = new File(folderPath + "/" + n + "_" + FullImageFile.getName());
                    File folder = new File(folderPath);
                    // Recreates the original folder if it is gone; a failed mkdirs is only logged,
                    // and the move below then fails.
                    if (!folder.exists() || !folder.isDirectory()) {
                        try {
                            if (folder.mkdirs()) {
                                System.out.println("Directory created");
                            } else {
                                System.out.println("Directory is not created");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // renameTo moves the file without copying but fails across filesystems, so the
                    // else branch copies and then deletes.
                    if (FullImageFile.renameTo(unhiddenFile)) {
                        ContentValues values = new ContentValues();
                        // The Video DATA and DATE_TAKEN constants hold the same column names as
                        // the Images ones, so the row fits the images table; lastModified is in
                        // milliseconds, as DATE_TAKEN expects.
                        values.put(MediaStore.Video.Media.DATA, unhiddenFile.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, unhiddenFile.lastModified());
                        ContentResolver resolver = getContentResolver();
                        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // insert can return null, so observers are notified only for a real row.
                        if (uri != null) resolver.notifyChange(uri, null);
                        // The hidden record is dropped only after the file has moved.
                        gvDb.deleteImage(FullImageFile.getName());

                    } else {
                        try {
                            // Only an IOException stops the unhide; otherwise the copy is
                            // registered and the hidden original removed.
                            copyFile(FullImageFile, unhiddenFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The hidden file, its record and its page stay.
                            gvDb.close();
                            progressDialog.dismiss();
                            return;
                        }

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, unhiddenFile.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, unhiddenFile.lastModified());
                        ContentResolver resolver = getContentResolver();
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        resolver.notifyChange(Uri.parse("file://" + unhiddenFile.getPath()), null);
                        gvDb.deleteImage(FullImageFile.getName());
                        // The hidden file is deleted last, so a failed copy above leaves it and
                        // its record in place.
                        FullImageFile.delete();
                    }
                    gvDb.close();
                    // position is the index this page was built for; removing from the shared list
                    // also shortens the activity's mediaObjects.
                    images.remove(position);
                    ImagePagerAdapter.this.notifyDataSetChanged();
                    // finish does not return, so the lines below still run on the now empty list.
                    if (images.size() == 0)
                        finish();
                    // A fresh adapter rebuilds every page, so each unhide handler captures an
                    // index that matches the shortened list; setCurrentItem then shows the image
                    // that slid into this index, or the last one.
                    adapter = new ImagePagerAdapter(FullScreenImage.this, images);
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(position);
                    // Raises HiddenPhotosFragment's static reloadOnStart flag once the hidden list
                    // has changed.
                    HiddenPhotosFragment.reloadOnStart = true;
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });

            ((ViewPager) container).addView(v);
            return v;
        }
    }

}
