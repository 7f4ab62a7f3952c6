/*
 * Click listener that treats a click on its view as a back press, handing it to the held
 * AppIconHideActivity's onBackPressed.
 */
package app.ads.nativead;

import android.view.View;

import com.calrelio.application.applock.Activity.AppIconHideActivity;

public class AppIconHideBackListener implements View.OnClickListener {
    public final AppIconHideActivity activity;
    public AppIconHideBackListener(AppIconHideActivity iconHideActivity){
        this.activity=iconHideActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
