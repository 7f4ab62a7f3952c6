/*
 * Manages the banner area of PattenActivity from a Facebook NativeBannerAd. When the ad loads, the
 * Google adView is hidden, bannerContainer is shown, and a new nativebanner layout is inflated
 * into it, filled from the ad and registered for clicks. When an error arrives while the ad has no
 * content, adView is shown instead and a Google banner request is made. Each of these two
 * callbacks leaves exactly one of the two views visible.
 */
package app.lock.ads;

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
import com.calrelio.application.applock.Activity.Lock.PattenActivity;
import com.calrelio.application.applock.R;

import java.util.ArrayList;

/**
 * Holds the ad this listener serves. The callbacks check the field rather than their Ad argument.
 */
public class PattenNativeAdListener implements NativeAdListener {
    public final PattenActivity activity;
    public final NativeBannerAd ad;

    public PattenNativeAdListener(PattenActivity activity, NativeBannerAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Show the fallback banner when the native banner failed to load
        if (!this.ad.isAdLoaded()) {
            // Runs only while the field's ad has not loaded, so an error after a successful load
            // keeps the native banner.
            this.activity.adView.setVisibility(View.VISIBLE);
            this.activity.bannerContainer.setVisibility(View.GONE);
            this.activity.adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Google view is hidden before the native banner is shown, so both never appear at
        // once.
        this.activity.adView.setVisibility(View.GONE);
        this.activity.bannerContainer.setVisibility(View.VISIBLE);
        // Drops the ad's previous view registration, so the final registerViewForInteraction binds
        // it only to this new layout.
        this.ad.unregisterView();
        // attachToRoot is false, so the container only supplies layout parameters here. The
        // addView call on the next line attaches the view.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.nativebanner, this.activity.bannerContainer, false);
        this.activity.bannerContainer.addView(adView);

        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        // Anchors the options view on bannerContainer. Clearing the choices container first leaves
        // the options view as its only child, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this.activity, this.ad, activity.bannerContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView,0);

        TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView adIconView = (MediaView) adView.findViewById(R.id.native_icon_view);
        Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        adCallToAction.setText(this.ad.getAdCallToAction());
        // The button is set to INVISIBLE, not GONE, when there is no call to action, so the layout
        // keeps its space.
        adCallToAction.setVisibility(this.ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(this.ad.getAdvertiserName());
        adSocialContext.setText(this.ad.getAdSocialContext());
        sponsoredLabel.setText(this.ad.getSponsoredTranslation());
        // Only the title and the call-to-action button are made clickable for the ad.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCallToAction);
        // Registers the full inflated layout, and passes the MediaView for the ad's icon.
        this.ad.registerViewForInteraction(
                adView,
                adIconView,
                clickableViews);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }


    @Override
    public void onLoggingImpression(Ad ad) {
    }


    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
