package com.draleren.expressnews.kotlin.utils

/**
 *状态改变的回调接口
 */
interface OnStateChangeListener {
    /**
     * 状态切换回调
     */
    fun onStateChanged(isIdle: Boolean, state: Int)
}
