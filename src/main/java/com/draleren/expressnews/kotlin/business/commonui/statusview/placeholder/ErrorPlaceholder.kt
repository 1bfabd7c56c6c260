/*
 * Builds the error view with a retry button. It inflates the error layout, stores its binding in
 * the public binding property and styles the root the same way as the empty placeholder. Taps on
 * the retry button are forwarded to the callback held by the root layout, which must be set before
 * a tap has any effect.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ViewLoadingErrUiBinding
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx

class ErrorPlaceholder(
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER,
    private val bgColor: Int = Color.TRANSPARENT,
) {
    open fun createView(context: Context): View {
        val binding = DataBindingUtil.inflate<ViewLoadingErrUiBinding>(
            LayoutInflater.from(context),
            R.layout.view_loading_err_ui,
            null,
            false
        ).apply {
            // The binding is stored before createView returns, so it can be read right after the
            // call. Each later call overwrites it with the newest view.
            this@ErrorPlaceholder.binding = this
            llRoot.run {
                setPadding(0, viewDpToPx(topPadding), 0, 0)
                setGravity(this@ErrorPlaceholder.gravity)
                setBackgroundColor(bgColor)
            }
            // The root's callback is read at tap time, not when the listener is set, so a callback
            // set after createView still works. A null callback makes the tap do nothing.
            tvRetryBtn.setThrottledClickListener {
                llRoot.mRetryListener?.invoke()
            }
        }
        return binding.root
    }

    /**
     * Reading this before the first createView call throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ViewLoadingErrUiBinding
}
