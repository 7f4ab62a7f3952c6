package app.ads.nativead;

import c.b.a.a.a;

import com.calrelio.application.applock.Activity.Security_Activity;

public class SecurityAdLifecycleListener extends c.d.b.a.a.c_2 {

    public final Security_Activity activity;

    public SecurityAdLifecycleListener(Security_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    /**
     * Passes the activity's googleInterstitial to a.o; the overrides g() and h() do nothing.
     */
    @Override
    public void b() {
        a.o(activity.googleInterstitial);
    }
}
