package app.ads.nativead;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import com.calrelio.application.applock.Activity.Splace_Activity;

/**
 * Writes the exit message and a "Yes" button onto the splash activity's dialogBuilder params. No
 * dialog is created or shown here.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final Splace_Activity activity;
    public ExitConfirmListener(Splace_Activity splaceActivity){
        this.activity=splaceActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dialogBuilder.a.h = "Are sure you want to exit?";
        // Sets the positive button text and its listener on the builder's params
        AlertController.b_2 params = activity.dialogBuilder.a;
        params.i = "Yes";
        params.j = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Yes" finishes the splash activity.
                activity.finish();
            }
        };
    }
}
