package app.ads.nativead;

import com.calrelio.application.applock.Activity.Security_Activity;

public class SecurityVideoCallback extends c.d.b.a.a.r.a {

    public final Security_Activity activity;

    public SecurityVideoCallback(Security_Activity activity) {
        this.activity = activity;
    }

    /**
     * Overrides a() with no action, so nothing changes on the activity.
     */
    @Override
    public void a() {
    }
}
