/*
 * Draws letter bands for a RecyclerView whose adapter positions line up with the BrandIndexItem
 * list. getItemOffsets reserves a band's height above each row whose letter differs from the row
 * before, and onDraw paints the bands into those gaps. onDrawOver paints the top visible row's
 * letter pinned under the list's top padding, and the next section's band pushes it up as it
 * arrives.
 */
package com.mb.library.ui.widget.waveSlider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import letterindex.BrandIndexItem;

/**
 * Letter headers of an alphabetical list: a band with the letter above the first row of each letter, and the
 * current letter's band pinned at the top while scrolling.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final List<BrandIndexItem> items;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textPadding;

    public TitleItemDecoration(Context context, List<BrandIndexItem> items) {
        this.items = items;
        float d = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (28 * d);
        textPadding = (int) (15 * d);
        bgPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private String letterAt(int position) {
        // Out-of-range positions, such as the -1 a view without an adapter position returns, and
        // null items have no letter and get no band.
        if (position < 0 || position >= items.size() || items.get(position) == null) return null;
        return items.get(position).getLetter();
    }

    private boolean startsSection(int position) {
        String letter = letterAt(position);
        // For letters A, A, B only positions 0 and 2 start sections; a row with a null letter
        // never starts one.
        return letter != null && (position == 0 || !TextUtils.equals(letter, letterAt(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (startsSection(position)) outRect.top = titleHeight;
    }

    private void drawTitle(Canvas c, int left, int right, int bottom, String letter) {
        c.drawRect(left, bottom - titleHeight, right, bottom, bgPaint);
        // Centres the text vertically in the band: the baseline goes half of (descent + ascent)
        // below the middle, and that sum is usually negative because ascent is negative.
        float y = bottom - titleHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(letter, left + textPadding, y, textPaint);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band ends at the child's top minus its top margin, inside the space reserved
                // by getItemOffsets.
                drawTitle(c, left, right, child.getTop() - lp.topMargin, letterAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String letter = letterAt(position);
        if (letter == null) return;
        int bottom = parent.getPaddingTop() + titleHeight;
        // When the next row starts a new letter and the top row's bottom has risen above the
        // band's normal bottom, the pinned band follows that bottom, so the incoming band appears
        // to push it out.
        if (startsSection(position + 1) && first.getBottom() < bottom) bottom = first.getBottom();
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), bottom, letter);
    }
}
