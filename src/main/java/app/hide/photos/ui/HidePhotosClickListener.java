/*
 * Closes the given dialog, calls ensurePhotosDir on ChoosePhotos, and then starts a HidePhotosTask
 * over the photo list that was passed in when the listener was created.
 */
package app.hide.photos.ui;

import android.app.Dialog;
import android.view.View;

import com.calrelio.application.applock.Activity.Hide.ChoosePhotos;

import java.util.ArrayList;

public class HidePhotosClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ArrayList photoList;
    public final ChoosePhotos photos;

    public HidePhotosClickListener(ChoosePhotos photos, Dialog dialog, ArrayList photoList) {
        this.photos = photos;
        this.dialog = dialog;
        this.photoList = photoList;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.photos.ensurePhotosDir();
        // HidePhotosTask is an inner class of ChoosePhotos, so it has to be created through the
        // photos instance. It runs only after ensurePhotosDir returns, and execute gets an empty
        // Void array, which means no arguments.
        this.photos.new HidePhotosTask(photoList).execute(new Void[0]);
    }
}
