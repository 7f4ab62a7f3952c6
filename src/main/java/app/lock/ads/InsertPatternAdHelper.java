package app.lock.ads;

import app.ads.AdSupport;

import com.calrelio.application.applock.Activity.Lock.InsertPatternActivity;

/**
 * Only onAdClosed() acts here: it loads the activity's Google interstitial. The others do nothing.
 */
public class InsertPatternAdHelper extends com.google.android.gms.ads.AdListener {
    public final InsertPatternActivity activity;

    public InsertPatternAdHelper(InsertPatternActivity activity) {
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
