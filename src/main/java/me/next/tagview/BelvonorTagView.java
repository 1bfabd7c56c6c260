/*
 * A custom ViewGroup that places tags left to right and starts a new row when the next tag would
 * pass the content width, using the same gap between tags and between rows. setTags rebuilds every
 * child text view. onMeasure and onLayout walk the children with the same wrap test, so the
 * measured height matches where children end up. GONE children take no room. With an unbounded
 * width, all tags go on one row.
 */
package me.next.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import display.DensityUtils;
import tagview.OnBindViewDataListener;

/**
 * Tags laid out in rows that wrap: one small text view per item, filled by the bind listener (the item's
 * toString() without one); a tap on a tag tells the tag click listener its position.
 */
public class BelvonorTagView<T> extends ViewGroup {

    /** Told the position of the tapped tag. */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * 8 dp in pixels, used as the gap between tags in a row and between rows.
     */
    private final int spacing;
    private final List<T> tags = new ArrayList<>();
    private OnBindViewDataListener<T> onBindViewDataListener;
    private OnTagClickListener onTagClickListener;

    public BelvonorTagView(Context context) {
        this(context, null);
    }

    public BelvonorTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dp2px(8);
    }

    public void setOnBindViewDataListener(OnBindViewDataListener<T> listener) {
        this.onBindViewDataListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Copies the items, so later changes to the caller's list are not seen; null or empty leaves
     * no tags. The bind listener must be set before this call, while the click listener is read at
     * tap time and can be set later.
     */
    public void setTags(@Nullable List<T> items) {
        tags.clear();
        if (items != null) {
            tags.addAll(items);
        }
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Captured for the click lambda; it is the index in the list passed to setTags.
            final int position = i;
            TextView tagView = new TextView(getContext());
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(12);
            int padding = DensityUtils.dp2px(6);
            // The sides get twice the vertical padding: 12 dp left and right, 6 dp top and bottom.
            tagView.setPadding(padding * 2, padding, padding * 2, padding);
            tagView.setBackgroundColor(0xfff5f5f5);
            if (onBindViewDataListener != null) {
                onBindViewDataListener.onBindView(tagView, tags.get(i));
            } else {
                tagView.setText(String.valueOf(tags.get(i)));
            }
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, no tag ever wraps and the view is as wide as its single row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test puts a tag wider than the whole row on a row of its own instead of
            // wrapping before it. With a max width of 300, spacing 16 and tags 120, 150 and 40
            // wide: x is 136 after the first tag; 136 + 150 = 286 fits, so x becomes 302; 302 + 40
            // > 300, so the third tag wraps.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing drops the trailing gap, giving the real right edge of the row.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // A bounded width always takes the full given size, whatever the tags need.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most height spec limit the content height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given to this view, minus its side padding.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap test as onMeasure, so rows break at the same tags.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Each child is offset by the padding and keeps its measured size.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
