/*
 * Receives a loaded Google native ad, hands it to Security_Activity through its googleNativeAd
 * field, and registers a SecurityVideoCallback on that activity for the ad's video events.
 */
package app.ads.nativead;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.calrelio.application.applock.Activity.Security_Activity;

/**
 * Keeps the loaded Google native ad in Security_Activity and sets SecurityVideoCallback on its
 * video.
 */
public class SecurityGoogleNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Security_Activity activity;

    public SecurityGoogleNativeAdListener(Security_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // A later load overwrites the earlier ad.
        activity.googleNativeAd = unifiedNativeAd;
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new SecurityVideoCallback(activity));
    }
}
