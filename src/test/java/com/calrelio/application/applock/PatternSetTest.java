/*
 * Drives InsertPatternActivity under Robolectric with synthetic touch drags. A pattern drawn twice
 * the same way is hashed into the "pass" preference, sets "p" and leads on to
 * ChangePasswordDoneActivity. A drawing of fewer than four dots, or a second drawing that differs,
 * is marked wrong and saves nothing. PatternUnlockTest also imports draw and hash, so both must
 * keep the same dot numbering: dot n is row n / 3, column n % 3.
 */
package com.calrelio.application.applock;

import static com.calrelio.application.applock.SetupTest.next;
import static com.calrelio.application.applock.SetupTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.calrelio.application.applock.Activity.ChangePasswordDoneActivity;
import com.calrelio.application.applock.Activity.Lock.InsertPatternActivity;
import com.calrelio.application.applock.utills.LockPatternView;

import app.lock.widget.PatternUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternSetTest {

    /** Drags a finger over the given dots (row * 3 + column) of a 3x3 pattern view and lifts it. */
    static void draw(LockPatternView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        // The loop runs dots.length + 1 times. Index 0 presses, the middle indexes move, and the
        // extra last index lifts over the last dot again. For dots 0, 1, 2 that gives DOWN on 0,
        // MOVE on 1, MOVE on 2 and UP on 2.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each dot maps to the centre of its cell, which needs a laid-out view with a real
            // size. Dot 5 is column 2 and row 1, so x = width * 2.5 / 3 and y = height * 1.5 / 3.
            float x = view.getWidth() * (dot % 3 + 0.5f) / 3;
            float y = view.getHeight() * (dot / 3 + 0.5f) / 3;
            // All events share one down time and step 50 ms apart, so the view receives them as
            // one continuous gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
        }
    }

    /** The hash PatternUtil makes for the given dots. */
    static String hash(int... dots) {
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int dot : dots) {
            // The first argument is dot / 3, the same row that draw turns into y, so a hash
            // matches what draw produces for the same dots.
            cells.add(new LockPatternView.Cell(dot / 3, dot % 3));
        }
        return PatternUtil.hashPattern(cells);
    }

    @Test
    public void drawTwiceAndConfirmSavesThePattern() {
        InsertPatternActivity screen = Robolectric.setupActivity(InsertPatternActivity.class);
        LockPatternView view = screen.findViewById(R.id.lock_pattern_view);
        Button button = screen.findViewById(R.id.insert_pattern_continue);
        draw(view, 0, 1, 2, 5, 8);
        button.performClick();
        // After the first drawing and a tap, the button shows the confirm label, so the screen is
        // now waiting for the repeat.
        assertEquals(screen.getString(R.string.confirm), button.getText().toString());
        draw(view, 0, 1, 2, 5, 8);
        button.performClick();
        assertEquals(hash(0, 1, 2, 5, 8), prefs().getString("pass", ""));
        assertTrue(prefs().getBoolean("p", false));
        // Advances the main looper by one second so the pending move to the done screen has run
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ChangePasswordDoneActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortOrDifferentDrawingIsRefused() {
        InsertPatternActivity screen = Robolectric.setupActivity(InsertPatternActivity.class);
        LockPatternView view = screen.findViewById(R.id.lock_pattern_view);
        Button button = screen.findViewById(R.id.insert_pattern_continue);
        TextView info = screen.findViewById(R.id.lock_text_info);
        draw(view, 0, 1, 2);
        // Three dots are below the minimum: the hint asks for four, the view shows Wrong and the
        // button stays disabled.
        assertEquals(screen.getString(R.string.connect_4dots_message), info.getText().toString());
        assertEquals(LockPatternView.DisplayMode.Wrong, view.displayMode);
        assertFalse(button.isEnabled());

        // Four dots are accepted, and the tap keeps them as the first drawing. The different
        // drawing that follows then fails as a mismatch, and nothing reaches the preferences or
        // starts a screen.
        draw(view, 0, 1, 2, 5);
        assertTrue(button.isEnabled());
        button.performClick();
        draw(view, 0, 3, 6, 7);
        assertEquals(LockPatternView.DisplayMode.Wrong, view.displayMode);
        assertFalse(button.isEnabled());
        assertFalse(prefs().contains("pass"));
        assertNull(next(screen));
    }
}
