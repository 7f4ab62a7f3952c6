// Stand-in for the Facebook Audience Network ad SDK: it never serves an ad (see README). Only the members the app calls.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
