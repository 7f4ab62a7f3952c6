/*
 * Handles Facebook interstitial events for an AppListFragment. After the ad is dismissed, it
 * reloads the fragment's Facebook ad, passing the fragment's listener field, which holds this
 * instance. After a load or show error, it loads the Google interstitial through AdSupport as the
 * fallback that showInterstitialAd tries. The other callbacks do nothing.
 */
package app.melvotix;

import app.ads.AdSupport;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdListener implements InterstitialAdListener {

    public final AppListFragment fragment;

    public FacebookAdListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        fragment.facebookAd.loadAd(fragment.facebookAd.buildLoadAdConfig().withAdListener(fragment.facebookAdListener).build());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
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
}
