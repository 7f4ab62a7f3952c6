package app.lock.ads;

import app.ads.AdSupport;

import com.calrelio.application.applock.Activity.Lock.SetPinActivity;

/**
 * Only onAdClosed() acts here: it loads the activity's Google interstitial. The others do nothing.
 */
public class SetPinAdHelper extends com.google.android.gms.ads.AdListener {
    public final SetPinActivity activity;

    public SetPinAdHelper(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        AdSupport.loadInterstitial(activity.googleInterstitial);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
