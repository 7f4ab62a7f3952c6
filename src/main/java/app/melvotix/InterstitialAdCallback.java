package app.melvotix;

import app.ads.AdSupport;
import com.google.android.gms.ads.AdListener;

/**
 * Holds the fragment rather than the ad, so onAdClosed() always passes the fragment's current googleAd.
 */
public class InterstitialAdCallback extends AdListener {
    public final MelvoTixFragment fragment;

    public InterstitialAdCallback(MelvoTixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        AdSupport.loadInterstitial(fragment.googleAd);
    }
}
