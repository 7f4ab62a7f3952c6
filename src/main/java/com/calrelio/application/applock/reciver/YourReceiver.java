/*
 * When a package is installed, it marks that package as locked in the default shared preferences,
 * keyed by its package name, unless the "autolock" setting is false.
 */
package com.calrelio.application.applock.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class YourReceiver extends BroadcastReceiver {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
        {

            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            editor=prefs.edit();
            // For intent data "package:com.example.app" the scheme-specific part is
            // "com.example.app".
            String packgee_name=intent.getData().getEncodedSchemeSpecificPart();

            // A missing "autolock" setting reads as true, so new packages are locked by default.
            if(prefs.getBoolean("autolock",true))
            {
                editor.putString(packgee_name,"Lock");
                editor.commit();
            }
        }
    }


}
