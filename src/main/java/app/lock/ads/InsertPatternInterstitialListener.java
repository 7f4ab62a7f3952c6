/*
 * Listens to a Facebook interstitial for InsertPatternActivity. A load error hands the activity's
 * Google interstitial to AdSupport.loadInterstitial. When the user dismisses the ad, the
 * activity's own loadInterstitial is called. The other callbacks are empty.
 */
package app.lock.ads;

import app.ads.AdSupport;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.Lock.InsertPatternActivity;

public class InsertPatternInterstitialListener implements InterstitialAdListener {
    public final InsertPatternActivity activity;

    public InsertPatternInterstitialListener(InsertPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The adError is never inspected, so every failure leads to the same Google call.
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
        // Returns control to the activity's loadInterstitial once the user closes the Facebook ad.
        this.activity.loadInterstitial();
    }
}
