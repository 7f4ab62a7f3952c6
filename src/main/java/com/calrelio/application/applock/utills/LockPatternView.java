/*
 * Custom View for drawing an unlock pattern on a 3x3 grid. onTouchEvent resets on ACTION_DOWN and
 * hit-tests every touch point, batched history included, through detectAndAddHit. On ACTION_UP it
 * passes a copy of the cells to the listener, and ACTION_CANCEL clears the grid and reports
 * onPatternCleared. addCell and clearPattern keep pattern and drawn in step; onDraw reads both,
 * plus displayMode, inStealthMode and the last finger position.
 */
package com.calrelio.application.applock.utills;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn with one finger. Cells are added as the finger
 * passes over them; lifting the finger hands the drawn cells to the OnPatternListener.
 */
public class LockPatternView extends View {

    /**
     * Row and column run from 0 to 2, counted from the top-left of the padded area.
     */
    public static class Cell {
        public int row;
        public int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Receives a copy of the pattern so far and the event being handled; for a batched move
         * that is the whole event, not the historical sample.
         */
        void onPatternCellAdded(List<Cell> pattern, MotionEvent event);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * pattern keeps the order in which cells were hit; drawn marks the same cells by position, so
     * each cell can be added only once.
     */
    public final ArrayList<Cell> pattern = new ArrayList<>();
    public final boolean[][] drawn = new boolean[3][3];
    public OnPatternListener listener;
    public DisplayMode displayMode = DisplayMode.Correct;
    public boolean tactileFeedbackEnabled = true;
    public boolean inStealthMode;
    /**
     * True from ACTION_DOWN until ACTION_UP or CANCEL; moves outside that span are ignored, and
     * the path tail to the finger is drawn only while it is true.
     */
    public boolean inProgress;
    public float fingerX;
    public float fingerY;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    // In stealth mode the drawn path stays hidden unless the pattern is marked wrong
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        drawn[0] = new boolean[3];
        drawn[1] = new boolean[3];
        drawn[2] = new boolean[3];
        invalidate();
    }

    public float cellWidth() {
        // Cell size is the padded inner area divided by three. On a 300px-wide view with 30px side
        // padding, each cell is 80px wide, and column 1's centre is 30 + 80 * 1.5 = 150.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    public float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    public float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    public float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    // Adds the cell under (x, y) when the point lies close enough to its centre; a jump over a
    // cell in between (a straight line of three) adds that cell first
    public void detectAndAddHit(float x, float y, MotionEvent event) {
        // The hit radius is 35% of the smaller cell side: with 80x100 cells that is 28px, so a
        // touch must fall within 28px of a dot's centre.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (!drawn[row][column] && dx * dx + dy * dy <= radius * radius) {
                    if (!pattern.isEmpty()) {
                        Cell last = pattern.get(pattern.size() - 1);
                        int dRow = row - last.row;
                        int dColumn = column - last.column;
                        // A move skips a middle cell when one offset is 2 and both offsets are
                        // even. From (0,0) to (2,2) the offset is (2,2), so (1,1) is added first
                        // if not yet drawn; a (2,1) move fails the even test and adds nothing in
                        // between.
                        if ((Math.abs(dRow) == 2 || Math.abs(dColumn) == 2) && dRow % 2 == 0 && dColumn % 2 == 0
                                && !drawn[last.row + dRow / 2][last.column + dColumn / 2]) {
                            addCell(last.row + dRow / 2, last.column + dColumn / 2, event);
                        }
                    }
                    // The loop goes on after a hit, but radii of 0.35 of a cell keep the circles
                    // apart, so one point adds at most one cell plus a skipped middle one.
                    addCell(row, column, event);
                }
            }
        }
    }

    public void addCell(int row, int column, MotionEvent event) {
        drawn[row][column] = true;
        pattern.add(new Cell(row, column));
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern), event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the touch is not consumed and nothing is drawn or
        // reported.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty grid and normal colours, even after a wrong
                // pattern.
                clearPattern();
                displayMode = DisplayMode.Correct;
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                detectAndAddHit(event.getX(), event.getY(), event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress) {
                    return true;
                }
                // Historical samples are checked first, in order, so a fast swipe still picks up
                // the cells it crossed between frames.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i), event);
                }
                detectAndAddHit(event.getX(), event.getY(), event);
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    // A touch that never hit a cell reports nothing.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float size = Math.min(cellWidth(), cellHeight());
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
        // The path and selected dots show unless stealth mode is on; a wrong pattern shows even in
        // stealth mode, in red.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        if (showPath && !pattern.isEmpty()) {
            Path path = new Path();
            path.moveTo(centerX(pattern.get(0).column), centerY(pattern.get(0).row));
            for (int i = 1; i < pattern.size(); i++) {
                path.lineTo(centerX(pattern.get(i).column), centerY(pattern.get(i).row));
            }
            if (inProgress) {
                path.lineTo(fingerX, fingerY);
            }
            pathPaint.setColor(color);
            pathPaint.setAlpha(128);
            // A half-transparent line, one tenth of the smaller cell side thick.
            pathPaint.setStrokeWidth(size / 10f);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = showPath && drawn[row][column];
                dotPaint.setColor(selected ? color : Color.LTGRAY);
                // Selected dots are drawn at 0.14 of the cell size and the others at 0.08, in
                // light grey.
                canvas.drawCircle(centerX(column), centerY(row), size * (selected ? 0.14f : 0.08f), dotPaint);
            }
        }
    }
}
