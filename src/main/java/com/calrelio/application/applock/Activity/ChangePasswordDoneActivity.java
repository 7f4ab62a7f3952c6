package com.calrelio.application.applock.Activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import b.b.k.h;

import c.d.b.a.a.u.j;
import app.ads.nativead.ChangePasswordDoneClickListener;
import app.ads.nativead.ChangePasswordNativeAdListener;
import app.lock.widget.RateUsHelper;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.calrelio.application.applock.R;

public class ChangePasswordDoneActivity extends h {
    public RelativeLayout ivDone;

    public FrameLayout googleNativeLayout;
    public RelativeLayout ll_native_ads;
    public NativeAdLayout facebookNativeLayout;
    public j googleNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        this.googleNativeLayout = (FrameLayout) findViewById(R.id.google_native_lay1);
        this.ll_native_ads = (RelativeLayout) findViewById(R.id.ads_native);
        this.facebookNativeLayout = (NativeAdLayout) findViewById(R.id.facebook_native_lay1);


        // The layouts above are looked up before the load starts, so they are set before the
        // listener, which gets this activity, can be called.
        NativeAd nativeAd = new NativeAd(this, getString(R.string.Fb_Third_Native));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new ChangePasswordNativeAdListener(this, nativeAd)).build());


        // Runs every time this screen is created; whether a dialog actually shows is up to
        // RateUsHelper.
        new RateUsHelper(this).showRateDialogIfDue();


        this.ivDone = (RelativeLayout) findViewById(R.id.ivDone);
        this.ivDone.setOnClickListener(new ChangePasswordDoneClickListener(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
