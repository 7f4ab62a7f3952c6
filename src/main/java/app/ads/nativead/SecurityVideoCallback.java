package app.ads.nativead;

import com.calrelio.application.applock.Activity.Security_Activity;

public class SecurityVideoCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    public final Security_Activity activity;

    public SecurityVideoCallback(Security_Activity activity) {
        this.activity = activity;
    }

    /**
     * Overrides onVideoEnd() with no action, so nothing changes on the activity.
     */
    @Override
    public void onVideoEnd() {
    }
}
