package app.ads.nativead;

import com.calrelio.application.applock.Activity.MainActivity;

public class MainVideoCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    public final MainActivity activity;

    public MainVideoCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Overrides onVideoEnd() with no action, so nothing changes on the activity.
     */
    @Override
    public void onVideoEnd() {
    }
}
