/*
 * Shows the screen for hiding the launcher icon. It fills in fixed instruction texts and loads a
 * native banner ad into the layout. On API 23 and above it asks for READ_PHONE_STATE when that
 * permission is not yet granted. It draws the hide switch from the boolean "ishide" in the private
 * "pref" preferences file. Clicks on the back button and on the switch go to separate listener
 * objects that are given this activity, and savePreference writes booleans into the same "pref"
 * file the switch state is read from.
 */
package com.calrelio.application.applock.Activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.ads.nativead.AppIconHideBackListener;
import app.ads.nativead.AppIconHideBannerAdListener;
import app.ads.nativead.AppIconToggleListener;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.calrelio.application.applock.R;

public class AppIconHideActivity extends AppCompatActivity {
    public AdView adView;

    public TextView codeText;
    public TextView headerText;
    public ImageView backButton;

    public NativeAdLayout bannerContainer;
    public ImageView hideSwitch;

    public TextView titleText;
    public TextView urlText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hideapp);

        bannerContainer = (NativeAdLayout) findViewById(R.id.banner_container1);
        adView = (AdView) findViewById(R.id.adView1);


        // The ad listener is built with this activity and the ad object itself; loadAd starts the
        // request and returns without waiting for the result.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.Fb_Third_Native_Banner));
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new AppIconHideBannerAdListener(this, nativeBannerAd)).build());


        headerText = (TextView) findViewById(R.id.txt1);
        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(new AppIconHideBackListener(this));
        titleText = (TextView) findViewById(R.id.tvTitle1);
        urlText = (TextView) findViewById(R.id.tvUrlText);
        codeText = (TextView) findViewById(R.id.tvCodeText);
        hideSwitch = (ImageView) findViewById(R.id.ivSwitch);
        titleText.setText("App icon hide from home");
        urlText.setText("Visit this url in your browser to open " + getResources().getString(R.string.app_name));
        codeText.setText("Enter the pincode in your dialpad then tap call button to open " + getResources().getString(R.string.app_name));
        // Below API 23 permissions are granted at install time, so only newer versions check at
        // runtime.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            Log.v("sdcard", "Permission is granted");
        } else {
            Log.v("sdcard", "Permission is revoked");
            // Request code 1 identifies this request when the permission result comes back to the
            // activity.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        }
        // The switch shows the stored "ishide" state
        if (getSharedPreferences("pref", MODE_PRIVATE).getBoolean("ishide", false)) {
            // A stored true shows the checked image and leaves the view unselected; false or a
            // missing key shows the unchecked image and marks the view selected.
            hideSwitch.setSelected(false);
            hideSwitch.setImageResource(R.drawable.checkbox_checked);
        } else {
            hideSwitch.setSelected(true);
            hideSwitch.setImageResource(R.drawable.checkbox_unchecked);
        }
        hideSwitch.setOnClickListener(new AppIconToggleListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Writes one boolean into the "pref" file with commit, which saves synchronously and returns
     * only after the write, so a following read of the same key sees the new value.
     */
    public void savePreference(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
