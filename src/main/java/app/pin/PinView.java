/*
 * Builds a four-digit PIN lock overlay inside rootLayout and handles unlocking it. The constructor
 * inflates the layout, starts the ad loads, shows the target package's icon, and wires the keypad,
 * the delete key and, where possible, fingerprint unlock. Key presses share enteredPin, pinBoxes
 * and inputBlocked: digits build up enteredPin and fill dots until its length equals the stored
 * "pin" preference, which defaults to "0000". A match clears the package's "pattern" flag and
 * removes rootLayout from the window manager. A mismatch blocks input while ResetPinTask waits
 * about a second and then clears the entry.
 */
package app.pin;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.CircleRippleLayout;

public class PinView
{
	public RelativeLayout rootLayout;
	public WindowManager windowManager;
	public SharedPreferences prefs;
	public ProgressDialog progressDialog;
	public NativeAdLayout bannerContainer;
	public AdView adView;
	/**
	 * Configured here but not loaded here; its loads start in PinInterstitialListener.onError and
	 * PinAdCallback.onAdClosed, and it is shown only when the Facebook interstitial isn't loaded.
	 */
	public com.google.android.gms.ads.InterstitialAd googleInterstitial;
	public InterstitialAdListener interstitialListener;
	public InterstitialAd interstitialAd;

	// Purpose of the boolean variable is to block any input other than 
	// the stored pin till the pin is entered then reset is completed

	public boolean inputBlocked = false;

	// Users entered pin which will be checked upon when they completed
	// entering the pin
	public String enteredPin = "";

	// Onscreen pin boxes showing how many digits were entered
	public ImageView[] pinBoxes;

	/**
	 * packageName chooses the icon shown, the preference key written on unlock, and whether
	 * unlocking also opens MainActivity, which happens only when it equals this app's own package.
	 */
	public PinView(RelativeLayout rootLayout,String packageName ,Context context ,WindowManager windowManager ){
		this.rootLayout = rootLayout;
		this.windowManager = windowManager;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// The PIN screen is inflated into rootLayout itself, so every later findViewById on
		// rootLayout finds its views.
		View.inflate(context, R.layout.pin_activity, rootLayout);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Show Ads...");

		bannerContainer = rootLayout.findViewById(R.id.banner_container1);
		adView = rootLayout.findViewById(R.id.adView1);
		// The native banner is requested at once, and PinNativeBannerAdListener then decides
		// whether bannerContainer or the Google adView is visible.
		final NativeBannerAd nativeBanner = new NativeBannerAd(context, context.getString(R.string.Fb_First_Native_Banner));
		PinNativeBannerAdListener nativeAdListener = new PinNativeBannerAdListener(this,nativeBanner,context);
		nativeBanner.loadAd(nativeBanner.buildLoadAdConfig().withAdListener(nativeAdListener).build());

		googleInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
		googleInterstitial.setAdUnitId(context.getString(R.string.Google_Interstitial));
		googleInterstitial.setAdListener(new PinAdCallback(this));

		interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_Home_interstitialAd));
		interstitialListener = new PinInterstitialListener(this);
		interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());

		rootLayout.findViewById(R.id.tl);
		ImageView appIcon = (ImageView) rootLayout.findViewById(R.id.imageView1);
		Drawable drawable = null;
		try {
			// If the package isn't found, drawable stays null and the icon view is given null
			// rather than the constructor failing.
			drawable = context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			appIcon.setImageDrawable(drawable);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		TextView viewMore = (TextView) rootLayout.findViewById(R.id.more);
		viewMore.setVisibility(View.INVISIBLE);

		CircleRippleLayout buttonDeleteBack = (CircleRippleLayout) rootLayout.findViewById(R.id.buttonDeleteBack);
		// Removes the last digit. For "123" the entry becomes "12" and pinBoxes[2], the removed
		// digit's dot, is emptied. pinBoxes is assigned below, but clicks can only arrive after
		// the constructor has returned.
		buttonDeleteBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputBlocked)
					return;
				if (enteredPin.length() <= 0)
					return;
				enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
				pinBoxes[enteredPin.length()].setImageResource(R.drawable.empty_dot);

			}
		});

		pinBoxes = new ImageView[4];
		pinBoxes[0] = rootLayout.findViewById(R.id.pinBox0);
		pinBoxes[1] = rootLayout.findViewById(R.id.pinBox1);
		pinBoxes[2] = rootLayout.findViewById(R.id.pinBox2);
		pinBoxes[3] = rootLayout.findViewById(R.id.pinBox3);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputBlocked)
					return;
				// Below four digits the press is appended; for example, with "12" entered,
				// pressing 3 gives "123" and fills pinBoxes[2].
				if (enteredPin.length() < 4) {
					enteredPin += digitOf(v);
					pinBoxes[enteredPin.length() - 1].setImageResource(R.drawable.filled_dot);
					//                Compare if user entered correct pin immediately after 4 digits in a row
					if (enteredPin.length() == prefs.getString("pin", "0000").length()) {
						if (enteredPin.equals(prefs.getString("pin", "0000"))) {
							// Only for this app's own package: a progress dialog shows for 1500
							// ms, then MainActivity starts and the Facebook interstitial is shown
							// if it has loaded, otherwise the Google one if it has loaded.
							if (packageName.equals(context.getPackageName())){
								progressDialog.show();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										context.startActivity(new Intent(context, MainActivity.class));
										if (interstitialAd != null && interstitialAd.isAdLoaded()) {
											interstitialAd.show();
										} else if (googleInterstitial!=null && googleInterstitial.isLoaded()){
											googleInterstitial.show();
										}
										progressDialog.dismiss();
									}
								},1500);
							}
							//            	  Correct pin entered
							SharedPreferences.Editor editor = prefs.edit();
							// The key is the package name followed by "pattern".
							editor.putBoolean(packageName + "pattern", false);
							editor.commit();
							editor.apply();
							// Removing the overlay from the window ends the lock; any exception,
							// such as the view no longer being attached, is ignored.
							try{
								if (PinView.this.windowManager != null) {
									PinView.this.windowManager.removeView(rootLayout);
								} else {
									PinView.this.windowManager = null;
								}
							} catch (Exception ignore) {

							}

						} else { // Not correctly matched
							//          	  Block further input for sometime and reset to empty "dots"
							inputBlocked = true;
							// inputBlocked is set before the task starts, so every press on the
							// keypad or the delete key is ignored until the task clears it.
							new ResetPinTask().execute("");
						}
					}

				} else {
					//            Reset input to fresh digit

					// Clear previous values
					pinBoxes[0].setImageResource(R.drawable.empty_dot);
					pinBoxes[1].setImageResource(R.drawable.empty_dot);
					pinBoxes[2].setImageResource(R.drawable.empty_dot);
					pinBoxes[3].setImageResource(R.drawable.empty_dot);
					// Reached when four digits are already held and input isn't blocked: the entry
					// restarts with only this digit, so "1234" followed by 7 gives "7", with only
					// pinBoxes[0] filled.
					enteredPin = "";
					enteredPin += digitOf(v);
					Log.v("PinView", "User entered " + enteredPin.length() + " digit(s)");
					//          Show current value
					pinBoxes[enteredPin.length() - 1].setImageResource(R.drawable.filled_dot);
				}
			}
		};
		// All ten digit buttons share one listener, which tells them apart through digitOf.
		CircleRippleLayout button0 = (CircleRippleLayout) rootLayout.findViewById(R.id.button0);
		button0.setOnClickListener(onClickListener);
		CircleRippleLayout button1 = (CircleRippleLayout) rootLayout.findViewById(R.id.button1);
		button1.setOnClickListener(onClickListener);
		CircleRippleLayout button2 = (CircleRippleLayout) rootLayout.findViewById(R.id.button2);
		button2.setOnClickListener(onClickListener);
		CircleRippleLayout button3 = (CircleRippleLayout) rootLayout.findViewById(R.id.button3);
		button3.setOnClickListener(onClickListener);
		CircleRippleLayout button4 = (CircleRippleLayout) rootLayout.findViewById(R.id.button4);
		button4.setOnClickListener(onClickListener);
		CircleRippleLayout button5 = (CircleRippleLayout) rootLayout.findViewById(R.id.button5);
		button5.setOnClickListener(onClickListener);
		CircleRippleLayout button6= (CircleRippleLayout) rootLayout.findViewById(R.id.button6);
		button6.setOnClickListener(onClickListener);
		CircleRippleLayout button7 = (CircleRippleLayout) rootLayout.findViewById(R.id.button7);
		button7.setOnClickListener(onClickListener);
		CircleRippleLayout button8= (CircleRippleLayout) rootLayout.findViewById(R.id.button8);
		button8.setOnClickListener(onClickListener);
		CircleRippleLayout button9 = (CircleRippleLayout) rootLayout.findViewById(R.id.button9);
		button9.setOnClickListener(onClickListener);

		// Fingerprint unlock is offered only on API 23 and up, with hardware present,
		// USE_FINGERPRINT granted, a fingerprint enrolled, a secure keyguard and the "fp"
		// preference (default true) on; if any check fails, PIN entry is the only way in.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

			if (!fingerprintManager.isHardwareDetected()) {
			} else {
				if (ContextCompat.checkSelfPermission( context, Manifest.permission.USE_FINGERPRINT) !=
						PackageManager.PERMISSION_GRANTED) {
				} else {
					if (!fingerprintManager.hasEnrolledFingerprints()) {
					} else {
						if (!keyguardManager.isKeyguardSecure()) {
						} else {
							if(prefs.getBoolean("fp",true)){
								// This bare instance is prepared only to test readiness; if it is
								// ready, the fingerprint icon is shown and authentication runs on
								// a second instance built with this overlay's context, package,
								// prefs, window manager and root layout.
								FingerprintLock fingerprintLock = new FingerprintLock();
								fingerprintLock.prepare();
								if (fingerprintLock.isReady()){
									ImageView fpImg = rootLayout.findViewById(R.id.fp);
									fpImg.setVisibility(View.VISIBLE);
									fingerprintLock = new FingerprintLock(context, packageName,prefs,windowManager,rootLayout);
									fingerprintLock.startAuth(fingerprintManager, null);
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Runs the wrong-PIN pause. doInBackground sleeps twice for 500 ms off the UI thread, about
	 * one second in all. onPostExecute then runs on the UI thread, empties all four dots, clears
	 * enteredPin and lifts inputBlocked. The string argument and the result are not read.
	 */
	public class ResetPinTask extends AsyncTask<String, Void, String> {
		public ResetPinTask () {
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public String doInBackground(String... unused) {
			for (int i = 0; i < 2; i++) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return "Executed";
		}
		@Override
		public void onPostExecute(String unused) {
			pinBoxes[0].setImageResource(R.drawable.empty_dot);
			pinBoxes[1].setImageResource(R.drawable.empty_dot);
			pinBoxes[2].setImageResource(R.drawable.empty_dot);
			pinBoxes[3].setImageResource(R.drawable.empty_dot);
			enteredPin = "";
			inputBlocked = false;
		}

		@Override
		public void onProgressUpdate(Void... unused) {
		}
	}

	/**
	 * Maps a keypad button's id to its digit, "0" to "9"; any other view gives null.
	 */
	public String digitOf(View v) {
		String pressed = null;
		if(v.getId() == R.id.button0) {
			pressed = "0";
		} else if (v.getId() == R.id.button1) {
			pressed = "1";
		} else if (v.getId() == R.id.button2) {
			pressed = "2";
		} else if (v.getId() == R.id.button3) {
			pressed = "3";
		} else if (v.getId() == R.id.button4) {
			pressed = "4";
		} else if (v.getId() == R.id.button5) {
			pressed = "5";
		} else if (v.getId() == R.id.button6) {
			pressed = "6";
		} else if (v.getId() == R.id.button7) {
			pressed = "7";
		} else if (v.getId() == R.id.button8) {
			pressed = "8";
		} else if (v.getId() == R.id.button9 ) {
			pressed = "9";
		}
		return pressed;
	}
}
