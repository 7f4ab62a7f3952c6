/*
 * Takes a non-empty answer, then checks one missing permission grant per tap and opens its
 * settings screen. The save runs only on a tap where every check passes. The save waits one second
 * behind a progress dialog, then stores the answer, clears the "first time" flag, opens
 * MainActivity and tries an interstitial. The Facebook interstitial is requested on every onStart,
 * and a native ad is requested once in onCreate.
 */
package com.calrelio.application.applock.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.ads.nativead.SecurityAdLifecycleListener;
import app.ads.nativead.SecurityInterstitialAdListener;
import app.ads.nativead.SecurityNativeAdListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.calrelio.application.applock.MyApplication;
import com.calrelio.application.applock.R;

/**
 * Sets the answer. The entry is stored under "Q" only once the overlay and usage-access
 * permissions and, on one manufacturer, auto-start are granted.
 */
public class Security_Activity extends AppCompatActivity {
    public Button bu;
    public EditText edi;
    /**
     * Default-preferences editor. Both the answer and the "first time" flag are written through
     * it.
     */
    public SharedPreferences.Editor edit;
    public ProgressDialog pbar;

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    /**
     * Fallback interstitial, shown only when the Facebook one has not loaded.
     */
    public com.google.android.gms.ads.InterstitialAd googleInterstitial;
    public RelativeLayout adsNativeLayout;
    public NativeAdLayout facebookNativeLayout;
    public FrameLayout googleNativeLayout;
    public UnifiedNativeAd googleNativeAd;

    @Override
    public void onBackPressed() {
        // The transition is overridden after finishing, so the leaving animation uses these two
        // resources.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate; it needs only the application context.
        this.edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_activity);

        interstitialAd = new InterstitialAd(this,this.getString(R.string.fb_Home_interstitialAd));
        interstitialAdListener = new SecurityInterstitialAdListener(this);

        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitial.setAdUnitId(this.getString(R.string.Google_Interstitial));
        googleInterstitial.setAdListener(new SecurityAdLifecycleListener(this));

        this.pbar = new ProgressDialog(this);
        this.pbar.setMessage("Please Wait few second Show Ads...");

        googleNativeLayout = (FrameLayout) findViewById(R.id.google_native_lay1);
        adsNativeLayout = (RelativeLayout) findViewById(R.id.ads_native);
        facebookNativeLayout = (NativeAdLayout) findViewById(R.id.facebook_native_lay1);
        // The listener receives this activity, whose three native layout fields were looked up
        // just above.
        NativeAd fbNativeAd= new NativeAd(this, this.getString(R.string.Fb_Third_Native));
        SecurityNativeAdListener fbNativeAdListener = new SecurityNativeAdListener(this,fbNativeAd);
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(fbNativeAdListener).build());


        this.edi = (EditText) findViewById(R.id.editText2);
        this.bu = (Button) findViewById(R.id.button1);

        this.bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String answer = Security_Activity.this.edi.getText().toString();
                // An empty entry only shakes the field; nothing is stored or requested. Whitespace
                // alone counts as non-empty.
                if (answer.isEmpty()) {
                    Security_Activity.this.edi.startAnimation(AnimationUtils.loadAnimation(Security_Activity.this.getApplicationContext(), R.anim.shake));
                } else if (Build.VERSION.SDK_INT > 22 && !Settings.canDrawOverlays(Security_Activity.this)) {
                    Security_Activity.this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + Security_Activity.this.getPackageName())), 42);
                } else if (!Splace_Activity.hasUsageStatsPermission(Security_Activity.this) && Build.VERSION.SDK_INT >= 21) {
                    Security_Activity.this.startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 40);
                    Security_Activity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (Build.MANUFACTURER.equals("Xiaomi") && !Splace_Activity.isAutoStartAllowed(Security_Activity.this.getApplicationContext())) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", Security_Activity.this.getPackageName(), null));
                    Security_Activity.this.startActivityForResult(intent, 43);
                    Security_Activity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    Toast.makeText(MyApplication.appContext, Security_Activity.this.getResources().getString(R.string.asps), Toast.LENGTH_LONG).show();
                } else {
                    Security_Activity.this.pbar.show();
                    // The answer was captured as a final local, so edits made to the field during
                    // the 1000 ms delay do not change what is stored.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // commit writes synchronously, so the answer is saved before the flag
                            // is cleared.
                            Security_Activity.this.edit.putString("Q", answer);
                            Security_Activity.this.edit.commit();
                            Security_Activity.this.edit.putBoolean("first time", false);
                            Security_Activity.this.edit.commit();
                            Security_Activity.this.startActivity(new Intent(Security_Activity.this.getApplicationContext(), MainActivity.class));
                            // The ad is attempted after MainActivity is started and before this
                            // activity finishes.
                            Security_Activity.this.showInterstitialAd();
                            Security_Activity.this.pbar.dismiss();
                            Security_Activity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            Security_Activity.this.finish();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from a settings screen requests the ad again.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    // Shows the Facebook interstitial if loaded, else the Google one
    public void showInterstitialAd()
    {
        // The Facebook ad is preferred. If neither ad is loaded, nothing is shown and nothing is
        // retried.
        if (interstitialAd != null && interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }else
        {
            if(googleInterstitial != null && googleInterstitial.isLoaded())
            {
                googleInterstitial.show();
            }
        }


    }
}
