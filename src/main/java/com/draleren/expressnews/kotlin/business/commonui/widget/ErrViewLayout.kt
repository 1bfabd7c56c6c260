/*
 * A LinearLayout that stores the retry callback given to it through the status controller's
 * RetryListener interface, so code holding this layout can call it later.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.statusview.StatusControllerImpl

class ErrViewLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr), StatusControllerImpl.RetryListener {

    var mRetryListener: (() -> Unit)? = null
    /**
     * Each call replaces the previous callback. Only one callback is kept.
     */
    override fun setRetryListener(retryListener: () -> Unit) {
        mRetryListener = retryListener
    }
}
