/*
 * Listens to the Facebook interstitial that PinView loads. Only an error acts: it starts a load of
 * PinView's Google interstitial, so that a fallback can be ready when the correct PIN is entered.
 * The other callbacks do nothing.
 */
package app.pin;

import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class PinInterstitialListener implements InterstitialAdListener {
	public final PinView pinView;

	public PinInterstitialListener (PinView pinView) {
		this.pinView = pinView;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Fall back to the Google interstitial
		AdRequest adRequest = new AdRequest.Builder().build();
		pinView.googleInterstitial.loadAd(adRequest);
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
