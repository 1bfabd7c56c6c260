/*
 * Wires a pull-to-refresh ListView with a tap-to-load footer into an activity, and keeps flags
 * that stop loads from overlapping. Reaching the end of the list, or tapping the footer while
 * autoLoadMore is on, leads to onLoadMore. loadingMore blocks onLoadMore until onLoadComplete
 * clears it, and needRefresh blocks reloadData in the same way. Subclasses must call
 * onLoadComplete after each response, or further loads stay blocked.
 */
package com.mb.library.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * List screen with pull-down refresh and a footer that loads the next page. Refresh and load-more
 * both call requestData(0). They differ only in pageIndex, which refresh resets to 1.
 */
public abstract class BaseListActivity extends SlideBackAppCompatActivity implements PullToRefreshBase.OnLoadListener, AbsListView.OnScrollListener {
    protected FooterLoadingLayout footerLayout;
    protected ListView listView;
    protected boolean loaded = false;
    protected boolean loadingMore = false;
    protected boolean autoLoadMore = false;
    protected ArrayList<Object> dataList = new ArrayList<>();
    protected boolean needRefresh = true;
    protected PullToRefreshListView refreshListView;
    protected String searchKeyword = "";
    protected int pageIndex = 1;
    protected boolean loadMoreEnabled = true;

    @Override
    public void onLoadMore() {
        if ((!this.loadingMore) && (loadMoreEnabled)) {
            this.loadingMore = true;
            this.footerLayout.refreshing();
            requestData(0);
        }
    }

    @Override
    public void onRefresh() {
        // Only here and in reloadData is pageIndex reset, and nothing in this class increments it.
        this.pageIndex = 1;
        requestData(0);
    }

    /**
     * The layout must contain pull_refresh_list, so call this after the content view is set. The
     * wrapper is put in pull-down mode, and the added footer serves the bottom end.
     */
    protected void initListView() {
        this.footerLayout = new FooterLoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        refreshListView = ((PullToRefreshListView) findViewById(R.id.pull_refresh_list));
        refreshListView.setOnRefreshListener(this);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerLayout);
        refreshListView.setOnScrollListener(this);
        footerLayout.setOnClickListener(this::onFooterClicked);
    }

    private void onFooterClicked(View v) {
        loadMoreIfNeeded();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer rows are excluded, so a list holding only them never loads more.
        // Example: 20 rows plus the footer gives a total of 21; with firstVisibleItem 12 and 9
        // visible, 12 + 9 = 21 and onLoadMore runs. onScroll fires often, so loadingMore keeps the
        // repeats out.
        if (totalItemCount <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            return;
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            onLoadMore();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    protected void reloadData() {
        // needRefresh starts true and only onLoadComplete clears it. A reload is therefore ignored
        // until the first load completes, and again until each following completion.
        if (needRefresh) {
            return;
        }
        pageIndex = 1;
        needRefresh = true;
        requestData(0);
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    protected void loadMoreIfNeeded() {
        if (!autoLoadMore) {
            return;
        }
        onLoadMore();
    }

    /**
     * Ends both the pull-down and the load-more indicators and reopens both loadingMore and
     * reloadData.
     */
    protected void onLoadComplete() {
        loadingMore = false;
        needRefresh = false;
        refreshListView.onRefreshComplete();
        refreshListView.onLoadMoreComplete();
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    @Override
    public void onReload() {
        // The retry path reloads only when no load is pending, as gated in reloadData.
        reloadData();
    }

    /** The first page has been asked for or shown. */
    protected boolean isLoadData = false;

    /** Loads the list again from its first page. */
    protected void doOnrefresh() {
        onRefresh();
    }
}
