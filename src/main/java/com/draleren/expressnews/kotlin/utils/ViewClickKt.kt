/*
 * Installs a ThrottledClickListener, converting the timeout from seconds to milliseconds, so the
 * default is 500 ms.
 */
package com.draleren.expressnews.kotlin.utils

import android.view.View

/**
 * 时间过滤处理
 */
fun View.setThrottledClickListener(timeout: Float = 0.5f, onNext: (View) -> Unit) {
    setOnClickListener(
        ThrottledClickListener((timeout * 1000).toLong(), onNext)
    )
}
