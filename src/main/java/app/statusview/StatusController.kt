package app.statusview

/**
 * 视图状态控制接口
 */
interface StatusController {
    /**
     * 获取当前值
     */
    fun getStatus(): Int

    /**
     * 展示数据
     */
    fun showStatus(status: Int, message: String)

    /**
     * 展示加载视图
     */
    fun showLoading()

    /**
     * 隐藏视图
     */
    fun hideStatus()
}
