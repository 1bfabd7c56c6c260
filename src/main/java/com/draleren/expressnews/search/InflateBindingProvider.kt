/*
 * Inflates the given layout resource into a data binding each time it is invoked.
 */
package com.draleren.expressnews.search

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

class InflateBindingProvider(
    private val activity: ComponentActivity,
    private val resId: Int
) : () -> ViewDataBinding {
    /**
     * The content view is passed as parent only to build layout params; false keeps the new view
     * unattached.
     */
    override fun invoke(): ViewDataBinding =
        DataBindingUtil.inflate(
            activity.layoutInflater,
            resId,
            activity.findViewById<ViewGroup>(android.R.id.content),
            false
        )
}
