package app.lock.ads;

import app.ads.AdSupport;

import com.calrelio.application.applock.Activity.Lock.Pin;

/**
 * Only onAdClosed() acts: it loads Pin's Google interstitial. The others do nothing.
 */
public class PinAdHelper extends com.google.android.gms.ads.AdListener {
    public final Pin pin;

    public PinAdHelper(Pin pin) {
        this.pin = pin;
    }

    @Override
    public void onAdClosed() {
        AdSupport.loadInterstitial(pin.googleInterstitialAd);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
