package com.mb.library.ui.core.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.ui.widget.PullToRefreshBase;

/**
 * The loading row of a pull-to-refresh list: a spinner and a text. As the header
 * (PULL_DOWN_TO_REFRESH) it shows pull / release / refreshing; as the list footer
 * (PULL_UP_TO_REFRESH) it shows more / loading, or a message such as "Loaded" or "Error,Retry".
 * Texts follow the language setting (AppSettings.isNewsChannelEnabled) each time the state is set.
 */
public class FooterLoadingLayout extends FrameLayout {

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_MESSAGE = 4;

    private final PullToRefreshBase.Mode mode;
    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = STATE_RESET;
    private CharSequence message;

    public FooterLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        this.mode = mode;
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setId(R.id.loading_text);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    private boolean chinese() {
        return AppSettings.isNewsChannelEnabled(getContext());
    }

    /** Back to the idle text: "pull to refresh" for the header, "more" for the footer. */
    public void reset() {
        state = STATE_RESET;
        updateTexts();
    }

    public void pullToRefresh() {
        state = STATE_PULL;
        updateTexts();
    }

    public void releaseToRefresh() {
        state = STATE_RELEASE;
        updateTexts();
    }

    /** Shows the spinner and the loading text. */
    public void refreshing() {
        state = STATE_REFRESHING;
        content.setVisibility(View.VISIBLE);
        updateTexts();
    }

    /** Shows a message (end of list, error) in place of the loading row. */
    public void setEmpty(CharSequence text) {
        state = STATE_MESSAGE;
        message = text;
        content.setVisibility(View.VISIBLE);
        updateTexts();
    }

    /** The end of the list: nothing more to load. */
    public void showNoMore() {
        setEmpty(chinese() ? "没有更多" : "Loaded");
    }

    /** Loading may go on again (after a refresh): the idle row shows. */
    public void onResume() {
        content.setVisibility(View.VISIBLE);
        reset();
    }

    public void setGone() {
        content.setVisibility(View.GONE);
    }

    public void setVisible() {
        content.setVisibility(View.VISIBLE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Sets the text of the current state again, in the current language. */
    public void updateTexts() {
        boolean cn = chinese();
        boolean header = mode == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        CharSequence text;
        switch (state) {
            case STATE_PULL:
                text = cn ? "下拉刷新" : "Pull to refresh";
                break;
            case STATE_RELEASE:
                text = cn ? "松开刷新" : "Release to refresh";
                break;
            case STATE_REFRESHING:
                text = getContext().getString(cn ? (header ? R.string.pull_to_refresh_refreshing_label
                        : R.string.pull_to_refresh_footer_refreshing_label) : R.string.en_pull_to_refresh_refreshing_label);
                break;
            case STATE_MESSAGE:
                text = message;
                break;
            default:
                text = header ? (cn ? "下拉刷新" : "Pull to refresh") : (cn ? "加载更多" : "More");
                break;
        }
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
