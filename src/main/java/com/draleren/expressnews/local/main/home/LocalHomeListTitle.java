package com.draleren.expressnews.local.main.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.more.set.AppSettings;

/**
 * The title row above the nearby list of the local home; it shows only while the list has items.
 */
public class LocalHomeListTitle {
    private final TextView titleView;

    public LocalHomeListTitle(Context context) {
        titleView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setText(AppSettings.isNewsChannelEnabled(context) ? "附近" : "Nearby");
        titleView.setVisibility(View.GONE);
    }

    public View getLocalHomeListTitle() {
        return titleView;
    }

    /** Shows the title when the list has items, hides it otherwise. */
    public void upDateTitle(boolean hasData) {
        titleView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }
}
