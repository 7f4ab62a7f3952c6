/*
 * Click handler on a MainActivity dialog: it asks AutoStartHelper for the auto-start permission,
 * stores "autostart" as false through the activity's editor edi, then dismisses the dialog.
 */
package app.ads.nativead;

import android.view.View;

import app.lock.widget.autostart.AutoStartHelper;

import com.calrelio.application.applock.Activity.MainActivity;

public class AutoStartDisableClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public AutoStartDisableClickListener(MainActivity mainActivity,androidx.appcompat.app.AlertDialog dialog){
        this.activity=mainActivity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        if(!AutoStartHelper.getInstance().requestAutoStartPermission(activity)){
            AutoStartHelper.getInstance().requestAutoStartPermission(activity);
        }
        activity.edi.putBoolean("autostart", false);
        // commit writes synchronously, so the value is stored before the dialog closes.
        activity.edi.commit();
        dialog.dismiss();
    }
}
