package app.melvotix;

import app.ads.AdSupport;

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
        // On a load error, googleAd is loaded, read from the fragment at call time.
        AdSupport.loadInterstitial(fragment.googleAd);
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
        // On dismiss, the fragment's current config and listener load the ad again.
        fragment.facebookAd.loadAd(fragment.facebookAd.buildLoadAdConfig().withAdListener(fragment.facebookAdListener).build());
    }
}
