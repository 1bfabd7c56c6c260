package com.draleren.expressnews.kotlin.business.databinding

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A list row whose view was inflated from a data-binding layout; [binding] is that layout's
 * binding, or null when the row's view is not a data-binding layout.
 */
open class DataBindingViewHolder(view: View) : BaseViewHolder(view) {

    val binding: ViewDataBinding? = DataBindingUtil.getBinding(view) ?: bindOrNull(view)

    private companion object {
        fun bindOrNull(view: View): ViewDataBinding? = try {
            DataBindingUtil.bind(view)
        } catch (e: IllegalArgumentException) {
            // the view's tag names no data-binding layout
            null
        }
    }
}
