/*
 * Lets the user set a new unlock pattern by drawing it twice, stores its hash in default shared
 * preferences, then opens a done screen and tries to show an interstitial ad. The pattern listener
 * and the continue button share state: the pattern field holds the first drawing, and the button's
 * text marks the stage, continue_to_next for the first drawing and confirm for the second.
 * onPatternDetected records or checks each drawing and enables the button; confirmButtonAction
 * either moves to the confirm stage or saves. patternView and infoText are assigned here but
 * declared in LockActivity. Facebook and Google interstitials are set up in onCreate, and the
 * Facebook one is loaded on start and restart.
 */
package com.calrelio.application.applock.Activity.Lock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.pin.LockActivity;
import app.lock.ads.InsertPatternAdHelper;
import app.lock.ads.InsertPatternInterstitialListener;
import app.lock.widget.PatternUtil;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.utills.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class InsertPatternActivity extends LockActivity {
    /**
     * First accepted drawing; null until one of at least four cells is drawn, and reset when a new
     * drawing starts in the first stage.
     */
    public List<LockPatternView.Cell> pattern;
    /**
     * One editor from the default preferences, reused for both writes in confirmButtonAction.
     */
    public SharedPreferences.Editor prefsEditor;
    public Button continueButton;
    public InterstitialAd interstitialAd;
    public com.google.android.gms.ads.InterstitialAd googleInterstitial;
    public ProgressDialog progressDialog;
    public InterstitialAdListener interstitialListener;

    /**
     * The stage is read from the button's text, so that text must stay equal to continue_to_next
     * only in the first stage.
     */
    public void confirmButtonAction(View view) {
        if (this.getString(R.string.continue_to_next).equals(this.continueButton.getText())) {
            // Entering the confirm stage keeps pattern, clears the drawing and disables the button
            // until a matching redraw.
            this.patternView.clearPattern();
            this.infoText.setText(R.string.redraw_pattern_to_confirm_message);
            this.continueButton.setText(R.string.confirm);
            this.continueButton.setEnabled(false);
        } else {
            // Saves the hash of the first drawing, which onPatternDetected has already matched
            // against the second.
            final String str = PatternUtil.hashPattern(pattern);
            PatternUtil.patternToString(pattern);
            this.prefsEditor.putString("pass",str);
            // commit writes synchronously; the "pass" hash is written before the "p" flag is set
            // true.
            this.prefsEditor.commit();
            this.prefsEditor.putBoolean("p",true);
            this.prefsEditor.commit();
            progressDialog.show();
            // After 1000 ms the done screen starts, an ad is shown if one is loaded, and this
            // activity finishes; the dialog covers the wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(InsertPatternActivity.this, ChangePasswordDoneActivity.class);
                    startActivity(intent);
                    showInterstitial();
                    progressDialog.dismiss();
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_pattern);
        findViewById(R.id.tl);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Third_interstitialAd));
        interstitialListener = new InsertPatternInterstitialListener(this);
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(InsertPatternActivity.this);
        googleInterstitial.setAdUnitId(getString(R.string.Google_Interstitial));
        googleInterstitial.setAdListener(new InsertPatternAdHelper(InsertPatternActivity.this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait few second Show Ads...");
        // edit() is called once here, so every write goes through this one editor.
        this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        this.infoText = (TextView) findViewById(R.id.lock_text_info);
        this.patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        this.patternView.setTactileFeedbackEnabled(false);
        this.continueButton = (Button) findViewById(R.id.insert_pattern_continue);
        this.infoText.setText(R.string.draw_pattern_and_press_continue);
        // patternListener is a field initializer, so it already exists when onCreate runs.
        this.patternView.setOnPatternListener(this.patternListener);
    }

    public final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Resets the display mode so a previous Wrong highlight clears as the user starts
            // drawing.
            InsertPatternActivity.this.getPatternView().setDisplayMode(LockPatternView.DisplayMode.Correct);
            InsertPatternActivity.this.infoText.setText(R.string.release_finger_when_done_message);
            InsertPatternActivity.this.continueButton.setEnabled(false);
            // Only in the first stage does a new drawing discard the stored one; in the confirm
            // stage it is kept for comparison.
            if (InsertPatternActivity.this.getString(R.string.continue_to_next).equals(InsertPatternActivity.this.continueButton.getText())) {
                InsertPatternActivity.this.pattern = null;
            }
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern, MotionEvent event) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> drawnPattern) {
            // Drawings under four cells are rejected in both stages and pattern is left as it was.
            if (drawnPattern.size() < 4) {
                InsertPatternActivity.this.getPatternView().setDisplayMode(LockPatternView.DisplayMode.Wrong);
                InsertPatternActivity.this.infoText.setText(R.string.connect_4dots_message);
            } else if (InsertPatternActivity.this.pattern == null) {
                // Copies the cells into a new list instead of keeping the list passed to the
                // listener.
                ArrayList<LockPatternView.Cell> cells = new ArrayList<>();
                InsertPatternActivity.this.pattern = cells;
                cells.addAll(drawnPattern);
                InsertPatternActivity.this.infoText.setText(R.string.pattern_record_message);
                InsertPatternActivity.this.continueButton.setEnabled(true);
            } else if (PatternUtil.hashPattern(InsertPatternActivity.this.pattern).equals(PatternUtil.hashPattern(drawnPattern))) {
                InsertPatternActivity.this.infoText.setText(R.string.your_new_unlock_pattern_message);
                InsertPatternActivity.this.continueButton.setEnabled(true);
            } else {
                // On a mismatch the first drawing is kept and the user must redraw it.
                InsertPatternActivity.this.infoText.setText(R.string.redraw_pattern_to_confirm_message);
                InsertPatternActivity.this.continueButton.setEnabled(false);
                InsertPatternActivity.this.getPatternView().setDisplayMode(LockPatternView.DisplayMode.Wrong);
            }
        }
    };

    private LockPatternView getPatternView() {
        return this.patternView;
    }

    public void cancelButtonAction(View view) {
        // The transition override follows finish so it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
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
    public void onRestart() {
        super.onRestart();
        // onStart runs right after onRestart, so a restart requests the Facebook ad twice.
        loadInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadInterstitial();
    }
    public void loadInterstitial() {
        // The listener is attached through the load config built for each request.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
    }
    public void showInterstitial() {
        // The Facebook ad is preferred; the Google one is shown only when Facebook's is not
        // loaded, and if neither is loaded nothing is shown.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            if (googleInterstitial != null && googleInterstitial.isLoaded())
                googleInterstitial.show();
        }
    }
}
