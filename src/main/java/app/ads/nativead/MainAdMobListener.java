package app.ads.nativead;

import android.view.View;

import com.calrelio.application.applock.Activity.MainActivity;

public class MainAdMobListener extends c.d.b.a.a.c_2 {

    public final MainActivity activity;

    public MainAdMobListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs for any error code and hides both googleNativeLayout and adsNativeLayout.
     */
    @Override
    public void c(int errorCode) {
        activity.googleNativeLayout.setVisibility(View.GONE);
        activity.adsNativeLayout.setVisibility(View.GONE);
    }
}
