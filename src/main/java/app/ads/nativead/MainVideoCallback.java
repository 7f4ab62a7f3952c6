package app.ads.nativead;

import com.calrelio.application.applock.Activity.MainActivity;

public class MainVideoCallback extends c.d.b.a.a.r.a {

    public final MainActivity activity;

    public MainVideoCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Overrides a() with no action, so nothing changes on the activity.
     */
    @Override
    public void a() {
    }
}
