package callback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import loading.Handler2;

/**
 * Ends the pull-to-refresh and load-more states of a refresh layout when a request finishes, and turns
 * load-more off once the last page has come.
 */
public class RefreshHandler implements Handler2 {

    private final RefreshLayout refreshLayout;

    public RefreshHandler(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onMorePage(boolean hasMore) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(hasMore);
        }
    }
}
