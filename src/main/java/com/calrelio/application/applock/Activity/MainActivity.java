/*
 * Runs the four-page main screen: a ViewPager of app list, hidden photos, a third fragment and
 * settings, with four tab buttons whose icons and title follow the current page. onCreate stores
 * the package name, hands the application context to a shared holder, sets a one-shot broadcast
 * alarm, starts the lock service when it is not reported running, loads a native banner ad and may
 * show an auto-start dialog. onStart registers a package-change receiver while a stored flag is 0.
 * onDestroy arms a repeating service alarm kept in the static ap, and onResume cancels it. Back
 * returns to the first page before an exit dialog with a native ad appears.
 */
package com.calrelio.application.applock.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.util.prefs.PrefsUtil;
import app.ads.nativead.ExitDialogClickListener;
import app.ads.nativead.AutoStartDisableClickListener;
import app.ads.nativead.MainNativeAdListener;
import app.ads.nativead.NativeBannerAdListener;
import app.ads.nativead.RateAppClickListener;
import app.lock.monitor.AppInstallReceiver;
import app.lock.monitor.LockMonitorService;
import app.lock.restart.ContextHolder;
import app.lock.restart.ServiceStarter;
import app.lock.core.base.widget.registry.LockedAppRegistry;
import app.melvotix.AppListFragment;
import app.melvotix.HiddenPhotosFragment;
import app.melvotix.MelvoTixFragment;
import app.melvotix.SettingsFragment;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calrelio.application.applock.MyApplication;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.lockServic;
import com.calrelio.application.applock.reciver.ChecqeReciver;
import com.calrelio.application.applock.service.AppService1;
import com.calrelio.application.applock.ScreenOnService;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * PendingIntent of the repeating alarm armed by scheduleServiceAlarm. It is static so that
     * onResume of a later instance can cancel it. It is reset to null after cancelling, so each
     * arming is cancelled at most once.
     */
    public static PendingIntent ap;
    public TextView counterText;
    public SharedPreferences.Editor edi;
    /**
     * Tab icons indexed by page position 0 to 3. The page listener and onClick both read these
     * slots, and the slots are filled only at the end of onCreate.
     */
    public ImageView[] img_tab_icon = new ImageView[4];
    public ProgressDialog pbar;
    public SharedPreferences pre;
    public RelativeLayout photo;
    public RelativeLayout video;
    public RelativeLayout setting;
    public RelativeLayout appLock;
    public ViewPager vp;
    public NativeAdLayout bannerAdLayout;
    public AdView adView;
    public NativeAdLayout facebookNativeLayout;
    public RelativeLayout adsNativeLayout;
    public FrameLayout googleNativeLayout;
    public UnifiedNativeAd googleNativeAd;

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet, so
     * getItem always builds a new instance rather than reusing one.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the four img_tab_icon slots and the four positions handled by getItem and
            // the page listener.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 3, and any value outside 0 to 2, falls through to SettingsFragment.
            return position == 0 ? new AppListFragment() : position == 1 ? new HiddenPhotosFragment()
                    : position == 2 ? new MelvoTixFragment() : new SettingsFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // From any page but the first, Back only returns to page 0 and does not leave.
        if (vp.getCurrentItem() != 0) {
            vp.setCurrentItem(0);
            return;
        }
        // A new titleless dialog is built on each Back press from page 0. Because it is
        // cancelable, Back dismisses it again.
        final Dialog exitdialog = new Dialog(this, android.R.style.Theme_Light);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setCancelable(true);
        exitdialog.setContentView(R.layout.custome_rate_dialoge);

        // native ad
        googleNativeLayout = (FrameLayout) exitdialog.findViewById(R.id.google_native_lay1);
        adsNativeLayout = (RelativeLayout) exitdialog.findViewById(R.id.ads_native);
        facebookNativeLayout = (NativeAdLayout) exitdialog.findViewById(R.id.facebook_native_lay1);
        // Each exit dialog makes a new native ad request. The listener receives this activity,
        // whose native layout fields were just pointed at views inside the dialog.
        NativeAd fbNativeAd= new NativeAd(this, this.getString(R.string.Fb_Home_Native_Ad));
        MainNativeAdListener fbNativeAdListener = new MainNativeAdListener(this,fbNativeAd);
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(fbNativeAdListener).build());

        RelativeLayout exitLayout = (RelativeLayout) exitdialog.findViewById(R.id.lout_exit);
        RelativeLayout rate_Layout_first = (RelativeLayout) exitdialog.findViewById(R.id.rate);
        // Rating and exit taps are handled by separate listener classes, and the exit listener is
        // given the dialog itself.
        rate_Layout_first.setOnClickListener(new RateAppClickListener(this));
       exitLayout.setOnClickListener(new ExitDialogClickListener(this,exitdialog));
        exitdialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written under "app_name" on every creation, before the preferences are read.
        PrefsUtil.putString(getApplicationContext(), "app_name", getApplicationContext().getPackageName());
        this.pre = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.edi = this.pre.edit();

        // Shared context holder; schedules the check receiver one minute from now
        ContextHolder contextHolder = ContextHolder.instance;
        // The holder singleton is created on first use. Later creations reuse it and only
        // overwrite its context.
        if (contextHolder == null) {
            contextHolder = new ContextHolder();
            ContextHolder.instance = contextHolder;
        }
        Context appContext = MyApplication.appContext;
        contextHolder.context = appContext;
        // MyApplication.appContext must be set before this activity is created; otherwise onCreate
        // fails here. The holder's context field is assigned before this check.
        if (appContext == null) {
            throw new RuntimeException("Context can not be null: Initialize context first");
        }
        AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmintent = new Intent(contextHolder.context, ChecqeReciver.class);
        // A fixed request code and an identical intent give the same PendingIntent on every
        // creation. The set call below therefore replaces the earlier one-shot alarm instead of
        // adding another.
        PendingIntent pending = PendingIntent.getBroadcast(contextHolder.context, 5432, alarmintent, 0);
        // It fires once, 60000 ms (one minute) after the current time.
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, pending);

        // The singleton's context is assigned before each use. lockServic is started only when
        // isServiceRunning reports false, so repeated creations do not start it again.
        ServiceStarter serviceStarter = ServiceStarter.getInstance();
        serviceStarter.context = MyApplication.appContext;
        if (!serviceStarter.isServiceRunning(lockServic.class)) {
            ServiceStarter starter = ServiceStarter.getInstance();
            starter.context = MyApplication.appContext;
            starter.startLockService(lockServic.class);
        }

        this.pbar = new ProgressDialog(this);
        this.pbar.setMessage("Please Wait few second Show Ads...");
        ServiceStarter restarter = ServiceStarter.getInstance();
        restarter.context = MyApplication.appContext;
        // Runs on every creation, after the lock-service check and before the layout is set.
        restarter.scheduleRestarter();
        setContentView(R.layout.activity_main_main);

        this.bannerAdLayout = (NativeAdLayout) this.findViewById(R.id.banner_container1);
        this.adView = (AdView) this.findViewById(R.id.adView1);
        // The banner and ad views are looked up first, so they are already set on the activity
        // when its listener is created.
        final com.facebook.ads.NativeBannerAd nativeBannerAd = new com.facebook.ads.NativeBannerAd(this,getString(R.string.Fb_First_Native_Banner));
        NativeBannerAdListener nativeBannerAdListener = new NativeBannerAdListener(this,nativeBannerAd);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeBannerAdListener).build());
        this.counterText = (TextView) findViewById(R.id.counter_text);
        this.vp = (ViewPager) findViewById(R.id.vp);
        // setCurrentItem(0) runs before the page listener is registered, so selecting the initial
        // page does not call it.
        this.vp.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        this.vp.setCurrentItem(0);

        /*
         * Auto Start
         */
        if (this.pre.getBoolean("autostart", true) && Build.VERSION.SDK_INT >= 23) {
            // The check runs only when "autostart" is true, which is the default when the key is
            // unset, and only on API 23 or later. It scans installed applications and shows at
            // most one dialog, for the first package found in the registry's packageNames, then
            // stops.
            LockedAppRegistry registry = LockedAppRegistry.getInstance();
            for (ApplicationInfo appInfo : this.getPackageManager().getInstalledApplications(0)) {
                if (registry.packageNames.contains(appInfo.packageName)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    View autostartView = this.getLayoutInflater().inflate(R.layout.autostart, null);
                    dialog.setView(autostartView);
                    final AlertDialog al = dialog.create();
                    final SwitchMaterial enable_switch1 = (SwitchMaterial) autostartView.findViewById(R.id.switch1);
                    // The switch's listener receives the dialog as well as the activity.
                    enable_switch1.setOnClickListener(new AutoStartDisableClickListener(this,al));
                    // A transparent window background leaves only the inflated layout visible.
                    al.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    al.show();
                    break;
                }
            }
        }

        // Swipes end here. Taps go through onClick, which also triggers this listener when the
        // page changes. Each branch marks exactly one icon as selected and sets the matching
        // title.
        this.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    MainActivity.this.img_tab_icon[0].setImageResource(R.drawable.se_lock_app);
                    MainActivity.this.img_tab_icon[1].setImageResource(R.drawable.lock_photo);
                    MainActivity.this.img_tab_icon[2].setImageResource(R.drawable.lock_video);
                    MainActivity.this.img_tab_icon[3].setImageResource(R.drawable.lock_setting);
                    MainActivity.this.counterText.setText("App Lock");
                    // This asks for the page that is already current.
                    MainActivity.this.vp.setCurrentItem(0);
                } else if (position == 1) {
                    MainActivity.this.img_tab_icon[0].setImageResource(R.drawable.lock_app);
                    MainActivity.this.img_tab_icon[1].setImageResource(R.drawable.sel_lock_photo);
                    MainActivity.this.img_tab_icon[2].setImageResource(R.drawable.lock_video);
                    MainActivity.this.img_tab_icon[3].setImageResource(R.drawable.lock_setting);
                    MainActivity.this.counterText.setText("Photo");
                } else if (position == 2) {
                    MainActivity.this.img_tab_icon[0].setImageResource(R.drawable.lock_app);
                    MainActivity.this.img_tab_icon[1].setImageResource(R.drawable.lock_photo);
                    MainActivity.this.img_tab_icon[2].setImageResource(R.drawable.sel_lock_video);
                    MainActivity.this.img_tab_icon[3].setImageResource(R.drawable.lock_setting);
                    MainActivity.this.counterText.setText("Video");
                } else if (position == 3) {
                    MainActivity.this.img_tab_icon[0].setImageResource(R.drawable.lock_app);
                    MainActivity.this.img_tab_icon[1].setImageResource(R.drawable.lock_photo);
                    MainActivity.this.img_tab_icon[2].setImageResource(R.drawable.lock_video);
                    MainActivity.this.img_tab_icon[3].setImageResource(R.drawable.sel_lock_setting);
                    MainActivity.this.counterText.setText("Setting");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.appLock = (RelativeLayout) findViewById(R.id.App_lock);
        this.photo = (RelativeLayout) findViewById(R.id.photo_lock);
        this.video = (RelativeLayout) findViewById(R.id.video_lock);
        this.setting = (RelativeLayout) findViewById(R.id.setting_lock);
        this.appLock.setOnClickListener(this);
        this.photo.setOnClickListener(this);
        this.video.setOnClickListener(this);
        this.setting.setOnClickListener(this);
        // The listeners above read these slots, so the array is complete only from here on.
        this.img_tab_icon[0] = (ImageView) findViewById(R.id.one);
        this.img_tab_icon[1] = (ImageView) findViewById(R.id.two);
        this.img_tab_icon[2] = (ImageView) findViewById(R.id.three);
        this.img_tab_icon[3] = (ImageView) findViewById(R.id.four);
    }

    @Override
    public void onResume() {
        try {
            Context appContext = getApplicationContext();
            // Cancels the alarm armed in onDestroy once an activity resumes. The API check matches
            // the one in scheduleServiceAlarm, and "alarm" is the value of Context.ALARM_SERVICE.
            // Any exception is ignored, so super.onResume is always reached.
            if (Build.VERSION.SDK_INT >= 19 && ap != null) {
                ((AlarmManager) appContext.getSystemService("alarm")).cancel(ap);
                ap = null;
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // LockMonitorService is started with action "START" on API level 22 only.
        if (Build.VERSION.SDK_INT == 22) {
            startService(new Intent(getApplicationContext(), LockMonitorService.class).putExtra("action", "START"));
        }

        // The flag is set to 1 before the receiver is registered, so later starts skip this block.
        // The receiver is registered on the application context, so it is not tied to this
        // activity's lifetime.
        if (PrefsUtil.getInt(getApplicationContext(), "is_service_firsttime") == 0) {
            PrefsUtil.putInt(this, "is_service_firsttime", 1);
            AppInstallReceiver receiver = new AppInstallReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_CHANGED");
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");
            filter.addAction("android.intent.action.PACKAGE_RESTARTED");
            filter.addAction(Intent.ACTION_PACKAGE_VERIFIED);
            filter.addAction("android.intent.action.PACKAGE_INSTALL");
            filter.addAction("android.intent.action.PACKAGE_FIRST_LAUNCH");
            filter.addAction("android.intent.action.DELETE");
            filter.addAction("android.intent.action.VIEW");
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would not match them.
            filter.addDataScheme("package");
            getApplicationContext().registerReceiver(receiver, filter);
            startService(new Intent(this, ScreenOnService.class));
        }
    }

    // Starts AppService1 every 500 ms through a repeating alarm
    public static void scheduleServiceAlarm(Context context) {
        // Exceptions are swallowed, and below API 19 nothing is scheduled and ap keeps its value.
        // The first run is due immediately. Request code 0 with flags 0 yields the same
        // PendingIntent each time, so re-arming replaces the earlier schedule. From API 19 the
        // platform treats repeating alarms as inexact and may stretch the interval.
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                ap = PendingIntent.getService(context,0,new Intent(context,AppService1.class),0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),500,ap);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Taps set the title, page and icons directly. When the page actually changes,
        // onPageSelected applies the same icons and title again.
        if (v.getId() == R.id.App_lock) {
            this.img_tab_icon[0].setImageResource(R.drawable.se_lock_app);
            this.img_tab_icon[1].setImageResource(R.drawable.lock_photo);
            this.img_tab_icon[2].setImageResource(R.drawable.lock_video);
            this.img_tab_icon[3].setImageResource(R.drawable.lock_setting);
            this.counterText.setText("App Lock");
            this.vp.setCurrentItem(0);
        } else if (v.getId() == R.id.photo_lock) {
            this.counterText.setText("Photo");
            this.vp.setCurrentItem(1);
            this.img_tab_icon[0].setImageResource(R.drawable.lock_app);
            this.img_tab_icon[1].setImageResource(R.drawable.sel_lock_photo);
            this.img_tab_icon[2].setImageResource(R.drawable.lock_video);
            this.img_tab_icon[3].setImageResource(R.drawable.lock_setting);
        } else if (v.getId() == R.id.video_lock) {
            this.counterText.setText("Video");
            this.vp.setCurrentItem(2);
            this.img_tab_icon[0].setImageResource(R.drawable.lock_app);
            this.img_tab_icon[1].setImageResource(R.drawable.lock_photo);
            this.img_tab_icon[2].setImageResource(R.drawable.sel_lock_video);
            this.img_tab_icon[3].setImageResource(R.drawable.lock_setting);
        } else if (v.getId() == R.id.setting_lock) {
            this.counterText.setText("Setting");
            this.vp.setCurrentItem(3);
            this.img_tab_icon[0].setImageResource(R.drawable.lock_app);
            this.img_tab_icon[1].setImageResource(R.drawable.lock_photo);
            this.img_tab_icon[2].setImageResource(R.drawable.lock_video);
            this.img_tab_icon[3].setImageResource(R.drawable.sel_lock_setting);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Arms the repeating alarm as the activity is destroyed; a later onResume cancels it.
            // Exceptions are ignored so destruction is not interrupted.
            scheduleServiceAlarm(getApplicationContext());
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
