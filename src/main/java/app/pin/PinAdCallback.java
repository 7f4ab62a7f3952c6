package app.pin;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Callback set on PinView's googleInterstitial. Only onAdClosed() acts, passing googleInterstitial a new
 * request.
 */
public class PinAdCallback extends AdListener {
	public final PinView pinView;

	public PinAdCallback (PinView pinView) {
		super();
		this.pinView = pinView;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdClosed() {
		AdRequest adRequest = new AdRequest.Builder().build();
		pinView.googleInterstitial.loadAd(adRequest);
	}

	@Override
	public void onAdOpened() {
	}
}
