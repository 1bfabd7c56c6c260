package com.mb.library.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A countdown to a deal's end: shows the time left as hh:mm:ss (with days in front when there are
 * any) and ticks every second until it reaches zero.
 */
public class TimeDownView extends AppCompatTextView {
    private CountDownTimer timer;
    private boolean finished = true;

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down from millisLeft; a value of zero or less shows 00:00:00 and finishes at once. */
    public void start(long millisLeft) {
        cancel();
        if (millisLeft <= 0) {
            finished = true;
            setText(format(0));
            return;
        }
        finished = false;
        setText(format(millisLeft));
        timer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                finished = true;
                setText(format(0));
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    static String format(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long h = seconds % 86400 / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        return days > 0 ? days + "天 " + hms : hms;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
