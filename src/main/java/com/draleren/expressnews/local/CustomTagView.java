package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of tags built from {@link #dataList}: as many item views as fit the row's width (each item's
 * width from {@link #getItemWidth}), then an optional last view (e.g. "more") whose width is kept free
 * for it. Subclasses make the item views; the bind listener fills each with its item.
 */
public abstract class CustomTagView<T> extends LinearLayout {

    /** Fills an item's view with the item at a position. */
    public interface OnBindViewDataListener<T> {
        void onBindViewData(View view, T data, int position);
    }

    protected final Context context;
    protected final List<T> dataList = new ArrayList<>();
    private OnBindViewDataListener<T> bindListener;
    private final Paint measurePaint = new Paint();

    public CustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setOnBindViewDataListener(OnBindViewDataListener<T> listener) {
        this.bindListener = listener;
    }

    /** Shows these items. */
    public void setListData(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        refreshViews();
    }

    /** A new (empty) view for the item at a position. */
    protected abstract View createItemView(int position);

    /** The width (px) the item's content needs. */
    protected abstract float getItemWidth(T item);

    /** A view put after the items (null = none). */
    protected View getLastCustomView() {
        return null;
    }

    /** The width (px) kept for the last view. */
    protected float getLastCustomViewWidth() {
        return 0;
    }

    /** The width (px) of a text at a size in sp. */
    protected float getTextWidth(String text, int sizeSp) {
        measurePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
        return text == null ? 0 : measurePaint.measureText(text);
    }

    /** Rebuilds the row from dataList. */
    protected void refreshViews() {
        removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float available = width - getPaddingLeft() - getPaddingRight() - getLastCustomViewWidth();
        float used = 0;
        for (int i = 0; i < dataList.size(); i++) {
            T item = dataList.get(i);
            float itemWidth = getItemWidth(item);
            if (i > 0 && used + itemWidth > available) {
                break;
            }
            View view = createItemView(i);
            if (bindListener != null) {
                bindListener.onBindViewData(view, item, i);
            }
            addView(view);
            used += itemWidth;
        }
        View last = getLastCustomView();
        if (last != null) {
            addView(last);
        }
    }
}
