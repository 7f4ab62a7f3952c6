package app.pin;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrelio.application.applock.utills.LockPatternView;

/**
 * Base of the pattern screens (InsertPatternActivity, PattenActivity, PattenActivity2): holds the
 * pattern view and the info text they share.
 */
public class LockActivity extends AppCompatActivity {
    public LockPatternView patternView;
    public TextView infoText;
}
