/*
 * Gives ChangePasswordDoneActivity a VideoController.VideoLifecycleCallbacks subclass for ad video
 * events; callbacks not overridden keep the base class's behaviour.
 */
package app.ads.nativead;

import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;

/**
 * Holds ChangePasswordDoneActivity. Its only override, onVideoEnd(), does nothing.
 */
public class ChangePasswordInterstitialListener extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
    public final ChangePasswordDoneActivity activity;
    public ChangePasswordInterstitialListener(ChangePasswordDoneActivity passwordDoneActivity){
        this.activity=passwordDoneActivity;
    }
    @Override
    public void onVideoEnd() {
    }
}
