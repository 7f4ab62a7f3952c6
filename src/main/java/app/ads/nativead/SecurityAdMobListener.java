/*
 * Hides both of Security_Activity's native ad containers when the Google native ad request fails,
 * leaving no empty ad area; errorCode is not inspected.
 */
package app.ads.nativead;

import android.view.View;

import com.calrelio.application.applock.Activity.Security_Activity;

public class SecurityAdMobListener extends com.google.android.gms.ads.AdListener {

    public final Security_Activity activity;

    public SecurityAdMobListener(Security_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.googleNativeLayout.setVisibility(View.GONE);
        activity.adsNativeLayout.setVisibility(View.GONE);
    }
}
