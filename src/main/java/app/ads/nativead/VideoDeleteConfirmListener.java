package app.ads.nativead;

import android.app.Dialog;
import android.view.View;

import com.calrelio.application.applock.Activity.ChooseVideos;

import java.util.ArrayList;

/**
 * Confirm button for the selected videos. It closes the dialog, creates the video folder, then
 * runs MoveVideosTask on the list.
 */
public class VideoDeleteConfirmListener implements View.OnClickListener {
    public final ChooseVideos videos;
    public final Dialog dialog;
    public final ArrayList list;

    public VideoDeleteConfirmListener(ChooseVideos chooseVideos, Dialog dialog,ArrayList listData){
        this.videos=chooseVideos;
        this.dialog=dialog;
        this.list=listData;
    }
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The folder is created before the task starts.
        videos.createVideoFolder();
        videos.new MoveVideosTask(this.list).execute(new Void[0]);
    }
}
