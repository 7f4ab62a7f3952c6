/*
 * Shows a lock screen for the app named by the "pkgname" extra. It displays that app's icon and
 * checks a drawn pattern against the stored "pass" preference. On API 23 and up it can also accept
 * a fingerprint through an AndroidKeyStore key and cipher. Both unlock paths do the same things:
 * they set the pkgName+"pattern" preference to false, open MainActivity when the locked package is
 * this app, and finish. A forgot-pattern dialog checks the typed answer against preference "Q" and
 * leads to InsertPatternActivity. Facebook and Google ad objects are created in onCreate, reloaded
 * in onStart and onRestart, and shown by showInterstitial.
 */
package com.calrelio.application.applock.Activity.Lock;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.pin.LockActivity;
import app.lock.ads.PattenAdHelper;
import app.lock.ads.PattenInterstitialListener;
import app.lock.ads.PattenNativeAdListener;
import app.lock.widget.PatternUtil;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.LockPatternView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PattenActivity extends LockActivity
{

	public  TextView moreView;
	/**
	 * Package taken from the "pkgname" extra. It is used to load the icon, to build the unlock
	 * preference key, and to decide whether MainActivity opens on unlock.
	 */
	public  String pkgName;
	/**
	 * Copy of the last pattern that had at least four cells, taken before it is hashed.
	 */
	public  List<LockPatternView.Cell> cells;
	public KeyStore mKeyStore;
	/**
	 * The dialog built most recently, from either the "more" link or the forgetpass extra; its
	 * button handler reads this field to dismiss it.
	 */
	public AlertDialog forgotDialog;
	/**
	 * Stays null until a fingerprint authentication starts in onResume, which is why onPause
	 * checks it before cancelling.
	 */
	public CancellationSignal signal;



	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Must be assigned before any lookup below; the keys read here and in the listeners are
		// "pass", "Q", "vib", "fp" and pkgName+"pattern".
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// When true, the forgot dialog opens as soon as the screen is created, without a tap on
		// the "more" link.
		boolean forgetpass=getIntent().getBooleanExtra("forgetpass", false);


		setContentView(R.layout.pattern);

		bannerContainer = (NativeAdLayout)findViewById(R.id.banner_container1);
		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
		// To Load first native add.
		NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.Fb_First_Native_Banner));
		NativeAdListener nativeAdListener = new PattenNativeAdListener(this, nativeBannerAd);
		nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());


		// Facebook interstitialAd
		mSecondInterstitialAd = new InterstitialAd(this, getString(R.string.fb_Second_interstitialAd));
		// Kept in a field so that every loadAd call in onStart and onRestart can attach the same
		// listener.
		interstitialAdListener = new PattenInterstitialListener(PattenActivity.this);

		// Google interstitialAd
		googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		googleInterstitial.setAdUnitId(getString(R.string.Google_Interstitial));
		// showInterstitial shows this ad only when isLoaded reports true, so it is used only when
		// the Facebook ad is not ready.
		googleInterstitial.setAdListener(new PattenAdHelper(this));



		findViewById(R.id.tl);



		pkgName = getIntent().getStringExtra("pkgname");

		appIcon = (ImageView) findViewById(R.id.imageView1);

		Drawable icon = null;
		// If the package is not installed, icon stays null and setImageDrawable(null) leaves the
		// image view empty.
		try {
			icon = getPackageManager().getApplicationIcon(pkgName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try
		{
			appIcon.setImageDrawable(icon);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String checkpass =prefs.getString("pass","1");

		// "1" is the default for a missing "pass", so it means no pattern is stored. finish() does
		// not end onCreate, so the rest of it still runs.
		if (checkpass.equals("1"))
		{

			finish();

		}

		moreView = (TextView) findViewById(R.id.more);


		// Opens the forgot dialog with the default dialog theme; the same check runs when the
		// forgetpass extra is set.
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PattenActivity.this);
				LayoutInflater inflater = getLayoutInflater();
				final View layout = (inflater.inflate(R.layout.forgetpass, null));

				builder.setView(layout);

				answerField = (EditText) layout.findViewById(R.id.editText2);
				forgetButton = (Button) layout.findViewById(R.id.button1);

				forgetButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {


						String answer =answerField.getText().toString();

						// An empty entry is always rejected, even if the stored answer is empty
						// too; any other entry must match "Q" exactly, including case, via
						// String.equals.
						if (answer.isEmpty()||!prefs.getString("Q","").equals(answer))
						{

							answerField.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));

						}
						else{

							// A correct answer goes to pattern setup. The dialog is dismissed and
							// this activity finished, so the lock screen is not left in the back
							// stack.
							Intent i = new Intent(getApplicationContext(), InsertPatternActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.right_in, R.anim.left_out);

							forgotDialog.dismiss();
							finish();
						}



					}

				});


				(forgotDialog = builder.create()).show();

			}
		});



		patternView = (LockPatternView) findViewById(R.id.lock_pattern_view2);
		// Tactile feedback is always off here; stealth mode is switched on only when "vib" is
		// false (its default is true).
		patternView.setTactileFeedbackEnabled(false);
		patternView.setOnPatternListener(patternListener);
		boolean showVibrate =prefs.getBoolean("vib",true);
		if(!showVibrate) {
			patternView.setInStealthMode(true);
		}

		// Same answer check as the "more" link, but the dialog uses the AlertDialogCustom style.
		if (forgetpass)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustom);


			LayoutInflater inflater = getLayoutInflater();
			final View layout=(inflater.inflate(R.layout.forgetpass, null));





			builder.setView(layout);


			answerField = (EditText) layout.findViewById(R.id.editText2);
			forgetButton = (Button) layout.findViewById(R.id.button1);
			forgetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String answer =answerField.getText().toString();

					if (answer.isEmpty()||!prefs.getString("Q","").equals(answer))
					{

						answerField.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));

					}
					else{

						Intent i = new Intent(getApplicationContext(), InsertPatternActivity.class);
						startActivity(i);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);

						forgotDialog.dismiss();
						finish();
					}


				}

			});


			(forgotDialog = builder.create()).show();

		}



	}
	@Override
	public void onRestart() {
		super.onRestart();

		// onStart also runs after onRestart, so a restart asks the Facebook interstitial to load
		// from both methods.
		mSecondInterstitialAd.loadAd(mSecondInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

	}
	@Override
	public void onBackPressed()
	{
		// Back goes to the home screen in a new task instead of to the screen beneath, and this
		// activity finishes.
		Intent start = new Intent(Intent.ACTION_MAIN);
		start.addCategory(Intent.CATEGORY_HOME);
		start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(start);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		super.onBackPressed();

	}
	@Override
	public void onResume()
	{
		// If any check below fails (no sensor, no permission, no enrolled finger, insecure
		// keyguard), no authentication starts and the fp icon is not made visible here.
		if (Build.VERSION.SDK_INT >= 23) {
			// Check whether the device has a fingerprint sensor//
			mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			mFingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
			if (mFingerprintManager == null || !mFingerprintManager.isHardwareDetected()) {

			} else {
				// Check whether the user has granted your app the USE_FINGERPRINT /permission//
				if (ContextCompat.checkSelfPermission(PattenActivity.this,
						Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

				} else {
					// Check that the user has registered at least one fingerprint//

					if (!mFingerprintManager.hasEnrolledFingerprints()) {

					} else {


						// Check that the lock screen is secured//
						if (!mKeyguardManager.isKeyguardSecure()) {

						} else {
							// The fingerprint option defaults to on when "fp" has never been
							// stored.
							boolean freprint=prefs.getBoolean("fp",true);

							if (freprint)
							{

								ImageView fp=(ImageView) findViewById(R.id.fp);
								fp.setVisibility(View.VISIBLE);

								try {
									mKeyStore = KeyStore.getInstance("AndroidKeyStore");
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Generate the key//
								KeyGenerator keyGen = null;
								try {
									keyGen = KeyGenerator.getInstance(
											KeyProperties.KEY_ALGORITHM_AES,
											"AndroidKeyStore");
								} catch (NoSuchProviderException e) {
									throw new RuntimeException(
											"Failed to get KeyGenerator instance", e);
								} catch (NoSuchAlgorithmException e) {
									throw new RuntimeException(
											"Failed to get KeyGenerator instance", e);
								}


								// A key is generated under DEFAULT_KEY_NAME on every resume.
								// setUserAuthenticationRequired makes it usable only through an
								// authenticated fingerprint, which is why it is wrapped in the
								// CryptoObject.
								try {
									// Initialize an empty KeyStore//
									mKeyStore.load(null);
									// Initialize the KeyGenerator//
									keyGen.init(new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,

											// Specify the operation(s) this key can be used for//
											KeyProperties.PURPOSE_ENCRYPT |
													KeyProperties.PURPOSE_DECRYPT)
											.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
											.setUserAuthenticationRequired(true)
											.setEncryptionPaddings(
													KeyProperties.ENCRYPTION_PADDING_PKCS7)
											.build());
									// Generate the key//
									keyGen.generateKey();
								} catch (NoSuchAlgorithmException |
										InvalidAlgorithmParameterException
										| CertificateException | IOException exc) {
									throw new RuntimeException(exc);
								}// Create a new Cipher//
								// initCipher returns false when the key has been permanently
								// invalidated; then the fingerprint prompt is skipped and only the
								// pattern works.
								if (initCipher()) {
									// If the Cipher is initialized successfully, then create a CryptoObject instance//

									FingerprintCallback callback = new FingerprintCallback(this);

									FingerprintManager.CryptoObject crypto = new FingerprintManager.CryptoObject(mCipher);


									// A new signal is needed on every resume, because onPause
									// cancels the previous one and a cancelled signal stays
									// cancelled.
									signal = new CancellationSignal();

									// This variable is true if the user granted your app the
									// USE_FINGERPRINT permission, false otherwise
									boolean hasPermission = PackageManager.PERMISSION_GRANTED ==
											ContextCompat.checkSelfPermission(
													callback.context,
													Manifest.permission.USE_FINGERPRINT
											);

									if (hasPermission) {
										// Flags 0 and a null handler mean the callbacks arrive on
										// the main thread. onPause cancels the signal.
										mFingerprintManager.authenticate(
												crypto, signal, 0, callback, null
										);

									}

								}
							}

						}
					}
				}
			}
		}



		super.onResume();
	}

	// The class that authenticates fingerprints//
	public class FingerprintCallback extends
			FingerprintManager.AuthenticationCallback {
		/**
		 * Used only for the permission check before authenticate.
		 */
		public Context context;

		public FingerprintCallback(Context context) {
			this.context = context;
		}

		/**
		 * Errors, failed matches and help messages are ignored, so the pattern stays the way to
		 * unlock.
		 */
		@Override
		public void onAuthenticationError(int errorCode,
										  CharSequence errorString) {
		}

		// The onAuthenticationSucceeded method tells us if a fingerprint has been authenticated//
		@Override
		public void onAuthenticationSucceeded(
				FingerprintManager.AuthenticationResult result) {
			// Reads "fp" again when the fingerprint succeeds, so turning the option off after
			// authentication began blocks the unlock.
			boolean freprint=prefs.getBoolean("fp",true);




			if (freprint)

			{
				// Same unlock steps as a correct pattern, except that showInterstitial runs for
				// every package here, not only for this app.
				if (pkgName.equals(getPackageName()))

				{

					Intent i1 = new Intent(getApplicationContext(), MainActivity.class);

					startActivity(i1);
				}



				// For pkgName "x.y" this writes "x.ypattern" = false. commit writes it
				// synchronously before finish runs.
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean(pkgName + "pattern", false);
				ed.commit();
				ed.apply();
				showInterstitial();
				finish();
			}


		}

		@Override
		public void onAuthenticationFailed() {
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId,
										 CharSequence helpString) {
		}
	}

	/**
	 * The key alias, shared by key generation in onResume and the key lookup in initCipher.
	 */
	private final static String DEFAULT_KEY_NAME = "App lock";
	/**
	 * Set by initCipher and wrapped in the CryptoObject passed to authenticate.
	 */
	public Cipher mCipher;
	public KeyguardManager mKeyguardManager;

	// Create the initCipher method//
	public boolean initCipher() {
		try {
			// Obtain a cipher instance and configure it with the properties required for fingerprint authentication//

			mCipher = Cipher.getInstance(
					KeyProperties.KEY_ALGORITHM_AES + "/"
							+ KeyProperties.BLOCK_MODE_CBC + "/"
							+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (NoSuchAlgorithmException |
				NoSuchPaddingException e) {
			throw new RuntimeException("Failed to get Cipher", e);
		}



		try {
			// The AndroidKeyStore must be loaded with a null parameter before getKey can read
			// entries.
			mKeyStore.load(null);
			SecretKey key = (SecretKey) mKeyStore.getKey(DEFAULT_KEY_NAME, null);
			// This init throws KeyPermanentlyInvalidatedException when the key can no longer be
			// used, for example after new fingerprints are enrolled; that exception leads to
			// return false below.
			mCipher.init(Cipher.ENCRYPT_MODE, key);
			// Return true if the cipher has been initialized successfully//
			return true;

		} catch (KeyPermanentlyInvalidatedException e) {

			// Return false if cipher initialization failed//
			return false;
		} catch (KeyStoreException | CertificateException
				| UnrecoverableKeyException | IOException
				| NoSuchAlgorithmException | InvalidKeyException e) {
			throw new RuntimeException("Failed to init Cipher", e);
		}
	}

	// Shows the Facebook interstitial if it is loaded, otherwise the Google one
	public void showInterstitial() {
		if (mSecondInterstitialAd != null && mSecondInterstitialAd.isAdLoaded()) {
			mSecondInterstitialAd.show();
		} else if (googleInterstitial != null && googleInterstitial.isLoaded()) {
			googleInterstitial.show();
		}
	}

	/**
	 * Static accessor that the anonymous listener uses to reach the activity's pattern view.
	 */
	public static LockPatternView getPatternView(PattenActivity activity) {
		return activity.patternView;
	}



	public FingerprintManager mFingerprintManager;

	public  SharedPreferences prefs;

	public  ImageView appIcon;
	public  EditText answerField;
	public  Button forgetButton;
	public NativeAdLayout bannerContainer;
	public com.google.android.gms.ads.AdView adView;
	public InterstitialAd mSecondInterstitialAd;
	public com.facebook.ads.InterstitialAdListener interstitialAdListener;
	public com.google.android.gms.ads.InterstitialAd googleInterstitial;


	/**
	 * Attached to the pattern view in onCreate; only the cleared and detected callbacks do any
	 * work.
	 */
	public final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener()
	{

		@Override
		public void onPatternStart()
		{

		}

		@Override
		public void onPatternCleared()
		{


			// Puts the view back in Correct mode after a clear, so the Wrong mode from a failed
			// attempt does not stay for the next one.
			PattenActivity.getPatternView(PattenActivity.this).setDisplayMode(LockPatternView.DisplayMode.Correct);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pttrn, MotionEvent event)
		{


		}
		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern)
		{

			LockPatternView.DisplayMode displayMode = LockPatternView.DisplayMode.Wrong;

			// Patterns with fewer than four cells are never hashed. For example, a three-cell
			// pattern only switches to Wrong mode and is not cleared here.
			if (pattern.size() < 4)
			{
				patternView.setDisplayMode(displayMode);

			}
			else
			{

				cells = new ArrayList<>();
				cells.addAll(pattern);

				// The hash of the entered cells must equal the stored "pass" string exactly.
				if(PatternUtil.hashPattern(cells).equals(prefs.getString("pass","1")))
				{

					// Only when the locked package is this app does MainActivity open and an
					// interstitial show; for any other package the activity only records the
					// unlock and finishes.
					if (pkgName.equals(getPackageName()))

					{
						Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(i1);
						showInterstitial();

					}
					SharedPreferences.Editor ed = prefs.edit();
					ed.putBoolean(pkgName + "pattern", false);
					ed.commit();
					ed.apply();
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

				}
				else
				{
					// Wrong mode is set before clearPattern; the passed list is then emptied,
					// while cells keeps its own copy.
					appIcon.startAnimation(AnimationUtils.loadAnimation(PattenActivity.this, R.anim.shake));
					patternView.setDisplayMode(displayMode);



					patternView.clearPattern();
					pattern.clear();


				}


			}


		}};

@Override
	public void onStart() {

		super.onStart();

	// Requests a Facebook interstitial on every start, so showInterstitial may have one ready when
	// unlocking.
	mSecondInterstitialAd.loadAd(mSecondInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

		}


	// Stops listening for a finger; onResume starts a new authentication
	@Override
	public void onPause()
	{
		if (signal != null)
			signal.cancel();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
		}
