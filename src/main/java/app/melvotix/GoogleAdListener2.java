package app.melvotix;

import c.b.a.a.a;
import c.d.b.a.a.c_2;

/**
 * Attached to the fragment's googleAd. Only b() acts; g() and h() are empty.
 */
public class GoogleAdListener2 extends c_2 {
	public final SettingsFragment fragment;

	public GoogleAdListener2(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void b() {
		a.o(fragment.googleAd);
	}

	@Override
	public void g() {
	}

	@Override
	public void h() {}

}
