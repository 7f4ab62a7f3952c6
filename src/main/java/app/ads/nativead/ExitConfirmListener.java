package app.ads.nativead;

import android.content.DialogInterface;

import com.calrelio.application.applock.Activity.Splace_Activity;

/**
 * Writes the exit message and a "Yes" button onto the splash activity's dialogBuilder and shows
 * the exit question.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final Splace_Activity activity;
    public ExitConfirmListener(Splace_Activity splaceActivity){
        this.activity=splaceActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dialogBuilder.setMessage("Are sure you want to exit?");
        // Sets the positive button text and its listener on the builder
        activity.dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Yes" finishes the splash activity.
                activity.finish();
            }
        });
        activity.alertDialog = activity.dialogBuilder.create();
        activity.alertDialog.show();
    }
}
