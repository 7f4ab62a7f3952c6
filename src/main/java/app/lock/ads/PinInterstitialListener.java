/*
 * Facebook interstitial listener for Pin. On error, it hands Pin's Google interstitial to
 * AdSupport.loadInterstitial. Every other callback is empty, including dismissal.
 */
package app.lock.ads;

import app.ads.AdSupport;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.Lock.Pin;

public class PinInterstitialListener implements InterstitialAdListener {
    public final Pin pin;

    public PinInterstitialListener(Pin pin) {
        this.pin = pin;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The adError is not read, so any failure makes the same call.
        AdSupport.loadInterstitial(pin.googleInterstitialAd);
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
