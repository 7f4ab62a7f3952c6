/*
 * Click handler for a MainActivity dialog that finishes the activity and then cancels the dialog,
 * closing both on one click.
 */
package app.ads.nativead;

import android.app.Dialog;
import android.view.View;

import com.calrelio.application.applock.Activity.MainActivity;

public class ExitDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public ExitDialogClickListener(MainActivity mainActivity,Dialog d){
        this.activity=mainActivity;
        this.dialog=d;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.cancel();
    }
}
