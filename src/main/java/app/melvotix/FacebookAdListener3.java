package app.melvotix;

import app.ads.AdSupport;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdListener3 implements InterstitialAdListener {
	public final SettingsFragment fragment;

	public FacebookAdListener3(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	/**
	 * Once the ad is closed, the same ad object is loaded again with the shared listener,
	 * as in the fragment's onStart().
	 */
	@Override
	public void onInterstitialDismissed(Ad ad) {
		fragment.facebookAd.loadAd(fragment.facebookAd.buildLoadAdConfig().withAdListener(fragment.facebookAdListener).build());
	}

	/**
	 * On any Facebook error, the fragment's Google ad is loaded instead.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		AdSupport.loadInterstitial(fragment.googleAd);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
