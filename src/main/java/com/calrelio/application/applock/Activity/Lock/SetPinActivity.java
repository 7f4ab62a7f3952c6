/*
 * Lets the user choose a four-digit PIN by typing it twice and saves it to the "pin" preference
 * once both entries match. Every digit button calls addDigit, which fills the dots, keeps the
 * first complete entry in firstPin and compares the second entry against it. A match leads to
 * Security_Activity while the "first time" flag is still true, and otherwise, after a one-second
 * progress dialog, to ChangePasswordDoneActivity together with an interstitial ad. A mismatch
 * shakes the layout, shows a red message and clears the digits but keeps firstPin, so the next
 * four digits are compared again. setupAds creates both interstitials in onCreate, onStart loads
 * the Facebook one, and showInterstitialAd shows whichever has loaded.
 */
package com.calrelio.application.applock.Activity.Lock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.lock.ads.SetPinAdHelper;
import app.lock.ads.SetPinInterstitialListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;
import com.calrelio.application.applock.Activity.Security_Activity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.CircleRippleLayout;

public class SetPinActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    /**
     * One editor, created in onCreate, is reused to save the confirmed PIN.
     */
    public SharedPreferences.Editor prefsEditor;

    public TextView statusText;
    public TextView titleText;

    /**
     * Set when the first entry is complete and cleared by ResetPinTask, so taps made during the
     * short reset delay are ignored.
     */
    public boolean inputLocked = false;
    public ImageView[] pinBoxes;
    public Animation shakeAnimation;
    public String enteredPin;
    /**
     * Empty until the first four digits are entered; once it holds four digits, every later
     * complete entry is treated as the confirmation.
     */
    public String firstPin = "";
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
    public CircleRippleLayout deleteButton;
    public ImageView pinBox1;
    public ImageView pinBox2;
    public ImageView pinBox3;
    public ImageView pinBox4;
    public LinearLayout contentLayout;
    public Vibrator vibrator;
    public com.google.android.gms.ads.InterstitialAd googleInterstitial;
    public InterstitialAd facebookInterstitial;
    public InterstitialAdListener facebookInterstitialListener;
    public ProgressDialog progressDialog;


    @Override
    public void onBackPressed() {
        // Back closes the screen with a slide animation without saving anything, so a PIN that was
        // not confirmed is discarded.
        this.finish();
        overridePendingTransition(R.anim.aright_in,
                R.anim.aleft_out);
        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createpin);

        ActionBar ac = getSupportActionBar();
        if (ac != null)
            ac.setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = preferences.edit();
        shakeAnimation = AnimationUtils
                .loadAnimation(this, R.anim.shake);

        enteredPin = "";
        pinBoxes = new ImageView[4];
        // Used for the short 20 ms tap feedback, which is given only while the "vib" preference is
        // true (its default).
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        deleteButton = (CircleRippleLayout) findViewById(R.id.buttonDeleteBack);
        titleText = (TextView) findViewById(R.id.titleBox);

        // This must run before onStart, which calls loadAd on the Facebook interstitial created
        // here.
        setupAds();

        // The dialog is shown only on the path to ChangePasswordDoneActivity and covers the
        // one-second delay before that screen opens.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait few second Show Ads...");
        titleText.setText(R.string.enter_password);
        contentLayout = (LinearLayout) findViewById(R.id.sk);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same guard as in addDigit: nothing is deleted while input is locked or when
                // no digit has been entered.
                if (!inputLocked && enteredPin.length() > 0) {
                    enteredPin = enteredPin.substring(0,
                            enteredPin.length() - 1);
                    // After removing the last digit, the new length is the index of the dot to
                    // empty, for example "12" becomes "1" and pinBoxes[1] is cleared.
                    pinBoxes[enteredPin.length()]
                            .setImageResource(R.drawable.empty_dot);

                    if (preferences.getBoolean("vib", true))
                        vibrator.vibrate(20);

                }

            }
        });

        pinBox1 = (ImageView) SetPinActivity.this.findViewById(R.id.pinBox0);
        pinBox2 = (ImageView) findViewById(R.id.pinBox1);
        pinBox3 = (ImageView) findViewById(R.id.pinBox2);
        pinBox4 = (ImageView) findViewById(R.id.pinBox3);

        pinBoxes[0] = pinBox1;
        pinBoxes[1] = pinBox2;
        pinBoxes[2] = pinBox3;
        pinBoxes[3] = pinBox4;


        statusText = (TextView) findViewById(R.id.statusMessage);

        // Each button passes its own digit as a literal to addDigit, so no mapping from view ids
        // is needed here.
        digitButton0 = (CircleRippleLayout) findViewById(R.id.button0);
        digitButton0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDigit("0");
            }
        });
        digitButton1 = (CircleRippleLayout) findViewById(R.id.button1);
        digitButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDigit("1");
            }
        });
        digitButton2 = (CircleRippleLayout) findViewById(R.id.button2);
        digitButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDigit("2");
            }
        });
        digitButton3 = (CircleRippleLayout) findViewById(R.id.button3);
        digitButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDigit("3");
            }
        });
        digitButton4 = (CircleRippleLayout) findViewById(R.id.button4);
        digitButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDigit("4");
            }
        });
        digitButton5 = (CircleRippleLayout) findViewById(R.id.button5);
        digitButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDigit("5");
            }
        });
        digitButton6 = (CircleRippleLayout) findViewById(R.id.button6);
        digitButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("6");
            }
        });

        digitButton7 = (CircleRippleLayout) findViewById(R.id.button7);
        digitButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("7");
            }
        });
        digitButton8 = (CircleRippleLayout) findViewById(R.id.button8);
        digitButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("8");
            }
        });

        digitButton9 = (CircleRippleLayout) findViewById(R.id.button9);
        digitButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("9");
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new Facebook interstitial load starts each time the screen becomes visible, using the
        // listener built in setupAds.
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig()
                .withAdListener(facebookInterstitialListener).build());

    }

    /**
     * The Facebook ad is preferred when it has loaded, then the Google ad; if neither is ready,
     * nothing is shown.
     */
    public void showInterstitialAd() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else if (googleInterstitial != null && googleInterstitial.isLoaded()) {
            googleInterstitial.show();
        }

    }

    /**
     * Both interstitials and their listeners are created here, but only the Facebook one is loaded
     * by this class, in onStart.
     */
    private void setupAds() {
        facebookInterstitial = new InterstitialAd(this, getString(R.string.fb_Third_interstitialAd));

        facebookInterstitialListener = new SetPinInterstitialListener(this);

        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        googleInterstitial.setAdUnitId(getString(R.string.Google_Interstitial));
        googleInterstitial.setAdListener(new SetPinAdHelper(this));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void addDigit(String digit) {

        // Vibration happens before the inputLocked check, so the user also feels taps that are
        // ignored during a reset.
        if (preferences.getBoolean("vib", true))
            vibrator.vibrate(20);

        // A leftover "not match" message is cleared on the next tap after a mismatch.
        if (!statusText.getText().toString().isEmpty())
            statusText.setText("");

        if (!inputLocked) {
            if (enteredPin.length() < 4) {
                enteredPin += digit;
                pinBoxes[enteredPin.length() - 1]
                        .setImageResource(R.drawable.filled_dot);

                // When four digits are entered, the code either stores the first entry or checks
                // the second one against it.
                if (enteredPin.length() == 4){

                        // firstPin already holding four digits means this entry is the
                        // confirmation.
                        if (firstPin.length() == 4) {
                            if (enteredPin.equals(firstPin)) {
                                // commit() writes to storage before the next screen starts, so
                                // that screen and later lock screens read the new PIN.
                                prefsEditor.putString("pin", firstPin);
                                prefsEditor.commit();
                                // The "first time" flag defaults to true, so a user who has never
                                // completed setup is sent to Security_Activity; otherwise this is
                                // a PIN change.
                                if (preferences
                                        .getBoolean("first time", true)) {

                                    Intent in = new Intent(
                                            getApplicationContext(),
                                            Security_Activity.class);
                                    startActivity(in);
                                    finish();
                                    overridePendingTransition(R.anim.right_in,
                                            R.anim.left_out);

                                } else {

                                    progressDialog.show();

                                    // After 1000 ms the done screen is started and this activity
                                    // finishes, then the interstitial is shown if one has loaded,
                                    // then the progress dialog is dismissed.
                                    new Handler().postDelayed(() -> {
                                        Intent in = new Intent(this,
                                                ChangePasswordDoneActivity.class);
                                        startActivity(in);
                                        this.finish();
                                        showInterstitialAd();
                                        progressDialog.dismiss();
                                    }, 1000);

                                }
                            } else {
                                // On a mismatch firstPin is kept, so the user only has to type the
                                // confirmation again, for example "1234" followed by "1243" leads
                                // to another attempt against "1234".
                                contentLayout.startAnimation(shakeAnimation);
                                statusText.setTextColor(Color.RED);
                                statusText
                                        .setText(R.string.password_not_match);
                                ResetPinTask delayedReset = new ResetPinTask();
                                delayedReset.execute("");
                                titleText
                                        .setText(R.string.re_enter_password);
                            }
                        } else {
                            // First entry: remember it and ask for confirmation
                            inputLocked = true;
                            // The reset clears the dots about 200 ms later; firstPin is assigned
                            // right after, before onPostExecute can run, so the typed digits are
                            // already saved when the entry is cleared, for example "5678".
                            ResetPinTask delayedReset = new ResetPinTask();
                            delayedReset.execute("");
                            titleText.setText(R.string.re_enter_password);
                            firstPin = enteredPin;
                        }
                    }
                }
            else {
                // With four digits already entered, a tap starts a new entry: every dot is cleared
                // and this digit fills the first one.
                pinBoxes[0].setImageResource(R.drawable.empty_dot);
                pinBoxes[1].setImageResource(R.drawable.empty_dot);
                pinBoxes[2].setImageResource(R.drawable.empty_dot);
                pinBoxes[3].setImageResource(R.drawable.empty_dot);

                enteredPin = "";
                statusText.setText("");
                enteredPin += digit;
                Log.v("PinView", "User entered digits=" + enteredPin.length());

                pinBoxes[enteredPin.length() - 1]
                        .setImageResource(R.drawable.filled_dot);
            }
        }
    }

    // Clears the entered PIN and unlocks input after a short delay
    public class ResetPinTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPostExecute(final String result) {
            // Runs on the UI thread after the short delay and clears the dots, the entry and the
            // input lock together; firstPin is not touched.
            pinBoxes[0].setImageResource(R.drawable.empty_dot);
            pinBoxes[1].setImageResource(R.drawable.empty_dot);
            pinBoxes[2].setImageResource(R.drawable.empty_dot);
            pinBoxes[3].setImageResource(R.drawable.empty_dot);

            enteredPin = "";
            inputLocked = false;

        }

        @Override
        public String doInBackground(String... params) {
            // Two sleeps of 100 ms give a delay of about 200 ms, much shorter than the one-second
            // reset on the lock screen.
            for (int i = 0; i < 2; i++) {
                try {
                    Thread.sleep(100);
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
