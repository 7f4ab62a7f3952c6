/*
 * Shows an Audience Network native banner on the ChooseVideos screen, switching between two slots
 * that screen owns: its Google adView and its bannerContainer. On a load, onAdLoaded hides adView,
 * shows bannerContainer and fills an inflated nativebanner layout with the ad's text, AdChoices
 * view and icon. On a failure before any load, onError does the reverse and requests a Google ad
 * in adView. Both callbacks read the NativeBannerAd given to the constructor rather than the Ad
 * argument, so that instance must be the one this listener is attached to.
 */
package app.ads.nativead;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.calrelio.application.applock.Activity.ChooseVideos;
import com.calrelio.application.applock.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseVideosBannerAdListener implements NativeAdListener {
    public final ChooseVideos videos;
    public final NativeBannerAd nativeBannerAd;

    public ChooseVideosBannerAdListener(ChooseVideos chooseVideos, NativeBannerAd nativeBannerAd){
        this.videos=chooseVideos;
        this.nativeBannerAd=nativeBannerAd;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The fallback runs only while the banner has no loaded ad, so an error reported after a
        // successful load leaves the shown banner in place.
        if (!this.nativeBannerAd.isAdLoaded()) {
            this.videos.adView.setVisibility(View.VISIBLE);
            this.videos.bannerContainer.setVisibility(View.GONE);
            com.google.android.gms.ads.AdRequest adRequest=new com.google.android.gms.ads.AdRequest.Builder().build();
            this.videos.adView.loadAd(adRequest);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.videos.adView.setVisibility(View.GONE);
        this.videos.bannerContainer.setVisibility(View.VISIBLE);
        // Drops any earlier view registration before the ad is bound to the newly inflated layout
        // below.
        this.nativeBannerAd.unregisterView();
        // attachToRoot is false so the layout takes bannerContainer's params; the next line adds
        // it to the container.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this.videos).inflate(R.layout.nativebanner, this.videos.bannerContainer, false);
        this.videos.bannerContainer.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.videos, this.nativeBannerAd, this.videos.bannerContainer);
        // Clears any children the layout file puts in the container, so the AdOptionsView sits
        // alone at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView adTitle = adView.findViewById(R.id.native_ad_title);
        TextView adSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(this.nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(this.nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(this.nativeBannerAd.getAdvertiserName());
        adSocialContext.setText(this.nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(this.nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable. The icon view is passed as
        // the ad's icon view.
        this.nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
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
