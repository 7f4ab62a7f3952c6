package app.ads.nativead;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.calrelio.application.applock.Activity.MainActivity;

/**
 * Keeps the loaded Google native ad in MainActivity and sets MainVideoCallback on its video.
 */
public class MainGoogleNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MainActivity activity;

    public MainGoogleNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.googleNativeAd = unifiedNativeAd;
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new MainVideoCallback(activity));
    }
}
