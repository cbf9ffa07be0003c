/* Stand-in for iwgang's CountdownView (not served by any registry): a TextView that shows the time
   left as "HH:MM:SS" ("D天 HH:MM:SS" above a day), ticks on the main thread and reports the end once.
   Style it with the usual android:textSize / android:textColor attributes. */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener listener;
    private boolean running;
    private long endAt; // SystemClock.elapsedRealtime() at which the countdown reaches zero

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                allShowZero();
                if (listener != null) listener.onEnd(CountdownView.this);
                return;
            }
            // Rounds up, so the last second reads 00:00:01 until the end fires.
            updateShow(left + 999);
            long untilNextSecond = left % 1000;
            handler.postDelayed(this, untilNextSecond == 0 ? 1000 : untilNextSecond);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allShowZero();
    }

    /** Counts down from millis; the end listener fires once at zero. Non-positive just shows zero. */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            allShowZero();
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millis;
        running = true;
        tick.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Shows millis (negative shows zero) without starting or stopping the countdown. */
    public void updateShow(long millis) {
        long s = Math.max(0, millis) / 1000;
        long days = s / 86400;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        setText(days > 0 ? days + "天 " + hms : hms);
    }

    public void allShowZero() {
        updateShow(0);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
