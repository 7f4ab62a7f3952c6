/*
 * Opens this app's store page from MainActivity, trying the market: scheme first and falling back
 * to a web URL for the same package id.
 */
package app.ads.nativead;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrelio.application.applock.Activity.MainActivity;

public class RateAppClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public RateAppClickListener(MainActivity mainActivity){
        this.activity=mainActivity;
    }
    @Override
    public void onClick(View v) {
        Intent MarketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName()));
        MarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(MarketIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()))));
        }
    }
}
