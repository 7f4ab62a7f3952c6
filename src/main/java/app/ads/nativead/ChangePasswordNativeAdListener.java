/*
 * Shows a native ad on ChangePasswordDoneActivity, trying the Audience Network first and a Google
 * native ad second. onAdLoaded makes the activity's nativeAdsLayout and facebookAdLayout visible
 * and binds the Audience Network ad into an inflated fb_native_ad_unit layout. onError, when the
 * held NativeAd has not loaded, shows googleAdLayout and starts a Google AdLoader. That loader
 * hands a loaded ad to ChangePasswordGoogleNativeListener, and its ChangePasswordAdListener hides
 * the Google slot and the wrapper on failure. The other callbacks only write log lines under the
 * "FBAudienceNetwork" tag.
 */
package app.ads.nativead;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;
import com.calrelio.application.applock.R;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordNativeAdListener implements NativeAdListener {
    public final ChangePasswordDoneActivity activity;
    public final NativeAd nativeAd;
    public ChangePasswordNativeAdListener(ChangePasswordDoneActivity activity, NativeAd nativeAd){
        this.activity=activity;
        this.nativeAd=nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // isAdLoaded is checked on the held ad, so an error after a successful load does not start
        // the Google fallback.
        if (!this.nativeAd.isAdLoaded()) {
            this.activity.googleAdLayout.setVisibility(View.VISIBLE);
            loadGoogleNativeAd();
        }
    }

    private void loadGoogleNativeAd(){
        // With no active network getActiveNetworkInfo returns null; that case and a disconnected
        // network both skip the request, leaving googleAdLayout visible with nothing loaded into
        // it.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (isConnected) {
            // Builds a Google native ad loader with its listeners and options, then loads an ad
            String adUnitId = activity.getString(R.string.google_native);
            ChangePasswordGoogleNativeListener loadedListener = new ChangePasswordGoogleNativeListener(this.activity);
            // This listener hides the Google slot and the outer wrapper when its onAdFailedToLoad callback
            // fires.
            ChangePasswordAdListener adListener = new ChangePasswordAdListener(this.activity);
            // Videos in the Google ad start with sound on (setStartMuted(false)); the request is a
            // default AdRequest built with no extra settings.
            new AdLoader.Builder(activity, adUnitId).forUnifiedNativeAd(loadedListener).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build()).withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // nativeAdsLayout is the outer wrapper that ChangePasswordAdListener hides on a Google
        // failure; it is shown here so the Audience Network ad inside it can be seen.
        this.activity.nativeAdsLayout.setVisibility(View.VISIBLE);
        // Drops any earlier view registration before the ad is bound to the fresh layout.
        this.nativeAd.unregisterView();
        this.activity.facebookAdLayout.setVisibility(View.VISIBLE);
        // attachToRoot is false so the layout takes facebookAdLayout's params; the next line adds
        // it.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.fb_native_ad_unit, this.activity.facebookAdLayout, false);
        this.activity.facebookAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.activity, nativeAd, this.activity.facebookAdLayout);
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
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The media view and the icon view are passed separately; only the title and the
        // call-to-action button are registered as clickable.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FBAudienceNetwork", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FBAudienceNetwork", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("FBAudienceNetwork", "Native ad finished downloading all assets.");
    }
}
