package com.draleren.expressnews.kotlin.business.commonui.statusview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.statusview.StatusController
import app.statusview.StatusViewFactory
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Shows the loading, error and empty states of a list as the empty view of its BRVAH adapter:
 * 1 loading, 2 content, 3 error (with a retry that runs the given action), 4 empty.
 */
class StatusBRVAdapterView private constructor(
    private val context: Context,
    private val adapter: BaseQuickAdapter<*, *>,
    private val factory: StatusViewFactory,
    private val retry: (() -> Unit)?,
) : StatusController {

    private var status = 2
    private val container = FrameLayout(context)

    override fun getStatus(): Int = status

    /** Shows the view of the status; an error view's retry runs the builder's action. */
    override fun showStatus(status: Int, message: String) {
        if (status == 2) {
            hideStatus()
            return
        }
        this.status = status
        val view = factory.createView(status, container)
        if (status == 3) {
            factory.placeholder.binding.llRoot.setRetryListener { retry?.invoke() }
        }
        adapter.setEmptyView(view)
    }

    override fun showLoading() {
        showStatus(1, "")
    }

    fun showError(code: Int, message: String) {
        showStatus(3, message)
    }

    fun showEmpty() {
        showStatus(4, "")
    }

    /** Back to the list itself: the status view is replaced by an empty frame. */
    override fun hideStatus() {
        status = 2
        adapter.setEmptyView(View(context))
    }

    class Builder(
        private val context: Context,
        private val adapter: BaseQuickAdapter<*, *>,
        private val factory: StatusViewFactory = StatusViewFactory(),
        private val retry: (() -> Unit)? = null,
    ) {
        fun build(): StatusBRVAdapterView = StatusBRVAdapterView(context, adapter, factory, retry)
    }
}
