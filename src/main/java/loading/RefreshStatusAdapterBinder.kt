package loading

import com.chad.library.adapter.base.BaseQuickAdapter
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Ties a paged list request to its refresh layout, status view and adapter: the refresh and
 * load-more spinners are finished when the request ends, the status view shows loading (first load
 * of an empty list), empty, or error with retry while the adapter holds nothing, and load-more is
 * closed once the last page has come.
 */
class RefreshStatusAdapterBinder(
    private val refreshLayout: SmartRefreshLayout?,
    private val statusView: StatusBRVAdapterView?,
    private val adapter: BaseQuickAdapter<*, *>,
) : Handler2 {

    override fun onLoading() {
        if (adapter.data.isEmpty() && refreshLayout?.state != com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {
            statusView?.showLoading()
        }
    }

    override fun onSuccess() {
        refreshLayout?.finishRefresh()
        if (adapter.data.isEmpty()) {
            statusView?.showEmpty()
        } else {
            statusView?.hideStatus()
        }
    }

    override fun onError(code: Int, message: String?) {
        refreshLayout?.finishRefresh(false)
        refreshLayout?.finishLoadMore(false)
        if (adapter.data.isEmpty()) {
            statusView?.showError(code, message ?: "")
        }
    }

    override fun onMorePage(hasMore: Boolean) {
        if (hasMore) {
            refreshLayout?.finishLoadMore()
        } else {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }
}
