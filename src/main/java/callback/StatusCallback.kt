package callback

import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import loading.Handler2

/** Drives a status view alone from a request: loading, then the list, empty or error. */
class StatusCallback(private val statusView: StatusBRVAdapterView) : Handler2 {

    override fun onLoading() {
        statusView.showLoading()
    }

    override fun onSuccess() {
        statusView.hideStatus()
    }

    override fun onError(code: Int, message: String?) {
        statusView.showError(code, message ?: "")
    }

    override fun onMorePage(hasMore: Boolean) {
    }
}
