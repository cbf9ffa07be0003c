package com.teldevan.qdd.ui.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldevan.qdd.ui.widget.lockpattern.LockPatternUtils;
import com.teldevan.qdd.ui.widget.lockpattern.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A gesture drawn on the 3x3 grid is kept as the cells' digits (row * 3 + column); a cell the
 * finger passes straight over is part of the pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

    @Test
    public void drawnPatternIsStoredAsCellDigits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockPatternView view = new LockPatternView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        final String[] detected = new String[1];
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected[0] = LockPatternUtils.patternToString(pattern);
                new LockPatternUtils(activity).saveLockPattern(pattern);
            }
        });
        // From the top-left cell straight over the top-middle one to the top-right, then down to
        // the centre of the bottom row.
        float[][] path = {{50, 50}, {150, 50}, {250, 50}, {200, 150}, {150, 250}};
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 50, 0));
        for (float[] p : path) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 250, 0));

        assertEquals("0127", detected[0]);
        assertEquals("0127", new LockPatternUtils(activity).getLockPaternString());
    }
}
