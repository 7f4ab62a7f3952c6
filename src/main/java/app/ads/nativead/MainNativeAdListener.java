/*
 * Receives Facebook Audience Network native ad callbacks for MainActivity and either shows that ad
 * or falls back to a Google native ad. A successful load inflates the ad layout into the
 * activity's facebookNativeLayout, fills its text fields from the ad and registers the title and
 * call-to-action button as click targets. An error with no ad loaded shows googleNativeLayout and
 * requests a Google unified native ad. That ad's content goes to MainGoogleNativeAdListener and a
 * failed load goes to MainAdMobListener. The media, click and impression callbacks only log.
 */
package app.ads.nativead;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.R;

import java.util.ArrayList;
import java.util.List;

public class MainNativeAdListener implements NativeAdListener {

    private static final String TAG = "FBAudienceNetwork";

    /**
     * onError and onAdLoaded read this instance rather than the callback's Ad argument, so it must
     * be the same ad this listener is attached to.
     */
    public final NativeAd nativeAd;
    public final MainActivity activity;

    public MainNativeAdListener(MainActivity activity, NativeAd nativeAd) {
        this.activity = activity;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e(TAG, "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load; fall back to a Google native ad
        if (!nativeAd.isAdLoaded()) {
            // Shown before the request is made, so the Google container is visible while loading;
            // MainAdMobListener hides it again if that request fails.
            activity.googleNativeLayout.setVisibility(View.VISIBLE);
            String adUnitId = activity.getString(R.string.google_native);
            MainGoogleNativeAdListener googleNativeAdListener = new MainGoogleNativeAdListener(activity);
            MainAdMobListener adMobListener = new MainAdMobListener(activity);
            // setStartMuted(false) makes video in the Google ad start with sound; each error
            // builds a new loader and a new pair of listeners.
            new AdLoader.Builder(activity, adUnitId).forUnifiedNativeAd(googleNativeAdListener).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build()).withAdListener(adMobListener).build().loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.adsNativeLayout.setVisibility(View.VISIBLE);
        // Removes any earlier view registration of this ad before the newly inflated layout is
        // registered at the end of this method.
        nativeAd.unregisterView();
        activity.facebookNativeLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching, so layout parameters come from facebookNativeLayout, then
        // added to it explicitly on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_unit, activity.facebookNativeLayout, false);
        activity.facebookNativeLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, activity.facebookNativeLayout);
        // Cleared first so the AdOptionsView is the container's only child, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button accept clicks; the media and icon views are
        // passed as the ad's own asset views.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "Native ad impression logged!");
    }
}
