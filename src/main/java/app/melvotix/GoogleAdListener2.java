package app.melvotix;

import app.ads.AdSupport;
import com.google.android.gms.ads.AdListener;

/**
 * Attached to the fragment's googleAd. Only onAdClosed() acts; the others are empty.
 */
public class GoogleAdListener2 extends AdListener {
	public final SettingsFragment fragment;

	public GoogleAdListener2(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdClosed() {
		AdSupport.loadInterstitial(fragment.googleAd);
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdOpened() {}

}
