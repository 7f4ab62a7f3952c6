/*
 * Facebook interstitial listener for SetPinActivity. A load error passes the activity's Google
 * interstitial to AdSupport.loadInterstitial. Dismissal and the other callbacks do nothing, so
 * nothing here starts another Facebook load.
 */
package app.lock.ads;

import app.ads.AdSupport;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;

public class SetPinInterstitialListener implements InterstitialAdListener {
    public final SetPinActivity activity;

    public SetPinInterstitialListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The error is not inspected, so every failure leads to this same call on the Google
        // interstitial.
        AdSupport.loadInterstitial(activity.googleInterstitial);
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
