/*
 * Shows a splash screen, initialises the Audience Network and Google Mobile Ads SDKs, and 3.5
 * seconds later either opens the lock flow or, when offline, asks the user to open network
 * settings. launchNextScreen picks SetPinActivity on first run; otherwise it picks a PIN or
 * pattern screen from the "p" preference and from whether the device runs Android M or later, then
 * finishes the splash. onActivityResult calls launchNextScreen for request 1 with RESULT_OK, and
 * calls checkPermissionsThenProceed for requests 40, 42 and 43. That method goes ahead only when
 * its usage-stats, overlay and Xiaomi checks pass.
 */
package com.calrelio.application.applock.Activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import app.ads.nativead.SplashDelayThread;
import app.ads.nativead.WifiSettingsClickListener;
import app.ads.nativead.ExitConfirmListener;

import com.facebook.ads.AudienceNetworkAds;
import com.calrelio.application.applock.Activity.Lock.PattenActivity;
import com.calrelio.application.applock.Activity.Lock.PattenActivity2;
import com.calrelio.application.applock.Activity.Lock.Pin;
import com.calrelio.application.applock.Activity.Lock.Pin2;
import com.calrelio.application.applock.Activity.Lock.SetPinActivity;
import com.calrelio.application.applock.R;

import java.lang.reflect.Method;

public class Splace_Activity extends AppCompatActivity {
    /**
     * Static, and assigned only in the offline branch of the delayed runnable.
     */
    public static ConnectivityManager connectivityManager;

    public AlertDialog alertDialog;
    public AlertDialog.Builder dialogBuilder;
    public SharedPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        setContentView(R.layout.splace);

        AudienceNetworkAds.initialize(this);

        // Google Mobile Ads initialization
        MobileAds.initialize(this, getString(R.string.Google_App_ID));

        // The runnable is posted to the handler of the thread running onCreate and fires 3500 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(isNetworkAvailable(getApplicationContext())) {
                    launchNextScreen();
                }
                else{
                    dialogBuilder = new AlertDialog.Builder(Splace_Activity.this);
                    connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // This test uses isConnectedOrConnecting, which is looser than the isConnected
                    // used by isNetworkAvailable. A network that is still connecting therefore
                    // starts SplashDelayThread instead of showing the dialog, and the toast below
                    // appears in both cases.
                    if ((wifiInfo == null || !wifiInfo.isConnectedOrConnecting()) && (mobileInfo == null || !mobileInfo.isConnectedOrConnecting()))
                    {
                        String strMessage = "This application requires Internet connection.Would you connect to internet ?";
                        dialogBuilder.setMessage(strMessage);
                        WifiSettingsClickListener wifiSettingsClickListener = new WifiSettingsClickListener(Splace_Activity.this);
                        String strPositiveButton = "Yes";
                        dialogBuilder.setPositiveButton(strPositiveButton, wifiSettingsClickListener);
                        ExitConfirmListener exitConfirmListener = new ExitConfirmListener(Splace_Activity.this);
                        String strNegativeButton = "No";
                        dialogBuilder.setNegativeButton(strNegativeButton, exitConfirmListener);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                    }
                    else
                    {
                        SplashDelayThread splashDelayThread = new SplashDelayThread(Splace_Activity.this);
                        splashDelayThread.start();
                    }
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection...", Toast.LENGTH_LONG).show();
                }
            }
        },3500L);
    }

    /**
     * Calls checkOpNoThrow through reflection and starts from true, so any exception, such as a
     * missing method, reports the op as allowed.
     */
    public static boolean isAutoStartAllowed(Context context) {
        boolean safe = true;
        try {
            AppOpsManager aom= (AppOpsManager)context.getSystemService(APP_OPS_SERVICE);//Context.APP_OPS_SERVICE
            Method method=aom.getClass().getMethod("checkOpNoThrow", new Class[] {int.class, int.class, String.class});
            // vendor-specific app op, checked only on Xiaomi devices
            int result = (int)method.invoke(aom, 10021, Process.myUid(), context.getPackageName());
            safe = (result == AppOpsManager.MODE_ALLOWED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return safe;
    }

    /**
     * Only Wi-Fi and mobile are checked, so any other transport counts as offline. A null
     * NetworkInfo, for a type the device lacks, is treated as not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
    }

    public static boolean hasUsageStatsPermission(Context context) {
        // Below KitKat the check is skipped and access counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return true;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            // Only MODE_ALLOWED passes, so MODE_DEFAULT, MODE_IGNORED or any exception, including
            // an unknown package, returns false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            launchNextScreen();
        }
        if (requestCode == 40) {
            checkPermissionsThenProceed();
        }
        if (requestCode == 43) {
            checkPermissionsThenProceed();
        }
        if (requestCode == 42) {
            checkPermissionsThenProceed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void launchNextScreen() {
        Intent myIntent;
        // "first time" defaults to true, so a missing key sends the user to SetPinActivity, and
        // that intent gets no flags or extras.
        if (preferences.getBoolean("first time", true)) {
            myIntent = new Intent(getApplicationContext(), SetPinActivity.class);
        } else {
            boolean pattenShow = preferences.getBoolean("p", false);
            if (!pattenShow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myIntent = new Intent(getApplicationContext(), Pin.class);
                } else {
                    myIntent = new Intent(getApplicationContext(), Pin2.class);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myIntent = new Intent(getApplicationContext(), PattenActivity.class);
                } else {
                    myIntent = new Intent(getApplicationContext(), PattenActivity2.class);
                }
            }
            // Only the PIN and pattern screens get these flags and the "pkgname" extra, which
            // carries this app's own package name.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            myIntent.putExtra("pkgname", getPackageName());
        }

        this.startActivity(myIntent);
        // The fade animation replaces the default transition, and finish keeps Back from returning
        // to the splash.
        Splace_Activity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public void checkPermissionsThenProceed() {
        // If any check fails the method returns without acting; it runs again only when another
        // matching onActivityResult arrives.
        if (hasUsageStatsPermission(this)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    return;
                }
                if (Build.MANUFACTURER.equals("Xiaomi")) {
                    if (!isAutoStartAllowed(getApplicationContext()))
                        return;
                }
            }
            launchNextScreen();
        }
    }
}
