/*
 * Click handler that leaves ChangePasswordDoneActivity: it starts MainActivity, then finishes the
 * current activity so pressing back does not return to the done screen.
 */
package app.ads.nativead;

import android.content.Intent;
import android.view.View;

import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;
import com.calrelio.application.applock.Activity.MainActivity;

public class ChangePasswordDoneClickListener implements View.OnClickListener {
    public final ChangePasswordDoneActivity activity;
    public ChangePasswordDoneClickListener(ChangePasswordDoneActivity passwordDoneActivity){
        this.activity=passwordDoneActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
