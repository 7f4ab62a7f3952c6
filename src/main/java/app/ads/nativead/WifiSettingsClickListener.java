/*
 * Dialog button handler for Splace_Activity that opens the system Wi-Fi settings screen through
 * the android.settings.WIFI_SETTINGS action; the clicked button index i is not read.
 */
package app.ads.nativead;

import android.content.DialogInterface;
import android.content.Intent;

import com.calrelio.application.applock.Activity.Splace_Activity;

public class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    public final Splace_Activity activity;
    public WifiSettingsClickListener(Splace_Activity splaceActivity){
        this.activity=splaceActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
