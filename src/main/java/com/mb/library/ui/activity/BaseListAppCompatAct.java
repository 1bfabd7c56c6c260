package com.mb.library.ui.activity;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * Holds paging state. Both page fields start at 1 and pageSize at 10. onRefresh restarts from
 * the first page and onLoadMore asks for the next one through requestData, both only while the
 * matching flag allows it; updateListState reports a finished load to the loading bar.
 */
public abstract class BaseListAppCompatAct extends SlideBackAppCompatActivity {
    protected int firstPage = 1;
    protected int currentPage = 1;//翻页页码
    protected int pageSize = 10;

    protected boolean refreshEnabled = true;
    protected boolean loadMoreEnabled = true;


    public BaseListAppCompatAct() {
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void setPullRefreshEnable(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Pull to refresh: back to the first page and load it. */
    public void onRefresh() {
        if (!refreshEnabled) {
            return;
        }
        currentPage = firstPage;
        onLoadStart();
        requestData(currentPage);
    }

    /** The next page, while loading more is on and no request is in flight. */
    public void onLoadMore() {
        if (!loadMoreEnabled || isBusy()) {
            return;
        }
        currentPage++;
        onLoadStart();
        requestData(currentPage);
    }

    /** Called before a page is requested. */
    protected void onLoadStart() {
    }

    /** Called once a page's load has ended (see updateListState). */
    protected void onLoadFinish() {
    }

    /** A load ended: the loading bar shows the list, its empty state or the retry state. */
    protected void updateListState(int itemCount, boolean success) {
        if (!success && currentPage > firstPage) {
            currentPage--;
        }
        if (loadingBar != null) {
            loadingBar.onLoadComplete(itemCount, success);
        }
        onLoadFinish();
    }
}
