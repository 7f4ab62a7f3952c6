package app.melvotix;

import c.b.a.a.a;
import c.d.b.a.a.c_2;

/**
 * Callbacks for the fragment's googleAd; only b() acts, handing the ad to a.o.
 */
public class GoogleInterstitialListener extends c_2 {
    public final HiddenPhotosFragment fragment;

    public GoogleInterstitialListener(HiddenPhotosFragment hiddenPhotosFragment) {
        fragment = hiddenPhotosFragment;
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
