/*
 * Inflates the given layout resource as a data binding, using the activity's content view as
 * parent for layout params without attaching the result to it.
 */
package com.draleren.expressnews.push.rule

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

class BindingInflater(
    private val activity: ComponentActivity,
    private val resId: Int
) : () -> ViewDataBinding {
    override fun invoke(): ViewDataBinding {
        return DataBindingUtil.inflate(activity.layoutInflater, resId, activity.findViewById<ViewGroup>(android.R.id.content), false)
    }
}
