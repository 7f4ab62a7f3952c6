/*
 * Fills a host's banner slot from a Facebook native banner ad and falls back to a Google banner
 * when that ad fails. When the ad loads, it hides host.adView, shows host.bannerContainer,
 * inflates the nativebanner layout into the container, binds the ad's text and AdChoices view, and
 * registers the title and call-to-action button for clicks. On an error before any load, it swaps
 * the two views the other way and requests a Google banner into host.adView. It reads state and
 * metadata from its nativeAd field, not from the callback's ad, so it must be built with the same
 * NativeBannerAd whose load it listens to.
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

public class NativeBannerAdListener implements NativeAdListener {

	public final LockScreenHost host;
	public final NativeBannerAd nativeAd;
	public final Context context;

	public NativeBannerAdListener(LockScreenHost host, NativeBannerAd nativeAd, Context context) {
		this.host = host;
		this.nativeAd = nativeAd;
		this.context = context;
	}

	@Override
	public void onMediaDownloaded(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// The fallback is skipped once the ad has loaded, so a later error doesn't replace a
		// native banner that is already showing.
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
		// Drops any earlier view binding on the ad before the new views are registered at the end
		// of this method.
		nativeAd.unregisterView();
		// Add the Ad view into the ad container.
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing the container as parent with attachToRoot false gives the inflated root layout
		// params from that container without attaching it; the explicit addView then attaches it
		// once.
		LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nativebanner, host.bannerContainer, false);
		host.bannerContainer.addView(adView);

		// Add the AdOptionsView
		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, host.bannerContainer);
		// Emptying the container first leaves exactly one AdOptionsView in it, and index 0 places
		// it first.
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
		// INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when an
		// ad has no call to action.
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
