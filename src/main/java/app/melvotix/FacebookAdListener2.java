package app.melvotix;

import c.b.a.a.a;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Callbacks for the fragment's facebookAd.
 */
public class FacebookAdListener2 implements InterstitialAdListener {
    public final HiddenPhotosFragment fragment;

    public FacebookAdListener2(HiddenPhotosFragment hiddenPhotosFragment) {
        fragment = hiddenPhotosFragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On a load error, googleAd is handed to a.o, read from the fragment at call time.
        a.o(fragment.googleAd);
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
        // On dismiss, the fragment's current config, listener and ad go to a.n.
        a.n(fragment.facebookAd.buildLoadAdConfig(), fragment.facebookAdListener, fragment.facebookAd);
    }
}
