/*
 * Audience Network interstitial listener for Security_Activity whose only callback with a body is
 * onError. When the interstitial fails, it passes the activity's googleInterstitial to
 * AdSupport.loadInterstitial; every other callback does nothing.
 */
package app.ads.nativead;

import app.ads.AdSupport;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.Security_Activity;

public class SecurityInterstitialAdListener implements InterstitialAdListener {
    public final Security_Activity activity;
    public SecurityInterstitialAdListener(Security_Activity securityActivity){
        this.activity=securityActivity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdSupport.loadInterstitial(activity.googleInterstitial);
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
