package app.melvotix;

import c.b.a.a.a;
import c.d.b.a.a.c_2;

/**
 * Holds the fragment rather than the ad, so b() always passes the fragment's current googleAd.
 */
public class InterstitialAdCallback extends c_2 {
    public final MelvoTixFragment fragment;

    public InterstitialAdCallback(MelvoTixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void b() {
        a.o(fragment.googleAd);
    }
}
