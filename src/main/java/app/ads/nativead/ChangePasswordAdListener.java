package app.ads.nativead;

import android.view.View;

import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;

/**
 * When onAdFailedToLoad(int) is called, both the Google slot and the outer wrapper are hidden. The int argument
 * is ignored.
 */
public class ChangePasswordAdListener extends com.google.android.gms.ads.AdListener {
    public final ChangePasswordDoneActivity activity;
    public ChangePasswordAdListener(ChangePasswordDoneActivity passwordDoneActivity){
        this.activity=passwordDoneActivity;
    }
    @Override
    public void onAdFailedToLoad(int i) {
        activity.googleAdLayout.setVisibility(View.GONE);
        activity.nativeAdsLayout.setVisibility(View.GONE);
    }
}
