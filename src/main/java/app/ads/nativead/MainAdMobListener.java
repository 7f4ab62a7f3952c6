/*
 * Hides both of MainActivity's native ad containers when the Google native ad request fails, so no
 * empty ad area is left on screen; errorCode is not inspected.
 */
package app.ads.nativead;

import android.view.View;

import com.calrelio.application.applock.Activity.MainActivity;

public class MainAdMobListener extends com.google.android.gms.ads.AdListener {

    public final MainActivity activity;

    public MainAdMobListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.googleNativeLayout.setVisibility(View.GONE);
        activity.adsNativeLayout.setVisibility(View.GONE);
    }
}
