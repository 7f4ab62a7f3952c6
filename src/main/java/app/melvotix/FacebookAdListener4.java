/*
 * Handles events from the fragment's com.facebook.ads interstitial. A failed load falls back to
 * loading the fragment's Google interstitial, and a dismissal loads the next ad. All other events
 * are ignored.
 */
package app.melvotix;

import app.ads.AdSupport;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdListener4 implements InterstitialAdListener {
    public final MelvoTixFragment fragment;

    public FacebookAdListener4(MelvoTixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdSupport.loadInterstitial(fragment.googleAd);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The fields are read when the event fires, so this reloads whichever ad and listener
        // setupViews last stored.
        fragment.facebookAd.loadAd(fragment.facebookAd.buildLoadAdConfig().withAdListener(fragment.facebookAdListener).build());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
