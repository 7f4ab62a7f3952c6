/*
 * Listens to Security_Activity's Google interstitial, and closing it is the only event that does
 * any work. On close, the activity's same googleInterstitial object is handed to
 * AdSupport.loadInterstitial.
 */
package app.ads.nativead;

import app.ads.AdSupport;

import com.calrelio.application.applock.Activity.Security_Activity;

public class SecurityAdLifecycleListener extends com.google.android.gms.ads.AdListener {

    public final Security_Activity activity;

    public SecurityAdLifecycleListener(Security_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    /**
     * Passes the activity's googleInterstitial to AdSupport.loadInterstitial; onAdLoaded() and onAdOpened() do nothing.
     */
    @Override
    public void onAdClosed() {
        AdSupport.loadInterstitial(activity.googleInterstitial);
    }
}
