/*
 * Supplies PullToRefreshBase with a ListView, tells it whether the list is at its top, and
 * registers itself as the list's scroll listener.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView (id android.R.id.list). Its scroll listener reports reaching
 * the last row to the base (load more in PULL_UP_TO_REFRESH or BOTH mode) and passes every
 * callback on to the listener set with setOnScrollListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * The outer listener; the ListView's own scroll-listener slot is used by this object, so
     * callers set theirs through this class.
     */
    private AbsListView.OnScrollListener onScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
        // This is set after super, because the base constructor creates the list through
        // createRefreshableView.
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty or not-yet-laid-out list counts as being at the top, so it can still be pulled
        // to refresh.
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        // Adapter position 0 must be the first child, not scrolled above the top padding; for
        // example, top 0 with padding 0 is ready, top -5 is not.
        return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // End reached: for example, first 17 with 3 visible of 20 gives 20 >= 20. This fires on
        // every such callback; the base's loadingMore flag limits onLoadMore to once per page.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onReachEnd();
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
