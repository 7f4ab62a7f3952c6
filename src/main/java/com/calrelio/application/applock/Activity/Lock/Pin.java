/*
 * Lock screen for a guarded app, whose package name comes from the launching intent: the user
 * unlocks by typing a PIN on ten digit buttons, by fingerprint, or by giving the stored security
 * answer and then choosing a new PIN. The PIN listener and FingerprintCallback end the same way.
 * If the guarded package is this app they open MainActivity, otherwise they mark it unlocked
 * through UnlockPrefs. Both then write false under the package's "pattern" key, try to show an
 * interstitial and finish. The digit, delete and PinVerifyTask code share enteredPin, inputLocked
 * and pinBoxes, and all of them touch these only on the UI thread.
 */
package com.calrelio.application.applock.Activity.Lock;

import android.Manifest;
import android.app.AlertDialog;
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
import android.os.Bundle;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.InterstitialAd;

import app.lock.ads.PinAdHelper;
import app.lock.ads.PinInterstitialListener;
import app.lock.ads.PinNativeAdListener;
import app.lock.monitor.UnlockPrefs;

import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.CircleRippleLayout;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class Pin extends AppCompatActivity {
    /**
     * Four dot views, one per digit position. A digit at position n fills pinBoxes[n], so
     * enteredPin must stay at four characters or fewer or the index overflows.
     */
    public ImageView[] pinBoxes;
    /**
     * Digits typed so far. It is set to "" in onCreate, after a wrong PIN (by PinVerifyTask) and
     * when a fifth press restarts entry.
     */
    public String enteredPin;
    public SharedPreferences prefs;
    public String lockedPackage;
    public TextView forgotPinView;
    /**
     * True while a wrong PIN is on screen. Digit and delete clicks do nothing until PinVerifyTask
     * sets it back to false.
     */
    public boolean inputLocked;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public Cipher cipher;
    public KeyStore keyStore;
    public Animation shakeAnimation;
    public LinearLayout pinContainer;
    public NativeAdLayout bannerAdLayout;
    public AdView adView;
    public com.facebook.ads.InterstitialAd interstitialAd;
    public InterstitialAd googleInterstitialAd;
    public InterstitialAdListener interstitialAdListener;
    public ProgressDialog progressDialog;
    public Button forgotPinButton;
    public EditText forgotAnswerEditText;
    public AlertDialog forgotDialog;
    /**
     * Stays null until onResume starts fingerprint listening, which is why onPause checks it
     * before cancelling.
     */
    public CancellationSignal cancellationSignal;
    public ImageView appIconView;

    public ImageView pinBox0;
    public ImageView pinBox1;
    public ImageView pinBox2;
    public ImageView pinBox3;
    public CircleRippleLayout digitButton0;
    public CircleRippleLayout digitButton1;
    public CircleRippleLayout digitButton2;
    public CircleRippleLayout digitButton3;
    public CircleRippleLayout digitButton4;
    public CircleRippleLayout digitButton5;
    public CircleRippleLayout digitButton6;
    public CircleRippleLayout digitButton7;
    public CircleRippleLayout digitButton8;
    public CircleRippleLayout digitButton9;

    public Pin() {
        this.inputLocked = false;
    }

    @Override
    public void onBackPressed() {
        // Back opens the home launcher in a new task instead of returning to whatever is under
        // this screen, then finishes this activity with a fade.
        Intent startMain = new Intent("android.intent.action.MAIN");
        startMain.addCategory("android.intent.category.HOME");
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Package being guarded. It is used to load its icon and is compared with this app's own
        // package on unlock, so the intent is expected to carry it.
        this.lockedPackage = getIntent().getStringExtra("pkgname");
        // When true, the security-question dialog is opened at the end of onCreate without waiting
        // for a tap.
        boolean forgetpass = getIntent().getBooleanExtra("forgetpass", false);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.enteredPin = "";
        setContentView(R.layout.pin_activity);
        this.bannerAdLayout = (NativeAdLayout) findViewById(R.id.banner_container1);
        this.adView = (AdView) findViewById(R.id.adView1);
        // The ads are requested here so they may be ready by the time showAd runs after a
        // successful unlock.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.Fb_First_Native_Banner));
        com.facebook.ads.NativeAdListener nativeAdListener = new PinNativeAdListener(this, nativeBannerAd);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait few second Show Ads...");
        this.interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_Third_interstitialAd));
        this.interstitialAdListener = new PinInterstitialListener(this);
        this.googleInterstitialAd = new InterstitialAd(this);
        googleInterstitialAd.setAdUnitId(getString(R.string.Google_Interstitial));
        googleInterstitialAd.setAdListener(new PinAdHelper(this));
        this.interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this.interstitialAdListener).build());
        findViewById(R.id.tl);
        this.pinContainer = (LinearLayout) findViewById(R.id.sk);
        this.appIconView = (ImageView) findViewById(R.id.imageView1);
        // If the icon lookup fails, the error is only logged and appIcon stays null, so
        // setImageDrawable(null) leaves the view without an image.
        Drawable appIcon = null;
        try {
            appIcon = getPackageManager().getApplicationIcon(this.lockedPackage);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        try {
            this.appIconView.setImageDrawable(appIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.forgotPinView = (TextView) findViewById(R.id.more);
        // Builds a new recovery dialog on every tap. The answer must equal the "Q" preference
        // exactly, with case and spaces counting. An empty answer always fails, so an unset "Q"
        // (read as "") never matches.
        this.forgotPinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Pin.this);
                LayoutInflater lay = Pin.this.getLayoutInflater();
                View view = lay.inflate(R.layout.forgetpass, null);
                mBuilder.setView(view);
                // These fields are overwritten each time a dialog is built, so the button listener
                // always reads the most recently inflated field.
                forgotAnswerEditText = (EditText) view.findViewById(R.id.editText2);
                forgotPinButton = (Button) view.findViewById(R.id.button1);

                forgotPinButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String answer = forgotAnswerEditText.getText().toString();
                        String correctAnswer = prefs.getString("Q", "");
                        if (answer.isEmpty() || !correctAnswer.equals(answer)) {
                            forgotAnswerEditText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        } else {
                            // On a correct answer the user goes to SetPinActivity to choose a new
                            // PIN. The dialog is dismissed first, then the lock screen finishes.
                            startActivity(new Intent(getApplicationContext(), SetPinActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            forgotDialog.dismiss();
                            finish();
                        }

                    }
                });
                (forgotDialog = mBuilder.create()).show();

            }
        });
        ((CircleRippleLayout) findViewById(R.id.buttonDeleteBack)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes the last digit. After the substring the new length equals the index of
                // the dot to clear, e.g. "123" becomes "12" and pinBoxes[2] is emptied.
                if (!Pin.this.inputLocked && Pin.this.enteredPin.length() > 0) {
                    Pin.this.enteredPin = Pin.this.enteredPin.substring(0, Pin.this.enteredPin.length() - 1);
                    Pin.this.pinBoxes[Pin.this.enteredPin.length()].setImageResource(R.drawable.empty_dot);
                }
            }
        });
        pinBox0 = (ImageView)findViewById(R.id.pinBox0);
        pinBox1 = (ImageView)findViewById(R.id.pinBox1);
        pinBox2 = (ImageView)findViewById(R.id.pinBox2);
        pinBox3 = (ImageView)findViewById(R.id.pinBox3);

        // The order of the array is the order of the digit positions, which the index arithmetic
        // in the listeners depends on.
        this.pinBoxes = new ImageView[4];
        this.pinBoxes[0] = pinBox0;
        this.pinBoxes[1] = pinBox1;
        this.pinBoxes[2] = pinBox2;
        this.pinBoxes[3] = pinBox3;

        // One listener serves all ten digit buttons. digitFromView turns the clicked view's id
        // into the digit to append.
        OnClickListener digitButtonsListener = new OnClickListener() {
            public void onClick(View v) {
                if (!Pin.this.inputLocked) {
                    // With fewer than four digits the digit is appended. When four are already
                    // shown and input is not locked, the else branch clears every dot and starts
                    // over with this digit in position 0.
                    if (Pin.this.enteredPin.length() < 4) {
                        Pin.this.enteredPin = new StringBuilder(String.valueOf(Pin.this.enteredPin)).append(Pin.this.digitFromView(v)).toString();
                        // The dot filled is the last position typed: after the third digit the
                        // length is 3, so pinBoxes[2] is filled.
                        Pin.this.pinBoxes[Pin.this.enteredPin.length() - 1].setImageResource(R.drawable.filled_dot);
                        // The comparison runs only once the typed length equals the stored PIN's
                        // length, with "0000" used when no "pin" preference exists. A stored PIN
                        // longer than four digits is therefore never reached, because entry
                        // restarts at the fifth press.
                        if (Pin.this.enteredPin.length() == Pin.this.prefs.getString("pin", "0000").length()) {
                            if (Pin.this.enteredPin.equals(Pin.this.prefs.getString("pin", "0000"))) {
                                // Unlocking this app itself opens its main screen. Any other
                                // package is instead recorded as unlocked through UnlockPrefs.
                                if (Pin.this.lockedPackage.equals(Pin.this.getPackageName())) {
                                    Pin.this.startActivity(new Intent(Pin.this.getApplicationContext(), MainActivity.class));
                                } else {
                                    new UnlockPrefs(Pin.this).setUnlocked(true);
                                }
                                SharedPreferences.Editor edit = Pin.this.prefs.edit();
                                // The key is the package name followed by "pattern", e.g.
                                // "com.example.app" gives "com.example.apppattern", and its value
                                // is set to false.
                                edit.putBoolean(new StringBuilder(String.valueOf(Pin.this.lockedPackage)).append("pattern").toString(), false);
                                edit.commit();
                                edit.apply();
                                // The ad is shown before finish so it can appear as the lock
                                // screen closes. If no ad is loaded, the activity still finishes.
                                Pin.this.showAd();
                                Pin.this.finish();
                                return;
                            }
                            // Wrong PIN: shake and block input until the dots are cleared
                            Pin.this.pinContainer.startAnimation(Pin.this.shakeAnimation);
                            Pin.this.inputLocked = true;
                            // The string argument is not read by the task. It only waits in the
                            // background and then resets the entry on the UI thread.
                            new PinVerifyTask().execute(new String[]{""});
                        }
                    } else {
                        Pin.this.pinBoxes[0].setImageResource(R.drawable.empty_dot);
                        Pin.this.pinBoxes[1].setImageResource(R.drawable.empty_dot);
                        Pin.this.pinBoxes[2].setImageResource(R.drawable.empty_dot);
                        Pin.this.pinBoxes[3].setImageResource(R.drawable.empty_dot);
                        Pin.this.enteredPin = "";
                        Pin.this.enteredPin = new StringBuilder(String.valueOf(Pin.this.enteredPin)).append(Pin.this.digitFromView(v)).toString();
                        // Only the count of digits is logged, never the digits themselves.
                        Log.v("PinView", "User entered digits=" + Pin.this.enteredPin.length());
                        Pin.this.pinBoxes[Pin.this.enteredPin.length() - 1].setImageResource(R.drawable.filled_dot);
                    }
                }
            }
        };


        // Each digit button's id must match one of the ids tested in digitFromView, or the press
        // appends no digit.
        digitButton0 = (CircleRippleLayout) findViewById(R.id.button0);
        digitButton0.setOnClickListener(digitButtonsListener);
        digitButton1 = (CircleRippleLayout) findViewById(R.id.button1);
        digitButton1.setOnClickListener(digitButtonsListener);
        digitButton2 = (CircleRippleLayout) findViewById(R.id.button2);
        digitButton2.setOnClickListener(digitButtonsListener);
        digitButton3 = (CircleRippleLayout) findViewById(R.id.button3);
        digitButton3.setOnClickListener(digitButtonsListener);
        digitButton4 = (CircleRippleLayout) findViewById(R.id.button4);
        digitButton4.setOnClickListener(digitButtonsListener);
        digitButton5 = (CircleRippleLayout) findViewById(R.id.button5);
        digitButton5.setOnClickListener(digitButtonsListener);
        digitButton6 = (CircleRippleLayout) findViewById(R.id.button6);
        digitButton6.setOnClickListener(digitButtonsListener);
        digitButton7 = (CircleRippleLayout) findViewById(R.id.button7);
        digitButton7.setOnClickListener(digitButtonsListener);
        digitButton8 = (CircleRippleLayout) findViewById(R.id.button8);
        digitButton8.setOnClickListener(digitButtonsListener);
        digitButton9 = (CircleRippleLayout) findViewById(R.id.button9);
        digitButton9.setOnClickListener(digitButtonsListener);



        // Same recovery flow as the "more" link, opened at once and built with the custom dialog
        // style.
        if (forgetpass) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(Pin.this, R.style.AlertDialogCustom);
            LayoutInflater lay = getLayoutInflater();
            View view = lay.inflate(R.layout.forgetpass, null);
            mBuilder.setView(view);
            forgotAnswerEditText = (EditText) view.findViewById(R.id.editText2);
            forgotPinButton = (Button) view.findViewById(R.id.button1);

            forgotPinButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String answer = forgotAnswerEditText.getText().toString();
                    String correctAnswer = prefs.getString("Q", "");
                    if (answer.isEmpty() || !correctAnswer.equals(answer)) {
                        forgotAnswerEditText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                    } else {
                        startActivity(new Intent(getApplicationContext(), SetPinActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        forgotDialog.dismiss();
                        finish();
                    }

                }
            });
            (forgotDialog = mBuilder.create()).show();
        }

    }

    @Override
    public void onResume() {
        // The fingerprint and keystore APIs used below need API level 23 or higher. On older
        // devices only the PIN and the security answer work.
        if (Build.VERSION.SDK_INT >= 23) {
            this.keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            this.fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            // Fingerprint listening starts only when every check passes: hardware present,
            // permission granted, a finger enrolled, a secure keyguard, and the "fp" preference
            // (true by default). Otherwise the icon is not made visible by this code.
            if (this.fingerprintManager != null && this.fingerprintManager.isHardwareDetected() && ContextCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT") == PackageManager.PERMISSION_GRANTED && this.fingerprintManager.hasEnrolledFingerprints() && this.keyguardManager.isKeyguardSecure() && this.prefs.getBoolean("fp", true)) {
                // The fingerprint icon is shown only once all checks have passed, just before the
                // key and cipher are prepared.
                ImageView img = (ImageView) findViewById(R.id.fp);
                img.setVisibility(View.VISIBLE);
                try {
                    this.keyStore = KeyStore.getInstance("AndroidKeyStore");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Key used to unlock with a fingerprint; requires user authentication
                try {
                    // A key under the alias "App lock" is generated on each resume, before
                    // initCipher looks it up by that same alias.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    try {
                        this.keyStore.load(null);
                        // CBC with PKCS7 padding matches the "AES/CBC/PKCS7Padding" transformation
                        // in initCipher. Requiring user authentication ties use of the key to the
                        // fingerprint check that the CryptoObject carries.
                        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("App lock", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build();
                        keyGenerator.init(spec);
                        keyGenerator.generateKey();
                    } catch (IOException e) {

                        // Keystore failures are rethrown unchecked, so they end the activity
                        // instead of silently skipping fingerprint setup.
                        throw new RuntimeException(e);
                    } catch (InvalidAlgorithmParameterException e) {

                        throw new RuntimeException(e);
                    } catch (NoSuchAlgorithmException e) {

                        throw new RuntimeException(e);
                    } catch (CertificateException e) {

                        throw new RuntimeException(e);
                    }
                } catch (NoSuchAlgorithmException e) {

                    throw new RuntimeException("Failed to get KeyGenerator instance", e);
                } catch (NoSuchProviderException e) {

                    throw new RuntimeException("Failed to get KeyGenerator instance", e);
                }

                // initCipher returns false when the key has been permanently invalidated, as
                // happens after a new fingerprint is enrolled. Listening is then skipped and only
                // the PIN works.
                if (this.initCipher()) {
                    Pin.FingerprintCallback helper = new Pin.FingerprintCallback(this);
                    FingerprintManager.CryptoObject object = new FingerprintManager.CryptoObject(cipher);
                    cancellationSignal = new CancellationSignal();
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        // Flags must be 0. The result arrives through FingerprintCallback, and
                        // cancellationSignal lets onPause stop the request.
                        fingerprintManager.authenticate(object, cancellationSignal, 0, helper, null);
                    }

                }

            }
        }

        // The superclass call comes after the fingerprint setup, so any exception thrown above
        // happens before it runs.
        super.onResume();
    }

    // Stops listening for a finger; onResume starts a new authentication
    @Override
    public void onPause() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onPause();
    }

    /**
     * The first interstitial is preferred. The second is shown only if the first has not loaded,
     * and if neither is ready nothing is shown.
     */
    public void showAd() {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        } else  {
            if (this.googleInterstitialAd != null && this.googleInterstitialAd.isLoaded()) {
                this.googleInterstitialAd.show();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Needs keyStore set and the "App lock" key generated, as onResume does first. Returns true
     * with the cipher in encrypt mode on that key, false if the key was permanently invalidated,
     * and throws on any other failure.
     */
    public boolean initCipher() {
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            try {
                this.keyStore.load(null);
                // Keys in the Android keystore have no password, so null is passed.
                SecretKey key = (SecretKey) this.keyStore.getKey("App lock", null);
                this.cipher.init(Cipher.ENCRYPT_MODE, key);
                return true;
            } catch (KeyPermanentlyInvalidatedException e) {
                return false;
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                throw new RuntimeException("Failed to init Cipher", e);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
    }


    // Clears the dots and unblocks input about a second after a wrong PIN
    public class PinVerifyTask extends AsyncTask {
        public PinVerifyTask() {
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object[] params) {
            // Two 500 ms sleeps make up the delay. An interrupt is only logged and shortens it.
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
        public void onPostExecute(Object result) {

            // Runs on the UI thread. The dots and text are cleared before inputLocked is released,
            // so the next digit lands at position 0.
            Pin.this.pinBoxes[0].setImageResource(R.drawable.empty_dot);
            Pin.this.pinBoxes[1].setImageResource(R.drawable.empty_dot);
            Pin.this.pinBoxes[2].setImageResource(R.drawable.empty_dot);
            Pin.this.pinBoxes[3].setImageResource(R.drawable.empty_dot);
            Pin.this.enteredPin = "";
            Pin.this.inputLocked = false;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
        }
    }


    /**
     * Returns the digit for a keypad button id, or null for any other view.
     */
    public String digitFromView(View view) {
        if (view.getId() == R.id.button0) {
            return "0";
        }
        if (view.getId() == R.id.button1) {
            return "1";
        }
        if (view.getId() == R.id.button2) {
            return "2";
        }
        if (view.getId() == R.id.button3) {
            return "3";
        }
        if (view.getId() == R.id.button4) {
            return "4";
        }
        if (view.getId() == R.id.button5) {
            return "5";
        }
        if (view.getId() == R.id.button6) {
            return "6";
        }
        if (view.getId() == R.id.button7) {
            return "7";
        }
        if (view.getId() == R.id.button8) {
            return "8";
        }
        if (view.getId() == R.id.button9) {
            return "9";
        }
        return null;
    }


    /**
     * Only success does anything here. The error, help and failed callbacks are empty, so an
     * unrecognised finger gives no feedback and the PIN stays available.
     */
    public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
        /**
         * Used only for the permission check made before authenticate is called.
         */
        public Context context;


        public FingerprintCallback(Context mContext) {
            context = mContext;

        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // The "fp" preference is checked again. If it is on, the same unlock steps as a
            // correct PIN run.
            if (prefs.getBoolean("fp", true)) {
                if (lockedPackage.equals(getPackageName())) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } else {
                    new UnlockPrefs(Pin.this).setUnlocked(true);
                }

                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Writes the same "pattern" key as the PIN path, e.g. "com.example.apppattern" set
                // to false.
                prefsEditor.putBoolean(lockedPackage + "pattern", false);
                prefsEditor.commit();
                prefsEditor.apply();
                showAd();
                finish();

            }
        }

        @Override
        public void onAuthenticationFailed() {
        }
    }


}
