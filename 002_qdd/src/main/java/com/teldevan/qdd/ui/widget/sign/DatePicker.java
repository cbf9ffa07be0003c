/*
 * A View that draws a month calendar using DPCManager's cached grid, DPLManager's labels and
 * DPCNTheme's colors. Sizes come from the width alone: a cell is a seventh of the width wide and
 * 0.8 of that tall, and the week row is half a cell width tall. A tap selects or deselects a day
 * according to the DPMode, storing it in mSelected. A horizontal swipe longer than a fifth of the
 * width moves to the previous or next month. The setters store a flag and redraw; setMode also
 * clears the selection.
 */
package com.teldevan.qdd.ui.widget.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Month calendar: a title row (year and month), the week-day names and a 6x7 day grid, all drawn
 * on the canvas. Days come from DPCManager; decorated days go through the DPDecor first.
 */
public class DatePicker extends View {
    private final DPCNTheme mTheme = new DPCNTheme();
    private final DPLManager mLManager = DPLManager.getInstance();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mCell = new Rect();
    /**
     * Keys come from key(), so selections made in other months stay stored and show again when
     * that month returns.
     */
    private final Set<String> mSelected = new HashSet<>();
    /**
     * Decorated days are drawn through this object; setting it to null skips them.
     */
    private DPDecor mDecor = new DPDecor();
    private DPMode mMode = DPMode.SINGLE;
    /**
     * mMonth counts from 1.
     */
    private int mYear, mMonth;
    private boolean mFestivalDisplay = true, mTodayDisplay = true, mHolidayDisplay = true,
            mDeferredDisplay = true, mIsScroll = true, mIsSelChangeColor;
    private int mSelColor;
    private float mDownX;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param month 1 to 12
     */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        invalidate();
    }

    public void setMode(DPMode mode) {
        mMode = mode;
        mSelected.clear();
        invalidate();
    }

    public void setFestivalDisplay(boolean display) {
        mFestivalDisplay = display;
        invalidate();
    }

    public void setTodayDisplay(boolean display) {
        mTodayDisplay = display;
        invalidate();
    }

    public void setHolidayDisplay(boolean display) {
        mHolidayDisplay = display;
        invalidate();
    }

    public void setDeferredDisplay(boolean display) {
        mDeferredDisplay = display;
        invalidate();
    }

    /**
     * Whether a horizontal swipe moves to the previous or next month.
     */
    public void setIsScroll(boolean isScroll) {
        mIsScroll = isScroll;
    }

    /**
     * When on, the numbers of selected and decorated days are drawn in color.
     */
    public void setIsSelChangeColor(boolean isSelChangeColor, int color) {
        mIsSelChangeColor = isSelChangeColor;
        mSelColor = color;
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        mDecor = decor;
        invalidate();
    }

    private float cellW() {
        return getWidth() / 7f;
    }

    private float cellH() {
        return cellW() * 0.8f;
    }

    private float weekH() {
        return cellW() * 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // title row (one cell high), week row (half a cell width) and six rows of cells
        int h = (int) (w / 7f * (0.8f * 7 + 0.5f));
        // A width of 700 gives 100 × (5.6 + 0.5) = 610 pixels wanted.
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = cellW(), ch = cellH(), wh = weekH();
        canvas.drawColor(mTheme.colorBG());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTheme.colorTitleBG());
        canvas.drawRect(0, 0, getWidth(), ch, mPaint);
        mPaint.setColor(mTheme.colorTitle());
        mPaint.setTextSize(cw / 3.2f);
        // titleMonth is indexed from zero, so mMonth must stay between 1 and 12.
        drawText(canvas, mYear + " " + mLManager.titleMonth()[mMonth - 1], getWidth() / 2f, ch / 2f);
        String[] week = mLManager.titleWeek();
        mPaint.setTextSize(cw / 4.2f);
        for (int i = 0; i < 7; i++) {
            // Columns 0 and 6 get the weekend color, matching the Sunday-first order of titleWeek
            // and of the grid.
            mPaint.setColor(i == 0 || i == 6 ? mTheme.colorWeekend() : mTheme.colorG());
            drawText(canvas, week[i], cw * i + cw / 2f, ch + wh / 2f);
        }
        mPaint.setColor(mTheme.colorLine());
        canvas.drawLine(0, ch + wh, getWidth(), ch + wh, mPaint);
        DPInfo[][] grid = DPCManager.getInstance().obtainDPInfo(mYear, mMonth);
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < 7; col++) {
                DPInfo info = grid[row][col];
                if (info == null) {
                    continue;
                }
                canvas.save();
                // Moving the canvas to the cell lets drawDay and DPDecor draw in cell coordinates
                // from (0, 0); restore undoes the move.
                canvas.translate(col * cw, ch + wh + row * ch);
                // The cell size is cut down to whole pixels.
                mCell.set(0, 0, (int) cw, (int) ch);
                drawDay(canvas, info);
                canvas.restore();
            }
        }
    }

    private void drawDay(Canvas canvas, DPInfo info) {
        // The day centre sits a little above the middle (height / 2.2), leaving room for festival
        // text at 0.85 of the height.
        float cx = mCell.centerX(), cy = mCell.height() / 2.2f, r = mCell.width() / 3.5f;
        boolean selected = mSelected.contains(key(info));
        // Fills go first, then circles, then text, so each later layer paints over the earlier
        // ones.
        if (mHolidayDisplay && info.isHoliday) {
            mPaint.setColor(mTheme.colorHoliday());
            canvas.drawRect(mCell, mPaint);
        }
        if (mDeferredDisplay && info.isDeferred) {
            mPaint.setColor(mTheme.colorDeferred());
            canvas.drawRect(mCell, mPaint);
        }
        if (mTodayDisplay && info.isToday) {
            mPaint.setColor(mTheme.colorToday());
            canvas.drawCircle(cx, cy, r, mPaint);
        }
        if (selected) {
            mPaint.setColor(mTheme.colorBGCircle());
            canvas.drawCircle(cx, cy, r, mPaint);
        }
        if (info.isDecorBG && mDecor != null) {
            mPaint.setColor(mTheme.colorBGCircle());
            mDecor.drawDecorBG(canvas, mCell, mPaint);
        }
        // The decor may have changed the paint style, so it is set back to fill before the text.
        mPaint.setStyle(Paint.Style.FILL);
        if (mIsSelChangeColor && (selected || info.isDecorBG)) {
            mPaint.setColor(mSelColor);
        } else {
            mPaint.setColor(info.isWeekend ? mTheme.colorWeekend() : mTheme.colorG());
        }
        mPaint.setTextSize(mCell.width() / 3.4f);
        drawText(canvas, info.strG, cx, cy);
        if (mFestivalDisplay && info.strF != null) {
            mPaint.setColor(mTheme.colorF());
            mPaint.setTextSize(mCell.width() / 6f);
            drawText(canvas, info.strF, cx, mCell.height() * 0.85f);
        }
    }

    /**
     * Draws text centred vertically on cy.
     */
    private void drawText(Canvas canvas, String text, float cx, float cy) {
        // Moves the baseline by half of ascent plus descent, and ascent is negative; ascent -20
        // and descent 5 give a baseline at cy + 7.5.
        canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
    }

    private String key(DPInfo info) {
        // The day number has no zero padding, so the key has the same form as the strings given to
        // setDecorBG.
        return mYear + "-" + mMonth + "-" + info.strG;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With swiping and selection both off, touches get default View handling.
        if (!mIsScroll && mMode == DPMode.NONE) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            // Movements up to a fifth of the width count as taps at the point where the finger
            // lifts.
            if (mIsScroll && Math.abs(dx) > getWidth() / 5f) {
                // Counts months from zero; swiping right in month 1 of year Y gives Y × 12 - 1,
                // which becomes year Y - 1, month 12.
                int months = mYear * 12 + mMonth - 1 + (dx > 0 ? -1 : 1);
                setDate(months / 12, months % 12 + 1);
            } else if (mMode != DPMode.NONE) {
                select(event.getX(), event.getY());
            }
        }
        return true;
    }

    private void select(float x, float y) {
        // The int cast rounds toward zero, so a touch just above the grid would give row 0; the y
        // check on the next line rejects it.
        int row = (int) ((y - cellH() - weekH()) / cellH()), col = (int) (x / cellW());
        if (y < cellH() + weekH() || row > 5 || col > 6) {
            return;
        }
        DPInfo info = DPCManager.getInstance().obtainDPInfo(mYear, mMonth)[row][col];
        if (info == null) {
            return;
        }
        String key = key(info);
        // Tapping a day that is already selected only deselects it.
        if (mSelected.remove(key)) {
            invalidate();
            return;
        }
        if (mMode == DPMode.SINGLE) {
            // SINGLE keeps one selected day; the other modes add to the set.
            mSelected.clear();
        }
        mSelected.add(key);
        invalidate();
    }
}
