/*
 * Keeps only an integer status in memory. showLoading resets it to 1, showStatus stores the given
 * code and ignores the message, and hideStatus changes nothing.
 */
package app.statusview

/**
 * 状态控制器
 */
class StatusControllerImpl() : StatusController {

    /**
     * 状态码设置
     */
    private var viewStatus = 1

    // 重试回调
    private var retryListener: (() -> Unit)? = null

    override fun getStatus(): Int {
        return viewStatus
    }

    override fun showStatus(status: Int, message: String) {
        viewStatus = status
    }

    override fun showLoading() {
        viewStatus = 1
    }

    override fun hideStatus() {
    }

    // 重试回调接口
    interface RetryListener {
        fun setRetryListener(listener: () -> Unit)
    }
}
