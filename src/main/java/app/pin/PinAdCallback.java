package app.pin;

import c.d.b.a.a.c_2;
import c.d.b.a.a.e_2;

/**
 * Callback set on PinView's googleInterstitial. Only b() acts, passing googleInterstitial a new
 * request.
 */
public class PinAdCallback extends c_2 {
	public final PinView pinView;

	public PinAdCallback (PinView pinView) {
		super();
		this.pinView = pinView;
	}

	@Override
	public void g() {
	}

	@Override
	public void b() {
		e_2 adRequest = new e_2.a().a();
		pinView.googleInterstitial.b(adRequest);
	}

	@Override
	public void h() {
	}
}
