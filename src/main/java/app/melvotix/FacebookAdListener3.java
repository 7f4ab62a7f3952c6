package app.melvotix;

import c.b.a.a.a;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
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
	 * Once the ad is closed, the same ad object is passed to a.n again with the shared listener,
	 * as in the fragment's J().
	 */
	@Override
	public void onInterstitialDismissed(Ad ad) {
		InterstitialAd facebookAd = fragment.facebookAd;
		a.n(facebookAd.buildLoadAdConfig(), fragment.facebookAdListener, facebookAd);
	}

	/**
	 * On any Facebook error, the fragment's Google ad is passed to a.o instead.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		a.o(fragment.googleAd);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
