/*
 * Builds a pattern lock overlay for one package inside a given RelativeLayout. The constructor
 * inflates the pattern layout into it, starts loading a Facebook native banner, shows the locked
 * app's icon and wires patternListener to the LockPatternView. When a drawn pattern's hash equals
 * the stored "pass", the package's "<package>pattern" flag is set false and the layout is removed
 * from windowManager. Otherwise the view is marked wrong and cleared.
 */
package app.pin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.lock.widget.PatternUtil;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.LockPatternView;

import java.util.List;

/**
 * Pattern lock overlay for packageName, PinView's counterpart. It lives inside rootLayout and is
 * removed from windowManager once the drawn pattern matches the stored "pass".
 */
public class LockScreenHost
{
	public RelativeLayout rootLayout;
	public WindowManager windowManager;
	public SharedPreferences prefs;
	public String packageName;
	public NativeAdLayout bannerContainer;
	public AdView adView;
	public ImageView appIcon;
	public LockPatternView patternView;

	public LockScreenHost(RelativeLayout rootLayout, String packageName, Context context, WindowManager windowManager) {
		this.rootLayout = rootLayout;
		this.packageName = packageName;
		this.windowManager = windowManager;

		// The default SharedPreferences hold "pass", "vib" and the per-package flags that this
		// class reads and writes.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		View.inflate(context, R.layout.pattern, rootLayout);

		bannerContainer = rootLayout.findViewById(R.id.banner_container1);
		adView = rootLayout.findViewById(R.id.adView1);
		final NativeBannerAd nativeBanner = new NativeBannerAd(context, context.getString(R.string.Fb_First_Native_Banner));
		NativeBannerAdListener nativeAdListener = new NativeBannerAdListener(this, nativeBanner, context);
		nativeBanner.loadAd(nativeBanner.buildLoadAdConfig().withAdListener(nativeAdListener).build());

		appIcon = (ImageView) rootLayout.findViewById(R.id.imageView1);
		Drawable drawable = null;
		try {
			// If the package is not found, the drawable stays null and the ImageView is left
			// empty.
			drawable = context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appIcon.setImageDrawable(drawable);

		patternView = (LockPatternView) rootLayout.findViewById(R.id.lock_pattern_view2);
		// Haptics are always off here. With "vib" false the drawn path is also hidden (stealth
		// mode), though a wrong pattern still shows it.
		patternView.setTactileFeedbackEnabled(false);
		patternView.setOnPatternListener(patternListener);
		if (!prefs.getBoolean("vib", true)) {
			patternView.setInStealthMode(true);
		}
	}

	public final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
		}

		@Override
		public void onPatternCleared() {
			// A cancelled drawing returns the view to its normal colours.
			patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern, MotionEvent event) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// Compares PatternUtil's hash of the cells with the stored "pass"; when no "pass" is
			// saved, the default "1" is what gets compared.
			if (PatternUtil.hashPattern(pattern).equals(prefs.getString("pass", "1"))) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(packageName + "pattern", false);
				editor.commit();
				try {
					if (windowManager != null) {
						windowManager.removeView(rootLayout);
					}
				} catch (Exception ignore) {
				}
			} else {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// The grid is emptied for the next try; the next touch resets the mode to Correct.
				patternView.clearPattern();
			}
		}
	};
}
