/*
 * Draws a 3x3 grid of dots inside the largest centred square that fits the padded view, and turns
 * a touch gesture into an ordered list of distinct cells. Touch handling calls detectHit for each
 * sampled point, and detectHit selects the cell under the finger through addCell. mPattern keeps
 * the order, and mSelected allows each cell only once. onDraw reads both, plus the last touch
 * point, to draw the line and the dot states. The listener hears the start, each added cell, the
 * finished pattern on lift and a clear on cancel.
 */
package com.teldevan.qdd.ui.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern pad: draws the nine dots and the line through the cells touched, and reports
 * the drawn cells to its OnPatternListener.
 */
public class LockPatternView extends View {

    private static final int COLOR_IDLE = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3D8AF7;

    /**
     * One dot of the grid; the same instance is always used for a given row and column.
     */
    public static final class Cell {
        /**
         * Holds one shared instance per grid spot, so cells can be compared by reference.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row, column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        private static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> mPattern = new ArrayList<>();
    /**
     * Mirrors mPattern as a row-by-column grid, for a quick check of whether a cell is already in
     * the pattern.
     */
    private boolean[][] mSelected = new boolean[3][3];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private OnPatternListener mListener;
    private boolean mInProgress;
    /**
     * Latest touch point, used for hit testing and as the loose end of the line while drawing.
     */
    private float mTouchX, mTouchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void clearPattern() {
        mPattern.clear();
        // Does not notify the listener; onTouchEvent does that itself on cancel.
        mSelected = new boolean[3][3];
        mInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit the view is made square from the width. Otherwise it takes the
        // smaller of the two sizes, fitted to each spec.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            h = w;
        }
        int size = Math.min(w, h);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Middle of the padded area, plus one cell width per column away from the centre column.
        // Example: 300 px wide with no padding gives a cell of 100, and columns 0, 1 and 2 centre
        // at 50, 150 and 250.
        return (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f + (column - 1) * cellSize();
    }

    private float centerY(int row) {
        return (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f + (row - 1) * cellSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        mPaint.setColor(COLOR_SELECTED);
        mPaint.setStyle(Paint.Style.STROKE);
        // The line is drawn before the dots, so the dots cover its ends.
        if (!mPattern.isEmpty()) {
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell c = mPattern.get(i);
                if (i == 0) {
                    mPath.moveTo(centerX(c.column), centerY(c.row));
                } else {
                    mPath.lineTo(centerX(c.column), centerY(c.row));
                }
            }
            if (mInProgress) {
                // While the finger is still down, the line runs on from the last cell to the
                // finger.
                mPath.lineTo(mTouchX, mTouchY);
            }
            mPaint.setStrokeWidth(Math.max(2f, cell * 0.04f));
            canvas.drawPath(mPath, mPaint);
        }
        mPaint.setStrokeWidth(Math.max(1f, cell * 0.02f));
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float x = centerX(j), y = centerY(i);
                mPaint.setColor(mSelected[i][j] ? COLOR_SELECTED : COLOR_IDLE);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, cell * 0.3f, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                // Each dot is a ring of 0.3 cell radius with a filled centre that grows from 0.06
                // to 0.1 cell when selected.
                canvas.drawCircle(x, y, cell * (mSelected[i][j] ? 0.1f : 0.06f), mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern. If it lands on no dot, the pattern begins
                // when a later move reaches one.
                clearPattern();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                detectHit();
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical points are tested too, so a fast swipe does not skip cells between
                // two move events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mTouchX = event.getHistoricalX(i);
                    mTouchY = event.getHistoricalY(i);
                    detectHit();
                }
                mTouchX = event.getX();
                mTouchY = event.getY();
                detectHit();
                break;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    mInProgress = false;
                    if (mListener != null) {
                        // The listener gets a copy, which the next touch's clearPattern does not
                        // empty.
                        mListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    clearPattern();
                    if (mListener != null) {
                        mListener.onPatternCleared();
                    }
                }
                break;
        }
        invalidate();
        // Returning true for every event while enabled keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /**
     * Adds the cell under the finger, and first any unselected cell the line jumps over.
     */
    private void detectHit() {
        float cell = cellSize();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // A hit is a point within 0.35 cell of an unselected dot's centre. Only the first
                // such dot found is added per call.
                if (!mSelected[i][j] && Math.hypot(mTouchX - centerX(j), mTouchY - centerY(i)) < cell * 0.35f) {
                    if (!mInProgress) {
                        mInProgress = true;
                        if (mListener != null) {
                            mListener.onPatternStart();
                        }
                    }
                    if (!mPattern.isEmpty()) {
                        Cell last = mPattern.get(mPattern.size() - 1);
                        // When both sums are even, the two cells are in line with exactly one cell
                        // between them. For example, (0,0) to (0,2) adds (0,1), and (0,0) to (2,2)
                        // adds (1,1). Adjacent cells give an odd sum and add nothing.
                        if ((last.row + i) % 2 == 0 && (last.column + j) % 2 == 0) {
                            addCell((last.row + i) / 2, (last.column + j) / 2);
                        }
                    }
                    addCell(i, j);
                    return;
                }
            }
        }
    }

    private void addCell(int row, int column) {
        // A jumped-over cell that is already selected is not added twice.
        if (mSelected[row][column]) {
            return;
        }
        mSelected[row][column] = true;
        mPattern.add(Cell.of(row, column));
        if (mListener != null) {
            // Passes the view's own list, not a copy, so its contents change as the pattern grows
            // or is cleared.
            mListener.onPatternCellAdded(mPattern);
        }
    }
}
