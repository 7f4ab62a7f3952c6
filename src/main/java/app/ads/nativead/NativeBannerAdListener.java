/*
 * Handles Facebook Audience Network native banner callbacks for MainActivity, switching between
 * the activity's Google banner adView and its bannerAdLayout. A loaded banner hides the Google
 * banner and inflates the nativebanner layout into bannerAdLayout. It then fills the title, social
 * context, sponsored label and call-to-action from the ad and registers the title and button as
 * click targets. An error with no banner loaded does the reverse: it shows the Google banner,
 * hides bannerAdLayout and loads the Google banner with a default request. The media, click and
 * impression callbacks do nothing.
 */
package app.ads.nativead;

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
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.R;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdListener implements NativeAdListener {

    /**
     * onError and onAdLoaded read this instance instead of the callback's Ad argument.
     */
    public final NativeBannerAd bannerAd;
    public final MainActivity activity;

    public NativeBannerAdListener(MainActivity activity, NativeBannerAd bannerAd) {
        this.activity = activity;
        this.bannerAd = bannerAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Fall back to the Google banner when the native banner could not be loaded
        if (!bannerAd.isAdLoaded()) {
            // The two areas are switched together so only the Google banner is shown on the
            // fallback path.
            activity.adView.setVisibility(View.VISIBLE);
            activity.bannerAdLayout.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            activity.adView.loadAd(adRequest);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Hidden first so that only the native banner area is visible when it loads successfully.
        activity.adView.setVisibility(View.GONE);
        activity.bannerAdLayout.setVisibility(View.VISIBLE);
        // Clears any earlier registration before the new layout is registered at the end of this
        // method.
        bannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nativebanner, activity.bannerAdLayout, false);
        activity.bannerAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied to this banner ad and placed at index 0 of a container emptied
        // just before.
        AdOptionsView adOptionsView = new AdOptionsView(activity, bannerAd, activity.bannerAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's slot in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
        sponsoredLabel.setText(bannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Unlike the full native ad, the banner form takes only an icon view and no media view;
        // only the title and button are clickable.
        bannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
