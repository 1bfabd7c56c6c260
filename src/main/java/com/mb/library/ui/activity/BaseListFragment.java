/*
 * Adds a pull-to-refresh ListView with a load-more footer to BaseFragment and sends each load
 * through runOnReady(0). Scrolling to the last row, or tapping the footer while autoLoadMore is
 * on, calls onLoadMore. onLoadMore is blocked by loadingMore and reloadData by needRefresh, and
 * onLoadComplete clears both. noLoadMore and resumeLoadMore switch loading more off and on.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;

public class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnLoadListener, AbsListView.OnScrollListener {

    /**
     * The abstract hooks and listener callbacks get empty bodies so the class can be used as it
     * is. Because doBackgroundTask is empty here, onLoadMore and onRefresh send no request until a
     * subclass overrides it.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void handleResponse(Object resultData, Object apiRequest) {

    }

    @Override
    protected void onMessage(Message message) {

    }

    @Override
    protected void doBackgroundTask(int taskType) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onLeftTitleClick(View view) {

    }

    @Override
    public void onCenterTitleClick(View view) {

    }

    @Override
    public void onRightTitleClick(View view) {

    }

    @Override
    public void onSedRightTitleClick(View view) {

    }

    @Override
    public void onThirdRightTitleClick(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    protected FooterLoadingLayout footerLayout;
    protected boolean loaded = false;
    protected boolean loadingMore = false;
    protected boolean autoLoadMore = false;
    protected boolean needRefresh = true;
    protected PullToRefreshListView refreshListView;
    public ListView listView;
    protected String searchKeyword = "";
    protected int pageIndex = 1;
    protected boolean loadMoreEnabled = true;

    @Override
    public void onLoadMore() {
        if ((!this.loadingMore) && (loadMoreEnabled)) {
            this.loadingMore = true;
            this.footerLayout.reset();
            this.footerLayout.refreshing();
            // Once started is set the task goes to the executor; before that it runs on the thread
            // of the scroll callback.
            runOnReady(0);
        }
    }

    @Override
    public void onRefresh() {
        // Only here and in reloadData is pageIndex reset, and nothing in this class increments it.
        this.pageIndex = 1;
        runOnReady(0);
    }

    /**
     * parentView must contain pull_refresh_list. Over-scroll is turned off on both the wrapper and
     * the inner list.
     */
    protected void initListView(View parentView) {
        this.footerLayout = new FooterLoadingLayout(getActivity(), PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        refreshListView = ((PullToRefreshListView) parentView.findViewById(R.id.pull_refresh_list));
        refreshListView.setOnRefreshListener(this);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.addFooterView(footerLayout);
        refreshListView.setOnScrollListener(this);
        footerLayout.setOnClickListener(this::onFooterClicked);
        refreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void onFooterClicked(View v) {
        loadMoreIfNeeded();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Unlike the activity version, header and footer rows are not subtracted. A list whose
        // only row is the footer therefore has that footer as its last visible row and reaches
        // onLoadMore. Example: total 1, first 0, 1 visible, and 0 + 1 = 1.
        if (totalItemCount > 0) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    protected void reloadData() {
        // needRefresh starts true and only onLoadComplete clears it, so a reload before the first
        // completed load is ignored.
        if (needRefresh) {
            return;
        }
        pageIndex = 1;
        needRefresh = true;
        runOnReady(0);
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

    protected void onLoadComplete() {

        // Subclasses must call this after each load; otherwise loadingMore stays true and every
        // later onLoadMore is ignored.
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
        reloadData();
    }


    /** The last request failed (the screens set it; their retry paths read it). */
    protected boolean isRequestFail = false;
    /** More pages can be asked for (cleared by noLoadMore, set by resumeLoadMore). */
    protected boolean isCanLoadMore = true;
    /** The first page has been asked for or shown. */
    protected boolean isLoadData = false;

    /** The list has no more pages: the footer stops loading more. */
    public void noLoadMore() {
        // Both flags change together, so isCanLoadMore always matches loadMoreEnabled when these
        // two methods are used.
        isCanLoadMore = false;
        disableLoadMore();
    }

    /** The list can load more pages again. */
    public void resumeLoadMore() {
        isCanLoadMore = true;
        enableLoadMore();
    }

    /** The user reached the end of the list: the next page loads. */
    protected void onPullUpToRefresh() {
        onLoadMore();
    }
}
