/*
 * When a Google native ad finishes loading, stores it in the ChangePasswordDoneActivity's
 * googleNativeAd field. It also attaches a ChangePasswordInterstitialListener, built on the same
 * activity, as the video lifecycle callback of that ad's video controller.
 */
package app.ads.nativead;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;

/**
 * Keeps the loaded Google native ad in ChangePasswordDoneActivity and sets
 * ChangePasswordInterstitialListener on its video.
 */
public class ChangePasswordGoogleNativeListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ChangePasswordDoneActivity activity;
    public ChangePasswordGoogleNativeListener(ChangePasswordDoneActivity passwordDoneActivity){
        this.activity=passwordDoneActivity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.googleNativeAd = unifiedNativeAd;
        // Each newly loaded ad overwrites the stored one and gets its own callback.
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new ChangePasswordInterstitialListener(activity));
    }
}
