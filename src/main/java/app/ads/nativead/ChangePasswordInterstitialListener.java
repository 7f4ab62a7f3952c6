package app.ads.nativead;

import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;

/**
 * Holds ChangePasswordDoneActivity. Its only override, a(), does nothing.
 */
public class ChangePasswordInterstitialListener extends c.d.b.a.a.r.a {
    public final ChangePasswordDoneActivity activity;
    public ChangePasswordInterstitialListener(ChangePasswordDoneActivity passwordDoneActivity){
        this.activity=passwordDoneActivity;
    }
    @Override
    public void a() {
    }
}
