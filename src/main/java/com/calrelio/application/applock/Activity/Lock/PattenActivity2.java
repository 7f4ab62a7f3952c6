/*
 * Shows a pattern-only lock screen for the app given by the "pkgname" extra. It displays that
 * app's icon and compares the hash of a drawn pattern of four or more cells with the stored "pass"
 * preference. A correct pattern sets pkgName+"pattern" to false, opens MainActivity when the
 * package is this app, and finishes. The same forgot-answer dialog leads to InsertPatternActivity.
 * This screen has no fingerprint path, loads only a native banner ad, and shows no interstitial.
 */
package com.calrelio.application.applock.Activity.Lock;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.pin.LockActivity;
import app.lock.ads.Patten2NativeAdListener;
import app.lock.widget.PatternUtil;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class PattenActivity2 extends LockActivity
{
	/**
	 * Package from the "pkgname" extra; it supplies the icon, the unlock preference key and the
	 * check against this app's own package.
	 */
	public String pkgName;

	/**
	 * Copy of the last pattern of four or more cells, taken before hashing.
	 */
	public List<LockPatternView.Cell> cells;

	@Override
	public void onBackPressed()
	{
		// Back leads to the home screen in a new task, and this activity finishes.
		Intent start = new Intent(Intent.ACTION_MAIN);
		start.addCategory(Intent.CATEGORY_HOME);
		start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(start);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		super.onBackPressed();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Must be set before the "pass", "Q" and "vib" lookups below.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());




		setContentView(R.layout.pattern);
		bannerContainer = (NativeAdLayout)findViewById(R.id.banner_container1);
		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);

		NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.Fb_First_Native_Banner));
		NativeAdListener nativeAdListener = new Patten2NativeAdListener(this, nativeBannerAd);
		nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
		findViewById(R.id.tl);
		ImageView fp=(ImageView) findViewById(R.id.fp);
		// INVISIBLE rather than GONE, so the hidden fingerprint icon keeps its space in the shared
		// pattern layout.
		fp.setVisibility(View.INVISIBLE);



		pkgName = getIntent().getStringExtra("pkgname");
		boolean forgetpass=getIntent().getBooleanExtra("forgetpass", false);

		appIcon = (ImageView) findViewById(R.id.imageView1);
		Drawable icon = null;
		try {
			// An unknown package leaves icon null, which clears the image view.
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

		String ftimePattern =prefs.getString("pass","1");

		// "1" is the default for a missing "pass". finish() does not stop onCreate, so the views
		// and listeners below are still set up.
		if (ftimePattern.equals("1"))
		{

			finish();

		}

		moreView = (TextView) findViewById(R.id.more);

		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PattenActivity2.this);
				LayoutInflater inflater = getLayoutInflater();
				final View layout = (inflater.inflate(R.layout.forgetpass, null));

				builder.setView(layout);

				answerField = (EditText) layout.findViewById(R.id.editText2);
				forgetButton = (Button) layout.findViewById(R.id.button1);

				forgetButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {


						String answer =answerField.getText().toString();

						// An empty entry is always rejected; any other entry must equal the stored
						// "Q" answer exactly.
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
		});

		patternView = (LockPatternView) findViewById(R.id.lock_pattern_view2);
		patternView.setTactileFeedbackEnabled(false);
		patternView.setOnPatternListener(patternListener);
		boolean showVibrate =prefs.getBoolean("vib",true);
		if(!showVibrate) {
			patternView.setInStealthMode(true);
		}

		// With the forgetpass extra, the dialog opens at once with the AlertDialogCustom style.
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

	public SharedPreferences prefs;

	public ImageView appIcon;
	public EditText answerField;
	public Button forgetButton;
	public AlertDialog forgotDialog;
	public TextView moreView;
	public NativeAdLayout bannerContainer;
	public com.google.android.gms.ads.AdView adView;


	public final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener()
	{

		@Override
		public void onPatternStart()
		{

		}

		@Override
		public void onPatternCleared()
		{


			// Resets the view to Correct mode after a clear, so a failed attempt's Wrong mode does
			// not carry over.
			PattenActivity2.getPatternView(PattenActivity2.this).setDisplayMode(LockPatternView.DisplayMode.Correct);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pttrn, MotionEvent event)
		{


		}
		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern)
		{

			LockPatternView.DisplayMode displayMode = LockPatternView.DisplayMode.Wrong;

			// For example, a three-cell pattern is marked Wrong without hashing or clearing.
			if (pattern.size() < 4)
			{
				patternView.setDisplayMode(displayMode);

			}
			else
			{

				cells = new ArrayList<>();
				cells.addAll(pattern);

				if(PatternUtil.hashPattern(cells).equals(prefs.getString("pass","1")))
				{

					// Only this app's own package opens MainActivity; no interstitial is shown on
					// this screen.
					if (pkgName.equals(getPackageName()))

					{
						Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(i1);

					}
					
					SharedPreferences.Editor ed = prefs.edit();
					// For pkgName "x.y" the key is "x.ypattern"; commit writes it synchronously
					// before finish.
					ed.putBoolean(pkgName + "pattern", false);
					ed.commit();
					ed.apply();
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

				}
				else
				{
					// Shakes the app icon, then marks the pattern Wrong before clearing the view
					// and the passed list.
					appIcon.startAnimation(AnimationUtils.loadAnimation(PattenActivity2.this, R.anim.shake));
					patternView.setDisplayMode(displayMode);



					patternView.clearPattern();
					pattern.clear();


				}


			}


		}};

	/**
	 * Lets the anonymous listener reach the activity's pattern view.
	 */
	public static LockPatternView getPatternView(PattenActivity2 activity) {
		return activity.patternView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
