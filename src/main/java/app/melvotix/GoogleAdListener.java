package app.melvotix;

import c.b.a.a.a;
import c.d.b.a.a.c_2;

/**
 * Holds the fragment so the callbacks can reach its Google interstitial.
 */
public class GoogleAdListener extends c_2 {

    public final AppListFragment fragment;

    public GoogleAdListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void g() {

    }

    @Override
    public void b() {
        a.o(fragment.googleAd);
    }

    @Override
    public void h() {

    }
}
