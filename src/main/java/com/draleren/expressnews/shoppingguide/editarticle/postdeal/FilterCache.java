package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row of the search history in the goods search: icon and title on the left, "more"
 * (expand the list) and "clear all" on the right; the owner decides which of the two shows.
 */
public class FilterCache {

    private final LinearLayout view;
    private final TextView titleView;
    private final TextView expandMoreView;
    private final TextView clearAllView;

    public FilterCache(Context context, ViewGroup parent) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);

        titleView = new TextView(context);
        titleView.setCompoundDrawablePadding(padding / 2);
        titleView.setPadding(padding, 0, 0, 0);
        view.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        expandMoreView = new TextView(context);
        expandMoreView.setText("更多");
        expandMoreView.setPadding(padding, 0, padding, 0);
        view.addView(expandMoreView);

        clearAllView = new TextView(context);
        clearAllView.setText("清空");
        clearAllView.setPadding(padding, 0, padding, 0);
        view.addView(clearAllView);
    }

    public View getView() {
        return view;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleIcon(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setOnExpandMoreListener(Runnable listener) {
        expandMoreView.setOnClickListener(v -> listener.run());
    }

    public void setOnClearAllListener(Runnable listener) {
        clearAllView.setOnClickListener(v -> listener.run());
    }

    public void setExpandMoreVisibility(int visibility) {
        expandMoreView.setVisibility(visibility);
    }

    public void setClearAllVisibility(int visibility) {
        clearAllView.setVisibility(visibility);
    }
}
