package app.lock.ads;

import app.ads.AdSupport;

import com.calrelio.application.applock.Activity.Lock.Pin;

/**
 * Only b() acts: it loads Pin's Google interstitial. g() and h() do nothing.
 */
public class PinAdHelper extends c.d.b.a.a.c_2 {
    public final Pin pin;

    public PinAdHelper(Pin pin) {
        this.pin = pin;
    }

    @Override
    public void b() {
        AdSupport.loadInterstitial(pin.googleInterstitialAd);
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }
}
