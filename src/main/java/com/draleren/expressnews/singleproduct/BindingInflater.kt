/*
 * Creates a new data binding for the layout resId each time it is invoked.
 */
package com.draleren.expressnews.singleproduct

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

internal class BindingInflater(
    private val activity: ComponentActivity,
    private val resId: Int
) : () -> ViewDataBinding {
    override fun invoke(): ViewDataBinding {
        // Passing the content view with attachToParent false gives the root layout params from
        // that parent but leaves attaching the view to the caller.
        return DataBindingUtil.inflate(
            activity.layoutInflater,
            resId,
            activity.findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }
}
