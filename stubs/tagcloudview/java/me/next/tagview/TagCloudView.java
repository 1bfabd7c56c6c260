// Stand-in for me.next.tagview.TagCloudView (kingideayou's TagCloudView, not on Maven): lays string tags out as
// text chips in wrapped rows. In single-line mode only the first row is shown, and the lines listener is told
// whether the tags need more than one row.
package me.next.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TagCloudView extends ViewGroup {
    private final int gap;
    private boolean singleLine;
    private OnTagClickListener tagClickListener;
    private OnTagCloudViewLinesListener linesListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is a fixed 8 dp, and setTags gives every tag a fixed 13 sp dark grey text on a
        // light grey rounded chip; attrs go only to ViewGroup, so this stub reads none of its own
        // XML attributes, unlike the library, which styles its tags from them.
        gap = dp(8);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                final int position = i;
                TextView tag = new TextView(getContext());
                tag.setText(tags.get(i));
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tag.setTextColor(Color.DKGRAY);
                tag.setSingleLine(true);
                tag.setPadding(dp(10), dp(4), dp(10), dp(4));
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xFFF2F2F2);
                bg.setCornerRadius(dp(12));
                tag.setBackground(bg);
                tag.setOnClickListener(v -> {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(position);
                    }
                });
                addView(tag);
            }
        }
        requestLayout();
    }

    public void singleLine(boolean singleLine) {
        this.singleLine = singleLine;
        requestLayout();
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnTagCloudViewLinesListener(OnTagCloudViewLinesListener listener) {
        linesListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int rows = getChildCount() > 0 ? 1 : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                rows++;
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (singleLine && rows > 1) {
                break;
            }
        }
        int contentHeight = singleLine ? rowHeightOfFirstRow(available) : height + rowHeight;
        if (linesListener != null && singleLine) {
            linesListener.onTagCloudViewCallBack(rows > 1);
        }
        setMeasuredDimension(width, resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int rowHeightOfFirstRow(int available) {
        int x = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                break;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return rowHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                row++;
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            boolean shown = !singleLine || row == 0;
            child.setVisibility(shown ? VISIBLE : GONE);
            if (shown) {
                child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public interface OnTagCloudViewLinesListener {
        void onTagCloudViewCallBack(boolean moreLines);
    }
}
