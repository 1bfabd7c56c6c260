/*
 * Inflates the load-more footer layout once in the constructor and sets its text to the refreshing
 * label string. getView returns that same inflated root each time, for a caller to attach to a
 * list.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ca.com.belvonor.android.R;

public class LoadMoreFooter {

    private View rootView;
    private Context context;
    private TextView loadMoreText;
    @SuppressLint("InflateParams")
    public LoadMoreFooter(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.belvonor_loadmore_layout, null);
        loadMoreText = ((TextView)rootView.findViewById(R.id.loadmore_text));
        loadMoreText.setText(context.getResources().getString(R.string.pull_to_refresh_footer_refreshing_label));
    }

    public View getView() {
        return rootView;
    }
}
