package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;

/**
 * The category bar over a mention list: one tab per kind of mention ("全部", "折扣" …). A tap
 * selects the tab and reports its index and name to the click listener.
 */
public class MentionListHeaderLayout extends HorizontalScrollView {

    public interface OnCategoryClickListener {
        void onCategoryClick(int index, String name);
    }

    private final LinearLayout tabs;
    private final List<TextView> tabViews = new ArrayList<>();
    private OnCategoryClickListener listener;
    private int selected;

    public MentionListHeaderLayout(Context context) {
        this(context, null);
    }

    public MentionListHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        tabs.setPadding(pad, pad / 2, pad, pad / 2);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setShowCategory(boolean show) {
        setVisibility(show && !tabViews.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Rebuilds the tabs; an empty list leaves the bar without tabs (and hidden). */
    public void setCategories(List<String> names, int selectedIndex) {
        tabs.removeAllViews();
        tabViews.clear();
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < (names != null ? names.size() : 0); i++) {
            final int index = i;
            final String name = names.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(v -> {
                select(index);
                if (listener != null) {
                    listener.onCategoryClick(index, name);
                }
            });
            tabs.addView(tab);
            tabViews.add(tab);
        }
        if (tabViews.isEmpty()) {
            setVisibility(View.GONE);
        }
        select(selectedIndex);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            boolean on = i == index;
            tab.setSelected(on);
            tab.setTextColor(getResources().getColor(on ? R.color.dm_main : R.color.text_color_33));
        }
    }
}
