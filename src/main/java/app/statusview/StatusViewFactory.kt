/*
 * Builds a placeholder view for a status code: 1 gives a loading frame, 3 gives an error view and
 * 4 gives an empty-data view with the configured text and image. Any other code throws
 * RuntimeException. Padding and gravity from the constructor apply to all three.
 */
package app.statusview

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import ca.com.belvonor.android.R
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.EmptyPlaceholder
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.ErrorPlaceholder
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.FramePlaceholder

/**
 * 状态视图工厂类
 */
open class StatusViewFactory (
    private val emptyHintText: String = "存点儿余粮，有备无患", // 空布局的文本
    private val emptyImgResId: Int = R.drawable.icon_no_data_default, // 空布局的图片
    private val topPadding: Int = 0, // 视图顶部距离
    private val gravity: Int = Gravity.CENTER // 视图在容器中的位置
) {

    // 占位视图
    open lateinit var placeholder: ErrorPlaceholder

    /**
     * 创建状态视图（1 加载中，3 加载失败，4 空数据）
     */
    open fun createView(status: Int, parent: ViewGroup): View {
        val context = parent.context
        return when (status) {
            1 -> FramePlaceholder(topPadding, gravity).createView(context) // 创建加载视图
            // placeholder is assigned only here. Reading it before an error view has been created
            // throws UninitializedPropertyAccessException, and each error view replaces the
            // earlier reference.
            3 -> ErrorPlaceholder(topPadding, gravity).apply { // 创建错误视图
                this@StatusViewFactory.placeholder = this
            }.createView(context)
            4 -> EmptyPlaceholder(emptyHintText, null, emptyImgResId, topPadding, gravity).createView(context) // 创建空数据视图
            else -> throw RuntimeException()
        }
    }
}
