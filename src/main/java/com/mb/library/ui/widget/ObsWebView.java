/*
 * Extends WebView only to pass each scroll position change to one listener, after the base class
 * has handled it.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that reports its scroll position changes (the store page fades its title bar in by them). */
public class ObsWebView extends WebView {
    public interface OnScrollListener {
        /**
         * The arguments are the new and old horizontal and vertical scroll offsets in pixels.
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept: a later set replaces it, and null stops the reports.
     */
    private OnScrollListener onScrollListener;

    public ObsWebView(Context context) {
        super(context);
    }

    public ObsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the WebView's own scroll handling is done before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) onScrollListener.onScroll(l, t, oldl, oldt);
    }
}
