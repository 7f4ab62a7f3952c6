// Stand-in for the Google Mobile Ads ad SDK: it never serves an ad (see README). Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
