/*
 * Fingerprint unlock for a lock overlay. prepare() creates an AES key in AndroidKeyStore that
 * needs user authentication, initialises a CBC cipher on it and sets ready on success. startAuth()
 * begins listening for a finger, with this object as the callback. On a match with the "fp"
 * preference on, it clears the package's "<package>pattern" flag and removes rootLayout from
 * windowManager, the same change LockScreenHost makes for a correct pattern.
 */
package app.pin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.calrelio.application.applock.Activity.MainActivity;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Fingerprint unlock for PinView's overlay. prepare() makes the key and cipher the way Pin does; a
 * recognised finger does what the right PIN does in PinView.
 */
public class FingerprintLock extends FingerprintManager.AuthenticationCallback {

	/**
	 * Alias of the key in AndroidKeyStore; prepare() generates a key under this alias on every
	 * call.
	 */
	public static final String KEY_NAME = "App lock";

	public Context context;
	public String packageName;
	public SharedPreferences prefs;
	public WindowManager windowManager;
	public RelativeLayout rootLayout;
	public KeyStore keyStore;
	public Cipher cipher;
	public boolean ready = false;

	/**
	 * With this constructor context, prefs and packageName stay null, yet startAuth and
	 * onAuthenticationSucceeded read them.
	 */
	public FingerprintLock() {
	}

	public FingerprintLock(Context context, String packageName, SharedPreferences prefs, WindowManager windowManager, RelativeLayout rootLayout) {
		this.context = context;
		this.packageName = packageName;
		this.prefs = prefs;
		this.windowManager = windowManager;
		this.rootLayout = rootLayout;
	}

	/**
	 * Generates the key and initialises the cipher. When no key can be had (no AndroidKeyStore,
	 * or the key was invalidated) ready stays false.
	 */
	public void prepare() {
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			// The key can encrypt and decrypt with CBC and PKCS7 and is usable only after the user
			// authenticates, which ties it to the fingerprint.
			keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
					.build());
			keyGenerator.generateKey();
			cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			// Any exception in these steps, including from this init, lands in the catch and
			// leaves ready false.
			cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
			ready = true;
		} catch (Exception e) {
			ready = false;
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
		CancellationSignal cancellationSignal = new CancellationSignal();
		// Without the USE_FINGERPRINT permission nothing starts and no callback ever arrives.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
			manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
		}
	}

	/**
	 * Errors, help messages and unmatched fingers change nothing here; the overlay stays in place.
	 */
	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		// "fp" defaults to true, so fingerprint unlock works unless the preference was set to
		// false.
		if (prefs.getBoolean("fp", true)) {
			// For this app itself MainActivity opens; from the service's context it needs a new task.
			if (packageName.equals(context.getPackageName())) {
				context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			SharedPreferences.Editor editor = prefs.edit();
			// Clearing "<package>pattern" marks the app unlocked, so LockCheckTask does not cover
			// it again until that flag is set back to true.
			editor.putBoolean(packageName + "pattern", false);
			editor.commit();
			// Any failure removing the overlay is swallowed, after the flag has already been
			// committed.
			try {
				if (windowManager != null) {
					windowManager.removeView(rootLayout);
				}
			} catch (Exception ignore) {
			}
		}
	}

	@Override
	public void onAuthenticationFailed() {
	}
}
