/*
 * Shows a PIN lock screen for the app whose package name arrives in the "pkgname" extra, with that
 * app's icon, and lets the user through only when the typed digits match the "pin" preference. All
 * ten digit buttons share one listener that appends a digit through getDigit, fills the matching
 * dot and compares once the entry is as long as the stored PIN. A wrong PIN shakes the layout and
 * sets inputLocked, and ResetPinTask clears the dots and unlocks input about a second later. A
 * security-answer dialog, opened from the "more" link or at once when the "forgetpass" extra is
 * true, checks the "Q" preference and hands off to SetPinActivity.
 */
package com.calrelio.application.applock.Activity.Lock;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lock.ads.Pin2NativeAdListener;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.calrelio.application.applock.Activity.MainActivity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.CircleRippleLayout;

public class Pin2 extends AppCompatActivity {
    public SharedPreferences preferences;

    /**
     * Set after a wrong PIN and cleared only by ResetPinTask; while it is set, the digit listener
     * and the delete button both ignore taps.
     */
    public boolean inputLocked = false;
    public Animation shakeAnimation;
    /**
     * Digits typed so far, at most four; its length is always the index of the next dot to fill.
     */
    public String enteredPin;
    public CircleRippleLayout digitButton1;
    public CircleRippleLayout digitButton2;
    public CircleRippleLayout digitButton3;
    public CircleRippleLayout digitButton4;
    public CircleRippleLayout digitButton5;
    public CircleRippleLayout digitButton6;
    public CircleRippleLayout digitButton7;
    public CircleRippleLayout digitButton8;
    public CircleRippleLayout digitButton9;
    public CircleRippleLayout digitButton0;
    public ImageView pinBox1;
    public ImageView pinBox2;
    public ImageView pinBox3;
    public ImageView pinBox4;
    /**
     * The four dots in entry order, so pinBoxes[i] shows whether digit i has been typed.
     */
    public ImageView[] pinBoxes;
    public ImageView iconView;
    public TextView huttonMore;
    public Button forgetButton;

    public EditText forgetpass;

    public AlertDialog alertDialog;

    public LinearLayout contentLayout;
    /**
     * Package name from the "pkgname" extra; it is used for the icon lookup, for the check against
     * this app's own package and as the prefix of the "pattern" preference key.
     */
    public String lockedPackage;
    public AdView adView;
    public NativeAdLayout bannerAdLayout;

    @Override
    public void onBackPressed() {
        // Back sends the user to the home launcher instead of returning to whatever is behind this
        // screen, and the lock screen then finishes itself.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onBackPressed();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        lockedPackage = intent.getStringExtra("pkgname");
        // Defaults to false; when true, the answer dialog is built and shown at the end of
        // onCreate, after every view and listener is set up.
        boolean forgetPassRequested = intent.getBooleanExtra("forgetpass", false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        enteredPin = "";
        this.setContentView(R.layout.pin_activity);
        bannerAdLayout = (NativeAdLayout) findViewById(R.id.banner_container1);
        adView = (AdView) findViewById(R.id.adView1);


        // A native banner ad is requested here, and the listener gets this activity so it can work
        // with the screen's views.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(Pin2.this, getString(R.
                string.Fb_First_Native_Banner));

        Pin2NativeAdListener nativeAdListener = new Pin2NativeAdListener(this,
                nativeBannerAd);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        findViewById(R.id.tl);
        ImageView fingerprintIcon = (ImageView) findViewById(R.id.fp);
        // The fingerprint icon stays in the layout but is hidden, so only PIN entry is offered on
        // this screen.
        fingerprintIcon.setVisibility(View.INVISIBLE);
        contentLayout = (LinearLayout) findViewById(R.id.sk);

        iconView = (ImageView) findViewById(R.id.imageView1);
        Drawable icon = null;
        PackageManager pm = this.getPackageManager();
        // If the package is not installed, the exception is printed and icon stays null, so the
        // image view is left without an icon.
        try {
            icon = pm.getApplicationIcon(lockedPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            iconView.setImageDrawable(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        huttonMore = (TextView) findViewById(R.id.more);
        // The "more" link builds a fresh recovery dialog on each tap and stores it in alertDialog,
        // so the answer button can dismiss it later.
        huttonMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pin2.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.forgetpass, null);
                dialogBuilder.setView(dialogView);
                forgetpass = (EditText) dialogView.findViewById(R.id.editText2);
                forgetButton = (Button) dialogView.findViewById(R.id.button1);
                forgetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String answer = forgetpass.getText().toString();
                        // An empty answer is always rejected; otherwise it must equal the saved
                        // "Q" value exactly, including case and spaces.
                        if (!answer.isEmpty() && preferences.getString("Q", "").
                                equals(answer)) {
                            Intent intent = new Intent(getApplicationContext(), SetPinActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in,
                                    R.anim.left_out);
                            // The dialog is dismissed before finish() so it is not left attached
                            // to an activity that is closing.
                            alertDialog.dismiss();
                            finish();

                        } else {
                            // A wrong answer only shakes the text field; the dialog stays open so
                            // the user can try again.
                            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(),
                                    R.anim.shake);
                            forgetpass.startAnimation(shake);
                        }


                    }
                });
                alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });


        CircleRippleLayout circleRippleLayout = (CircleRippleLayout) findViewById(R.id.buttonDeleteBack);
        circleRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the length check, deleting from an empty entry would call substring with
                // a negative end index.
                if (!inputLocked && enteredPin.length() > 0) {
                    enteredPin = enteredPin.substring(0,
                            enteredPin.length() - 1);
                    // After the last digit is removed, the new length equals the index of the dot
                    // that must be emptied, for example "123" becomes "12" and pinBoxes[2] is
                    // cleared.
                    pinBoxes[enteredPin.length()].setImageResource(
                            R.drawable.empty_dot);
                }
            }
        });

        pinBox1 = (ImageView) Pin2.this.findViewById(R.id.pinBox0);
        pinBox2 = (ImageView) findViewById(R.id.pinBox1);
        pinBox3 = (ImageView) findViewById(R.id.pinBox2);
        pinBox4 = (ImageView) findViewById(R.id.pinBox3);
        pinBoxes = new ImageView[4];
        pinBoxes[0] = pinBox1;
        pinBoxes[1] = pinBox2;
        pinBoxes[2] = pinBox3;
        pinBoxes[3] = pinBox4;

        // A single listener serves every digit button; getDigit turns the tapped view's id into
        // its digit.
        View.OnClickListener onDigitButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!inputLocked) {
                    // Below four digits the tap extends the entry; at four it starts a new entry
                    // instead.
                    if (enteredPin.length() < 4) {

                        enteredPin += getDigit(v);

                        // The dot for the digit just added sits at length minus one, for example
                        // entry "7" fills pinBoxes[0].
                        pinBoxes[enteredPin.length() - 1]
                                .setImageResource(R.drawable.filled_dot);

                        // The comparison runs only once the entry is as long as the saved PIN;
                        // with no PIN saved, the default "0000" makes that happen at four digits.
                        if (enteredPin.length() == preferences
                                .getString("pin",
                                        "0000").length()) {


                            if (enteredPin
                                    .equals(preferences.getString(
                                            "pin", "0000"))) {
                                // MainActivity is opened only when the locked package is this app
                                // itself; for any other package the screen simply finishes.
                                if (lockedPackage.equals(getPackageName())) {
                                    Intent i = new Intent(
                                            getApplicationContext(),
                                            MainActivity.class);
                                    startActivity(i);
                                }

                                SharedPreferences.Editor prefsEditor = preferences.edit();
                                // The key is the package name with "pattern" appended, for example
                                // "com.app.x" gives "com.app.xpattern", and it is written as false
                                // before the screen closes.
                                prefsEditor.putBoolean(lockedPackage + "pattern", false);
                                prefsEditor.commit();
                                prefsEditor.apply();
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                            } else {
                                // On a wrong PIN the layout shakes and input is blocked until
                                // ResetPinTask resets the entry.
                                contentLayout.startAnimation(shakeAnimation);
                                inputLocked = true;
                                ResetPinTask delayedReset = new ResetPinTask();
                                delayedReset.execute("");
                            }
                        }
                    } else {
                        // Reached when four digits are already entered: every dot is cleared and
                        // this tap becomes the first digit of a new entry.
                        pinBoxes[0].setImageResource(R.drawable.empty_dot);
                        pinBoxes[1].setImageResource(R.drawable.empty_dot);
                        pinBoxes[2].setImageResource(R.drawable.empty_dot);
                        pinBoxes[3].setImageResource(R.drawable.empty_dot);

                        enteredPin = "";
                        enteredPin += getDigit(v);
                        Log.v("PinView", "User entered digits=" + enteredPin.length());

                        pinBoxes[enteredPin.length() - 1]
                                .setImageResource(R.drawable.filled_dot);
                    }
                }
            }
        };

        digitButton0 = (CircleRippleLayout) findViewById(R.id.button0);
        digitButton0.setOnClickListener(onDigitButtonClick);
        digitButton1 = (CircleRippleLayout) findViewById(R.id.button1);
        digitButton1.setOnClickListener(onDigitButtonClick);
        digitButton2 = (CircleRippleLayout) findViewById(R.id.button2);
        digitButton2.setOnClickListener(onDigitButtonClick);
        digitButton3 = (CircleRippleLayout) findViewById(R.id.button3);
        digitButton3.setOnClickListener(onDigitButtonClick);
        digitButton4 = (CircleRippleLayout) findViewById(R.id.button4);
        digitButton4.setOnClickListener(onDigitButtonClick);
        digitButton5 = (CircleRippleLayout) findViewById(R.id.button5);
        digitButton5.setOnClickListener(onDigitButtonClick);
        digitButton6 = (CircleRippleLayout) findViewById(R.id.button6);
        digitButton6.setOnClickListener(onDigitButtonClick);
        digitButton7 = (CircleRippleLayout) findViewById(R.id.button7);
        digitButton7.setOnClickListener(onDigitButtonClick);
        digitButton8 = (CircleRippleLayout) findViewById(R.id.button8);
        digitButton8.setOnClickListener(onDigitButtonClick);
        digitButton9 = (CircleRippleLayout) findViewById(R.id.button9);
        digitButton9.setOnClickListener(onDigitButtonClick);


        // Opened from "forgot password": ask the security answer right away
        if (forgetPassRequested) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.forgetpass, null);
            dialogBuilder.setView(dialogView);
            forgetpass = (EditText) dialogView.findViewById(R.id.editText2);
            forgetButton = (Button) dialogView.findViewById(R.id.button1);
            forgetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String answer = forgetpass.getText().toString();

                    if (!answer.isEmpty() && preferences.getString("Q", "").
                            equals(answer)) {
                        Intent intent = new Intent(getApplicationContext(), SetPinActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in,
                                R.anim.left_out);
                        alertDialog.dismiss();
                        finish();

                    } else {
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.shake);
                        forgetpass.startAnimation(shake);
                    }


                }
            });

            alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Maps the ten digit button ids to "0" through "9"; a view with any other id gives null.
     */
    public String getDigit(View v) {
        int id = v.getId();

        if (id == R.id.button0)
            return "0";
        else if (id == R.id.button1)
            return "1";
        else if (id == R.id.button2)
            return "2";
        else if (id == R.id.button3)
            return "3";
        else if (id == R.id.button4)
            return "4";
        else if (id == R.id.button5)
            return "5";
        else if (id == R.id.button6)
            return "6";
        else if (id == R.id.button7)
            return "7";
        else if (id == R.id.button8)
            return "8";
        else if (id == R.id.button9)
            return "9";
        return null;
    }

    // Clears the entered PIN and unlocks input after a short delay
    public class ResetPinTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPostExecute(final String result) {
            // Runs on the UI thread after the background delay, so it can clear all four dots and
            // reset the entry and the lock together.
            pinBoxes[0].setImageResource(R.drawable.empty_dot);
            pinBoxes[1].setImageResource(R.drawable.empty_dot);
            pinBoxes[2].setImageResource(R.drawable.empty_dot);
            pinBoxes[3].setImageResource(R.drawable.empty_dot);

            enteredPin = "";
            inputLocked = false;

        }

        @Override
        public String doInBackground(String... params) {
            // Two sleeps of 500 ms keep input blocked for about one second; they run on a
            // background thread, so the UI stays responsive while the shake animation plays.
            for (int i = 0; i < 2; i++) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return "Executed";
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPreExecute() {
        }
    }
}
