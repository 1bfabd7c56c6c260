/*
 * Lays a loading or empty panel over a screen's main view. The panel is built in the constructor,
 * hidden, and added to mainView if that view is a ViewGroup. startLoad shows only the spinner,
 * showEmpty shows the icon and/or the text, and loadOver hides the whole panel. A tap on the empty
 * state switches back to the spinner and asks the ReLoadingListener to load again.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading / empty state laid over a screen's main view: a spinner while loading, an icon and text when there is
 * nothing to show (a tap on it asks the listener to load again), nothing once loading is over.
 */
public class MLoadingView {
    public interface ReLoadingListener {
        void onReLoadData();
    }

    private final LinearLayout root;
    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView text;
    private ReLoadingListener listener;

    public MLoadingView(Activity activity, View mainView) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Being clickable, the panel takes the touches meant for the views under it.
        root.setClickable(true);
        progress = new ProgressBar(activity);
        icon = new ImageView(activity);
        text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        root.addView(progress);
        root.addView(icon);
        root.addView(text);
        // Only the empty state reacts to a tap; during loading the spinner alone is showing, so
        // the tap does nothing.
        root.setOnClickListener(v -> {
            if (icon.getVisibility() == View.VISIBLE || text.getVisibility() == View.VISIBLE) {
                if (listener != null) {
                    // The spinner is shown before the listener runs, so a reload shows progress at
                    // once.
                    startLoad();
                    listener.onReLoadData();
                }
            }
        });
        // Starts hidden; startLoad or showEmpty must be called to show it.
        root.setVisibility(View.GONE);
        // In a frame or relative layout the panel is added last at full size, so it lies over the
        // content. Any other ViewGroup gets it at index 0 with its content height. For a view that
        // isn't a ViewGroup it is not added at all, and getView gives the panel to place by hand.
        if (mainView instanceof FrameLayout || mainView instanceof android.widget.RelativeLayout) {
            ((ViewGroup) mainView).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mainView instanceof ViewGroup) {
            ((ViewGroup) mainView).addView(root, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setReLoadingListener(ReLoadingListener listener) {
        this.listener = listener;
    }

    public void startLoad() {
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        icon.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
    }

    public void loadOver() {
        root.setVisibility(View.GONE);
    }

    /** Shows the empty state; a 0 icon or an empty text leaves that part out. */
    public void showEmpty(int iconRes, String message) {
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        icon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        if (iconRes != 0) icon.setImageResource(iconRes);
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // The text is set even when hidden, so an empty message also clears any earlier text.
        text.setText(message);
    }

    public View getView() {
        return root;
    }
}
