/*
 * Soft-keyboard helpers that hide or show the keyboard through InputMethodManager and report its
 * visibility and height to an OnStateChangeListener. On Android 11 and up, observeSoftInput uses a
 * window-insets listener; below that, it measures on each global layout. In both cases a lifecycle
 * observer removes the listener when the activity is destroyed.
 */
@file:JvmName("SoftinputExKt")

package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner


fun View.hideSoftInput() {
    // Passing the view's windowToken ties the request to the window the view is attached to.
    context.run {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
            hideSoftInputFromWindow(windowToken, 0)
        }
    }
}

/**
 * Activity 观测虚拟键盘显示状态变化
 *
 * 原理 1（Android 11 及以上）：
 * 监听 'android.R.id.content' 的 WindowInsets，
 * 通过 'WindowInsets.Type.ime()' 获取键盘是否显示，以及键盘高度（bottom，单位 px）。
 *
 * 原理 2（Android 11 以下）：
 * 监听 changeView 的全局布局变化，用 contentView 高度与可见区域高度的差值作为键盘高度，
 * 差值超过阈值即视为键盘显示。
 */
fun FragmentActivity.observeSoftInput(changeView: ViewGroup, listener: OnStateChangeListener) {
    val contentView = findViewById<ViewGroup>(android.R.id.content) as ViewGroup
    if (isAtLeastAndroidR) {
        // This replaces any insets listener already on the content view, and every insets dispatch
        // reports the state, even when it has not changed.
        contentView.setOnApplyWindowInsetsListener { v, insets ->
            /*原理1*/
            onApplyInsets(listener, v, insets)
        }
        this.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                logDebug("Activity destroy 移除监听(android R+)")
                contentView.setOnApplyWindowInsetsListener(null)
            }
        })
    } else {
        /*原理2*/
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

            /**
             * The height difference between the content view and the visible frame beyond which
             * we will assume that the keyboard is visible.
             */
            private val threshold: Int = this@observeSoftInput.dpToPx(100)

            // Holds the last reported state, so repeated layouts with the same visibility do not
            // call the listener again.
            private var isKeyboardVisible = false
            private val visibleFrame: Rect = Rect()

            override fun onGlobalLayout() {
                changeView.getWindowVisibleDisplayFrame(visibleFrame)
                // For example, a content height of 2000 px and a visible frame of 1200 px give 800
                // px, which counts as visible when the threshold is below 800.
                val keyboardHeight: Int = contentView.height - visibleFrame.height()
                val isKeyboardVisible = keyboardHeight > threshold
                if (this.isKeyboardVisible == isKeyboardVisible) {
                    return
                }
                this.isKeyboardVisible = isKeyboardVisible
                listener.onStateChanged(isKeyboardVisible, keyboardHeight)
            }
        }
        // The listener sits on changeView's tree, while the height it compares comes from the
        // content view.
        changeView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        this.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onDestroy(owner: LifecycleOwner) {
                logDebug("Activity destroy 移除监听(android R-)")
                changeView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }
}

@RequiresApi(Build.VERSION_CODES.R)
private fun onApplyInsets(
    listener: OnStateChangeListener,
    v: View,
    insets: WindowInsets
): WindowInsets {
    // The bottom inset of the ime type serves as the keyboard height in pixels.
    listener.onStateChanged(
        insets.isVisible(WindowInsets.Type.ime()),
        insets.getInsets(WindowInsets.Type.ime()).bottom
    )
    // Handing the insets on to the view's own handling keeps its default insets behaviour instead
    // of swallowing them.
    return v.onApplyWindowInsets(insets)
}

/**
 * 获取焦点后弹出软键盘，delay > 0 时延迟弹出
 */
fun View.showSoftInput2(delay: Long) {
    // Without focus the keyboard has no target, so the call stops after logging.
    if (!requestFocus()) {
        logError("showSoftInput() can not get focus")
        return
    }
    if (delay > 0) {
        // A delayed show is posted to the view's message queue and then does the same as the
        // immediate branch below.
        postDelayed(
            Runnable { showSoftInputNow(this) },
            delay
        )
    } else {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(
            this,
            InputMethodManager.SHOW_FORCED
        )
    }
}

private fun showSoftInputNow(view: View) {
    val imm =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
}
