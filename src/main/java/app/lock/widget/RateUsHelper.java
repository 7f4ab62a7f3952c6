/*
 * Shows a non-cancelable rating prompt built from a custom layout, and decides when to show it.
 * showRateDialogIfDue reads the time saved under "rate_time" through PrefsUtil and shows the
 * prompt when that value is 0 or falls on an earlier calendar day than today. The positive button
 * opens this app's store page and saves the current time under that key in "ApplockPreferences".
 * Cancel saves nothing, so the prompt can appear again on the next check.
 */
package app.lock.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.calrelio.application.applock.R;

import app.lock.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class RateUsHelper {
    public Context context;
    /**
     * The same key is written by the positive button and read twice through PrefsUtil in
     * showRateDialogIfDue.
     */
    private static final String PREFS_RATE_TIME = "rate_time";
    public RateUsHelper(Context context) {
        this.context=context;
    }
    public void showRateDialog(){
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.lout_rate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Rate 5 star", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The store page is built from this app's own package name and opened with
                        // an ACTION_VIEW intent.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName() + ""));
                        context.startActivity(browserIntent);
                        long currentTimeMillis = System.currentTimeMillis();
                        Log.d("Utils", "Saving:" + PREFS_RATE_TIME + ":" + currentTimeMillis);
                        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", Context.MODE_PRIVATE).edit();
                        // Saving the time after a rating is what keeps showRateDialogIfDue from
                        // showing the prompt again later that day.
                        editor.putLong(PREFS_RATE_TIME, currentTimeMillis);
                        editor.commit();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Colours are set after show(), because getButton returns the dialog's buttons only once
        // the dialog has been created.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.black));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));

    }
    // Shows the dialog if it was never rated or the last rating was on an earlier day
    public void showRateDialogIfDue(){
        Random rnd = new Random();
        int n = 1 + rnd.nextInt(2);
        Log.e("random number", String.valueOf(n));
        // A stored value of 0 is treated as never rated and shows the prompt at once.
        if(PrefsUtil.getLong(context,PREFS_RATE_TIME)==0){
            showRateDialog();
        }else{
            Calendar prefsDate = Calendar.getInstance();
            prefsDate.setTimeInMillis(PrefsUtil.getLong(context,PREFS_RATE_TIME));
            int pDate=prefsDate.get(Calendar.DATE);
            // Calendar.MONTH counts from zero, hence the +1; March gives 2 + 1 = 3.
            int pMonth=prefsDate.get(Calendar.MONTH)+1;
            int pYear=prefsDate.get(Calendar.YEAR);
            String prefDate=String.valueOf(pDate);
            String prefMonth=String.valueOf(pMonth);
            String prefYear=String.valueOf(pYear);

            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(System.currentTimeMillis());
            int cDate=currentDate.get(Calendar.DATE);
            int cMonth=currentDate.get(Calendar.MONTH)+1;
            int cYear=currentDate.get(Calendar.YEAR);
            String curDate=String.valueOf(cDate);
            String curMonth=String.valueOf(cMonth);
            String curYear=String.valueOf(cYear);

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Rebuilding both times as year-month-day strings drops the time of day. A save at
                // 23:00 on day 5 and a check at 01:00 on day 6 compare as day 5 against day 6, so
                // the prompt shows.
                Date date0 = sdf.parse(prefYear+"-"+prefMonth+"-"+prefDate);
                Date date1 = sdf.parse(curYear+"-"+curMonth+"-"+curDate);

                // Only a strictly earlier day shows the prompt. A saved time later the same day,
                // or one in the future, shows nothing.
                if(date0.before(date1)){
                    showRateDialog();
                }
            }catch (Exception e){

            }
        }
    }
}
