/*
 * Drives PinView's banner area from the Facebook native banner that PinView creates and loads in
 * its constructor. On load it hides the Google adView, shows bannerContainer, inflates the
 * nativebanner layout into it and binds the ad's advertiser name, social context, sponsored label,
 * icon and call to action. On an error before any load it shows adView instead and requests a
 * Google banner. The flow matches NativeBannerAdListener except that the host is a PinView, and
 * state is always read from the nativeAd field given at construction.
 */
package app.pin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.calrelio.application.applock.R;

import java.util.ArrayList;
import java.util.List;

public class PinNativeBannerAdListener implements NativeAdListener {

	public final PinView host;
	public final NativeBannerAd nativeAd;
	public final Context context;

	public PinNativeBannerAdListener (PinView host, NativeBannerAd nativeAd, Context context) {
		this.host = host;
		this.nativeAd = nativeAd;
		this.context = context;
	}

	@Override
	public void onMediaDownloaded(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// An error that arrives after the ad has loaded changes nothing, so the native banner
		// already on screen stays.
		if (!nativeAd.isAdLoaded()) {
			host.adView.setVisibility(View.VISIBLE);
			host.bannerContainer.setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest.Builder().build();
			host.adView.loadAd(adRequest);
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {

		host.adView.setVisibility(View.GONE);
		host.bannerContainer.setVisibility(View.VISIBLE);
		// Clears any previous binding so that registerViewForInteraction below attaches the ad to
		// the freshly inflated views only.
		nativeAd.unregisterView();
		// Add the Ad view into the ad container.
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot false takes layout params from bannerContainer without adding the view; the
		// next line adds it exactly once.
		LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nativebanner, host.bannerContainer, false);
		host.bannerContainer.addView(adView);

		// Add the AdOptionsView
		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd,host.bannerContainer);
		// Clearing first keeps a single AdOptionsView in the choices container, placed at index 0.
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		// Create native UI using the ad metadata.
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		// INVISIBLE keeps the button's space, so the banner's layout stays the same whether or not
		// the ad has a call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Register the Title and CTA button to listen for clicks.
		nativeAd.registerViewForInteraction(
				adView,
				nativeAdIconView,
				clickableViews);

	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
