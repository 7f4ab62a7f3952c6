/*
 * Opens the main screen from the dialer while the app is hidden. It reacts to a secret-code
 * broadcast or to an outgoing call to one fixed code, and does nothing unless the "ishide"
 * preference is true.
 */
package com.calrelio.application.applock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calrelio.application.applock.Activity.MainActivity;

public class LaunchAppDial extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // The action is compared case-insensitively on the literal, so a null action matches
        // neither branch.
        if ("android.provider.Telephony.SECRET_CODE".equalsIgnoreCase(intent.getAction())) {


            boolean value = prefs.getBoolean("ishide", false);

            if(value) {
                Intent i = new Intent(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);
            }

        } else if ("android.intent.action.NEW_OUTGOING_CALL".equalsIgnoreCase(intent.getAction())) {
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // The dialed number must equal *#*#0000#*#*, ignoring case; any other number leaves
            // the call untouched.
            if(number.equalsIgnoreCase("*#*#0000#*#*")) {

                boolean valueMy = prefs.getBoolean("ishide", false);

                if (valueMy) {
                    Intent i = new Intent(context, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    // Setting this ordered outgoing-call broadcast's result data to null stops the
                    // call from being placed, so the code is never actually dialed.
                    setResultData(null);

                }

            }
        }
    }
}
