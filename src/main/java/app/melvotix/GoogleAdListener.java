/*
 * Reloads the fragment's Google interstitial through AdSupport each time one is closed, so another
 * ad can be ready; the other callbacks do nothing.
 */
package app.melvotix;

import app.ads.AdSupport;
import com.google.android.gms.ads.AdListener;

public class GoogleAdListener extends AdListener {

    public final AppListFragment fragment;

    public GoogleAdListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {
        AdSupport.loadInterstitial(fragment.googleAd);
    }

    @Override
    public void onAdOpened() {

    }
}
