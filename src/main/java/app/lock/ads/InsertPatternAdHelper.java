package app.lock.ads;

import app.ads.AdSupport;

import com.calrelio.application.applock.Activity.Lock.InsertPatternActivity;

/**
 * Only b() acts here: it loads the activity's Google interstitial. g() and h() do nothing.
 */
public class InsertPatternAdHelper extends c.d.b.a.a.c_2 {
    public final InsertPatternActivity activity;

    public InsertPatternAdHelper(InsertPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        AdSupport.loadInterstitial(activity.googleInterstitial);
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }
}
