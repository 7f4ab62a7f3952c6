/*
 * Confirms a finished password change by loading a native ad, running RateUsHelper's rate-us check
 * and handing clicks on the done button to a listener. Both the ad listener and the done listener
 * are built with this activity.
 */
package com.calrelio.application.applock.Activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.ads.nativead.ChangePasswordDoneClickListener;
import app.ads.nativead.ChangePasswordNativeAdListener;
import app.lock.widget.RateUsHelper;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.calrelio.application.applock.R;

public class ChangePasswordDoneActivity extends AppCompatActivity {
    public RelativeLayout ivDone;

    public FrameLayout googleAdLayout;
    public RelativeLayout nativeAdsLayout;
    public NativeAdLayout facebookAdLayout;
    public UnifiedNativeAd googleNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        this.googleAdLayout = (FrameLayout) findViewById(R.id.google_native_lay1);
        this.nativeAdsLayout = (RelativeLayout) findViewById(R.id.ads_native);
        this.facebookAdLayout = (NativeAdLayout) findViewById(R.id.facebook_native_lay1);


        // The three ad containers are looked up before the request starts, so the fields are
        // already set when the ad listener's asynchronous callbacks arrive.
        NativeAd nativeAd = new NativeAd(this, getString(R.string.Fb_Third_Native));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new ChangePasswordNativeAdListener(this, nativeAd)).build());


        new RateUsHelper(this).showRateDialogIfDue();


        this.ivDone = (RelativeLayout) findViewById(R.id.ivDone);
        this.ivDone.setOnClickListener(new ChangePasswordDoneClickListener(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
