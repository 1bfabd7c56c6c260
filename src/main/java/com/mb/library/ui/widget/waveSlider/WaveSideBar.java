/*
 * Draws a fixed column of 27 index labels, "#" then A to Z, each given an equal share of the
 * height inside the padding. A touch or slide maps the finger's y to a row, clamps it into the
 * column and, only when the row changes, calls the listener and redraws that row bold in the
 * highlight colour. Lifting or cancelling the touch clears the highlight without a listener call.
 */
package com.mb.library.ui.widget.waveSlider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z (and "#") index down the side of a list: touching or sliding over it reports the letter under the
 * finger, which is drawn highlighted while touched.
 */
public class WaveSideBar extends View {
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListener listener;
    /**
     * Row of the highlighted letter, or -1 while nothing is touched; onDraw and onTouchEvent both
     * read it.
     */
    private int current = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is twice the text size plus padding, e.g. 11sp at scaledDensity 2 gives 22px text
        // and a 44px column.
        int w = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cx = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == current ? 0xFFFF3500 : 0xFF666666);
            paint.setFakeBoldText(i == current);
            // Subtracting half of descent plus ascent centres the glyphs on the row's midpoint
            // instead of resting their baseline there.
            float y = getPaddingTop() + h * i + h / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], cx, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The max with 1 avoids dividing by zero before layout; e.g. rows 20px tall and top
        // padding 10 turn y=75 into 65/20 = 3, the letter "C".
        int index = (int) ((event.getY() - getPaddingTop()) / Math.max(1f, itemHeight()));
        // Touches slid above or below the bar stay on "#" or "Z".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A move within the same letter calls nothing again.
                if (index != current) {
                    current = index;
                    if (listener != null) listener.onLetterChange(LETTERS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
