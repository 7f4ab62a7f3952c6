/*
 * Holds the fragment rather than the ad, so onAdClosed reloads whichever googleAd the fragment
 * holds when the ad closes, including one replaced by a later setupViews call.
 */
package app.melvotix;

import app.ads.AdSupport;
import com.google.android.gms.ads.AdListener;

/**
 * Callbacks for the fragment's googleAd; only onAdClosed() acts, reloading the ad.
 */
public class GoogleInterstitialListener extends AdListener {
    public final HiddenPhotosFragment fragment;

    public GoogleInterstitialListener(HiddenPhotosFragment hiddenPhotosFragment) {
        fragment = hiddenPhotosFragment;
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
